/*
 * Empty marker posted on each upload progress callback.
 */
package com.ralvilin.android.app.user.avatar;

public class AvatarUploadingEvent {
    @Override
    public String toString() {
        return "AvatarUploading";
    }
}
