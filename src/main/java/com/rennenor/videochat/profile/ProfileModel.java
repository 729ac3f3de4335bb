/*
 * Persists the time of the last profile-creation invite in key-value storage, where
 * ProfileController reads it, refreshes it and clears it.
 */
package com.rennenor.videochat.profile;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.cloud.objs.CloudObjLong;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileModel {
    private static final String LAST_INVITE_CREATE_PROFILE = "last_invite_create_profile";
    private final KeyValueStorage storage;

    @Inject
    public ProfileModel(KeyValueStorage storage) {
        this.storage = storage;
    }

    Long getLastInviteCreateProfile() {
        // The stored value must be a CloudObjLong, as invited writes it; a missing key returns
        // null, which callers treat as never invited.
        CloudObjLong col = (CloudObjLong) storage.get(LAST_INVITE_CREATE_PROFILE);
        if (col != null) {
            return col.getValue();
        }
        return null;
    }

    void invited() {
        storage.put(LAST_INVITE_CREATE_PROFILE, new CloudObjLong(System.currentTimeMillis()));
    }

    void clear() {
        storage.delete(LAST_INVITE_CREATE_PROFILE);
    }
}
