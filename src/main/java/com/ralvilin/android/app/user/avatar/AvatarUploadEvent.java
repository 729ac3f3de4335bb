/*
 * Request to upload the given avatar bytes, with optional options passed on to the init request.
 */
package com.ralvilin.android.app.user.avatar;

public class AvatarUploadEvent {
    public final byte[] avatar;
    public Long options;

    /**
     * The single-argument form leaves options null.
     */
    public AvatarUploadEvent(byte[] avatar) {
        this(null, avatar);
    }

    public AvatarUploadEvent(Long options, byte[] avatar) {
        this.options = options;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "AvatarUploadEvent{" +
                "options=" + options +
                ", avatar size=" + (avatar == null ? "null" : avatar.length) +
                '}';
    }
}
