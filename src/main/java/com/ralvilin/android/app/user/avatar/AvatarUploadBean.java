/*
 * Holds the record of one avatar upload in progress. State, image bytes, server avatar id and
 * upload token are kept as superclass elements addressed by the FIELD_ indexes. Progress counters
 * and the last error are plain instance fields outside those elements. AvatarUploadController
 * fills it one step at a time, and AvatarUploadModel keeps it under a single storage key.
 */
package com.ralvilin.android.app.user.avatar;

import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.Bean;

public class AvatarUploadBean extends Bean {

    /**
     * Element indexes for setElement/getElement. FIELDS_COUNT equals the highest index, 5.
     * FIELD_RESERVED is handed to the superclass constructor and has no accessor here.
     */
    public static final int FIELD_RESERVED = 1;
    public static final int FIELD_STATE = 2;
    public static final int FIELD_AVATAR = 3;
    public static final int FIELD_AVATAR_ID = 4;
    public static final int FIELD_TOKEN = 5;
    public static final int FIELDS_COUNT = 5;
    private static final int VERSION = 1;


    public enum State {
        Processing, Error
    }

    private transient long total;
    private transient long remaining;
    private transient AppError error;

    public AvatarUploadBean() {
        super(FIELDS_COUNT, 50, 2, FIELD_RESERVED);
    }

    /**
     * The enum is stored by its name so that getState can rebuild it with valueOf. A stored name
     * that matches no constant makes valueOf throw.
     */
    public void setState(State state) {
        setElement(FIELD_STATE, state.name());
    }

    public State getState() {
        return State.valueOf(getElement(FIELD_STATE));
    }

    public void setAvatar(byte[] avatar) {
        setElement(FIELD_AVATAR, avatar);
    }

    public byte[] getAvatar() {
        return getElement(FIELD_AVATAR);
    }

    public void setAvatarId(Long avatarId) {
        setElement(FIELD_AVATAR_ID, avatarId);
    }

    public Long getAvatarId() {
        return getElement(FIELD_AVATAR_ID);
    }

    public void setToken(byte[] token) {
        setElement(FIELD_TOKEN, token);
    }

    public byte[] getToken() {
        return getElement(FIELD_TOKEN);
    }

    /**
     * Both values are kept exactly as given. For example, setProgress(1000, 400) makes
     * getRemaining() return 400; nothing checks that remaining stays within total.
     */
    public void setProgress(long total, long remaining) {
        this.total = total;
        this.remaining = remaining;
    }

    public long getTotal() {
        return total;
    }

    public long getRemaining() {
        return remaining;
    }

    public void setError(AppError error) {
        this.error = error;
    }

    public AppError getError() {
        return error;
    }
}
