/*
 * Final result of an avatar upload. Exactly one of avatarId or error is set, depending on which
 * constructor was used.
 */
package com.ralvilin.android.app.user.avatar;

import com.ralvilin.app.util.AppError;

public class AvatarUploadedEvent {
    public final Long avatarId;
    public final AppError error;

    public AvatarUploadedEvent(Long avatarId) {
        this.avatarId = avatarId;
        this.error = null;
    }

    public AvatarUploadedEvent(AppError error) {
        this.avatarId = null;
        this.error = error;
    }

    @Override
    public String toString() {
        // Prints both fields, so one side always shows as null.
        return "AvatarUploaded:" + avatarId + '/' + error;
    }
}
