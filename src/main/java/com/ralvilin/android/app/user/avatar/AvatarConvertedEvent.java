/*
 * Value object holding one avatar id, rendered by toString as "AvatarConverted:" followed by the
 * id.
 */
package com.ralvilin.android.app.user.avatar;

public class AvatarConvertedEvent {
    public final Long avatarId;

    public AvatarConvertedEvent(Long avatarId) {
        this.avatarId = avatarId;
    }

    @Override
    public String toString() {
        return "AvatarConverted:" + avatarId;
    }
}
