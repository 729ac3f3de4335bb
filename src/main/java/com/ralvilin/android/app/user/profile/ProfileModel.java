/*
 * Keeps the pending profile edit in memory and under a single storage key, loading it from storage
 * on first access.
 */
package com.ralvilin.android.app.user.profile;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;

import javax.inject.Inject;

public class ProfileModel {

    private static final String KEY_PROFILE = "profile";

    private final KeyValueStorage storage;

    private ProfileBean profile;

    @Inject
    public ProfileModel(final AppBus appBus, final KeyValueStorage storage) {
        this.storage = storage;
        appBus.register(this);
    }

    public ProfileBean getProfile() {
        if (profile == null) {
            // Returns null when nothing is stored; that null is not cached, so storage is read
            // again on the next call.
            profile = (ProfileBean) storage.get(KEY_PROFILE);
        }
        return profile;
    }

    void store(final ProfileBean profile) {
        this.profile = profile;
        storage.put(KEY_PROFILE, profile);
    }

    void clear() {
        profile = null;
        storage.delete(KEY_PROFILE);
    }

}
