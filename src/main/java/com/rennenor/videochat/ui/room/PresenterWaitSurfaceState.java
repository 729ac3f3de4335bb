/*
 * Holds back a conference start until the video surface is ready, then moves to WaitStart and
 * replays the saved start.
 */
package com.rennenor.videochat.ui.room;

final class PresenterWaitSurfaceState extends APresenterInitializedState {

    /**
     * Null until handleStartConference is called; a later call replaces the saved id.
     */
    private Long roomId;

    PresenterWaitSurfaceState(RoomPresenter presenter) {
        super(RoomPresenterState.WaitSurface, presenter);
    }

    @Override
    public void handleStartConference(Long roomId) {
        logInfo("Handle start conference, roomId: {}", roomId);

        this.roomId = roomId;
    }

    @Override
    public void handleSurfaceReady() {
        logInfo("Handle surface ready, roomId: {}", roomId);

        changePresenterState(new PresenterWaitStartState(presenter));
        // If no start was requested yet, WaitStart will handle it when it comes; otherwise it is
        // passed on to WaitStart now.
        if (roomId != null) {
            presenter.roomModel.getPresenterState().handleStartConference(roomId);
        }
    }

}
