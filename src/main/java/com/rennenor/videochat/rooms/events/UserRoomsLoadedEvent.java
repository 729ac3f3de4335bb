/*
 * Result holder whose error is null when built with the no-argument constructor and set to the
 * given AppError otherwise.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.app.util.AppError;

public class UserRoomsLoadedEvent {

    public final AppError error;

    public UserRoomsLoadedEvent() {
        this.error = null;
    }

    public UserRoomsLoadedEvent(AppError error) {
        this.error = error;
    }
}
