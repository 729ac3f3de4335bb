/*
 * Caches one AvatarUploadBean in memory and mirrors it to key-value storage under the key
 * "avatar".
 */
package com.ralvilin.android.app.user.avatar;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;

import javax.inject.Inject;

public class AvatarUploadModel {

    private final KeyValueStorage storage;
    private AvatarUploadBean avatar;

    private static final String KEY_AVATAR = "avatar";

    @Inject
    public AvatarUploadModel(AppBus bus, KeyValueStorage storage) {
        this.storage = storage;

        bus.register(this);
    }

    /**
     * Lazy load: storage is read only while the cached field is null, so the bean can be restored
     * from storage after a fresh instance is created.
     */
    public AvatarUploadBean getAvatar() {
        if (avatar == null) {
            avatar = storage.get(KEY_AVATAR);
        }
       return avatar;
    }

    /**
     * Writes through, updating both the cache and the stored copy. clear removes both.
     */
    void store(AvatarUploadBean avatar) {
        this.avatar = avatar;
        storage.put(KEY_AVATAR, avatar);
    }

    void clear() {
        avatar = null;
        storage.delete(KEY_AVATAR);
    }
}
