/*
 * A signed state tagged UserRooms with an optional error, held as a prefix key plus an AppError.
 */
package com.rennenor.videochat.model;

import com.ralvilin.app.util.AppError;

public class UserRoomsState extends AVideoChatState {

    private String errorPrefixKey;
    private AppError appError;

    /**
     * The no-arg form means no error; VideoChatModel uses it as the default signed-in state.
     */
    public UserRoomsState() {
        this(null, null);
    }

    public UserRoomsState(String errorPrefixKey, AppError appError) {
        super(IVideoChatModel.State.UserRooms, false);
        this.errorPrefixKey = errorPrefixKey;
        this.appError = appError;
    }

    public String getErrorPrefixKey() {
        return errorPrefixKey;
    }

    public AppError getAppError() {
        return appError;
    }

    /**
     * Resets both fields to the no-arg shape; the instance is changed in place, so every holder of
     * it sees the cleared error.
     */
    public void clearError() {
        this.errorPrefixKey = null;
        this.appError = null;
    }

}
