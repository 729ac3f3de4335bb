/*
 * Presenter state in which connecting to the room has started but no request has been sent yet.
 * sendConnectToConference builds and posts the connect request and moves the presenter to
 * PresenterConnectionRequestSentState. When created with a delay, the state schedules that same
 * call itself, and deactivate cancels the pending task once the presenter leaves this state.
 */
package com.rennenor.videochat.ui.room;

import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomRequestBean;

import java.net.Inet6Address;
import java.util.concurrent.ScheduledFuture;

final class PresenterConnectStartedState extends APresenterConnectingState {

    /**
     * Pending delayed reconnect. It is null when no delay was given, or after deactivate has
     * cancelled it.
     */
    private ScheduledFuture<?> reconnectFuture;

    PresenterConnectStartedState(final RoomPresenter presenter) {
        super(RoomPresenterState.ConnectStarted, presenter);
    }

    /**
     * Reconnect variant: after minRecallTime milliseconds the task calls
     * presenter.sendConnectToConference, going through the presenter rather than calling this
     * object directly.
     */
    PresenterConnectStartedState(final RoomPresenter presenter, long minRecallTime) {
        this(presenter);
        logInfo("Start reconnect task over: {} milliseconds", minRecallTime);
        reconnectFuture = scheduleTask(minRecallTime, new Runnable() {
            @Override
            public void run() {
                presenter.sendConnectToConference();
            }
        });
    }

    // Overridden methods of APresenterConnectingState
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void deactivate() {
        if (reconnectFuture != null) {
            logInfo("Stop reconnect task");
            // cancel(true) also interrupts the task if it is already running. Clearing the field
            // makes a second deactivate a no-op.
            reconnectFuture.cancel(true);
            reconnectFuture = null;
        }
    }

    // Interface of PresenterState
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void sendConnectToConference() {
        logInfo("Send connect to conference");
        presenter.listener.sendConnectToAppServer();
        // The state changes before the request is built and posted, so the presenter is already in
        // the request-sent state when the response comes back. The change also deactivates this
        // state, which cancels any pending reconnect task.
        changePresenterState(new PresenterConnectionRequestSentState(presenter));
        ConnectToRoomRequestBean requestBean = new ConnectToRoomRequestBean();
        requestBean.setRoomId(presenter.roomModel.getRoomId());
        // The flag is true only when the network status has a non-null second element and that
        // address, cast to Inet6Address, is site-local. A null element gives false.
        requestBean.setIPv6(presenter.information.getIPvNetworkStatus().second != null && ((Inet6Address) presenter.information.getIPvNetworkStatus().second).isSiteLocalAddress());
        presenter.appBus.postOverBackground(requestBean);
    }
}
