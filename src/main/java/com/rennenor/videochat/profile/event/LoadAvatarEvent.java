/*
 * Carries a request to load a user's avatar of a given image type; whoever handles it reports back
 * through the callback with a stub and a bitmap.
 */
package com.rennenor.videochat.profile.event;

import android.graphics.Bitmap;

import com.rennenor.videochat.profile.AvatarStub;

public class LoadAvatarEvent {

    public final Long userId;
    public final int imageType;
    public final LoadAvatarCallback callback;

    public interface LoadAvatarCallback {
        void finish(AvatarStub stub, Bitmap bitmap);
    }

    public LoadAvatarEvent(Long userId, int imageType, LoadAvatarCallback callback) {
        this.userId = userId;
        this.imageType = imageType;
        this.callback = callback;
    }

}
