/*
 * Final presenter state tagged Destroyed; it overrides no handlers.
 */
package com.rennenor.videochat.ui.room;

final class PresenterDestroyedState extends APresenterState {

    PresenterDestroyedState(RoomPresenter presenter) {
        super(RoomPresenterState.Destroyed, presenter);
    }

}
