/*
 * Handles the app server's reply to a connect-to-conference request, taking the room presenter
 * from ConnectionRequestSent toward WaitOffer. On an error reply it either exits the conference or
 * goes back to the connect-started state to try again. On success it stores the conference
 * details, switches to WaitOffer, starts the periodic ping and stats tasks and prepares the media
 * connection. It then either handles an offer that came inside the reply or tells the render
 * manager to wait for one. The ping and stats tasks keep their futures on the presenter
 * (pingFuture, statsReportsFuture).
 */
package com.rennenor.videochat.ui.room;

import android.content.Context;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Config;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Initialization;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Ping;
import com.ralvilin.videchat.model.conference.Statistics;
import com.ralvilin.videchat.model.conference.WebRtcStatsReport;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomRequestBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.rennenor.videochat.conference.ConferenceApiUtil;
import com.rennenor.videochat.config.WebRTCConfig;
import com.rennenor.videochat.media.MediaException;
import com.rennenor.videochat.rooms.events.UserRoomsRefreshEvent;
import com.rennenor.videochat.stats.BatteryUtil;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

final class PresenterConnectionRequestSentState extends APresenterConnectingState {

    PresenterConnectionRequestSentState(RoomPresenter presenter) {
        super(RoomPresenterState.ConnectionRequestSent, presenter);
    }

    @Override
    public void handleConnectToConferenceResponse(final ConnectToRoomResponseBean response) {
        logInfo("Receive connect to conference response: {}", response);

        // For an error reply, the listener is told first, then the error type decides between
        // leaving the conference and retrying; the method always returns here.
        if (response.isError()) {
            final AppError appError = response.getAppError();
            ((ConnectToRoomRequestBean) response.getRequest()).getRoomId();
            presenter.listener.connectToAppServerError(appError);

            ErrorExt.Type errorType = appError.getType();
            // Handling, not_found and validation errors are treated as final: the rooms list is
            // refreshed, the error is shown and the conference is exited. Any other type re-enters
            // the connect-started state with 2000L passed to it.
            if (errorType == ErrorExt.Type.handling || errorType == ErrorExt.Type.not_found
                    || errorType == ErrorExt.Type.validation) {
                presenter.appBus.postOverBackground(new UserRoomsRefreshEvent());

                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.showConferenceError(appError);
                    }
                });

                handleExitFromConference(
                        RoomContract.PresenterListener.DisconnectReason.PREPARE_CONNECTION_ERROR,
                        RoomContract.PresenterListener.ExitReason.CONNECT_TO_CONFERENCE_ERROR,
                        true, null);
            } else {
                changePresenterState(new PresenterConnectStartedState(presenter, 2000L));
            }
            return;
        }

        // If the local camera is not the front camera, onSwitchCamera is called before media is
        // prepared.
        if (!presenter.mediaManager.isLocalFrontCamera()) {
            onSwitchCamera(null, true);
        }

        RoomBean roomBean = response.getRoomBean();
        ParticipantBean participant = response.getParticipantBean();
        String conferenceAlias = response.getConferenceAlias();

        // The conference initialize payload is parsed as an action and cast to Initialization, so
        // any other action type fails here with a ClassCastException.
        Initialization conferenceInitialization = (Initialization)
                ConferenceApiUtil.parseAction(response.getConferenceInitialize());
        String conferenceId = conferenceInitialization.getConferenceId();
        Config config = conferenceInitialization.getConfig();
        Constraints constraints = conferenceInitialization.getConstraints();
        Offer offer = conferenceInitialization.getOffer();

        presenter.listener.connectToAppServerSuccess(response, conferenceInitialization);
        presenter.roomModel.setConferenceInfo(conferenceId, roomBean, participant, conferenceAlias,
                config, constraints);
        // Debug stats are enabled only when the room name matches the configured stats room name,
        // ignoring case; for example "Test" matches "test".
        presenter.roomModel.setDebugConferenceStatsEnabled(
                roomBean.getName().equalsIgnoreCase(
                        ((WebRTCConfig) presenter.config.getWebRTCConfig().getConfig())
                                .getStatsEnabledForRoomName()));

        // The state changes before media is prepared because the offer below is sent through
        // roomModel.getPresenterState(), which must already be WaitOffer to handle it.
        changePresenterState(new PresenterWaitOfferState(presenter));

        presenter.presentationController.connectToConference();

        startPingTask();

        presenter.listener.prepareMediaConnection();
        // If preparation throws MediaException, the error is reported and shown on the UI thread,
        // and the conference is exited. The return then skips both the rooms refresh and the offer
        // handling.
        try {
            presenter.mediaManager.prepareConnection(presenter.view.getViewContext(),
                    presenter.config, presenter.orientationManager,
                    presenter.renderManager.getEglBase().getEglBaseContext(),
                    presenter.signModel.getUserBean().getId(),
                    constraints);
        } catch (MediaException e) {
            presenter.listener.prepareMediaConnectionError(e);

            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.view.showMediaConnectionError();
                }
            });

            handleExitFromConference(
                    RoomContract.PresenterListener.DisconnectReason.PREPARE_CONNECTION_ERROR,
                    RoomContract.PresenterListener.ExitReason.IMPOSSIBLE_CONNECT_SUPPORT,
                    true, null);
            return;
        }
        presenter.listener.prepareMediaConnectionSuccess();

        presenter.appBus.postOverBackground(new UserRoomsRefreshEvent());

        // The offer may come with the reply; if it is null, the render manager waits until one is
        // sent separately.
        if (offer != null) {
            presenter.roomModel.getPresenterState().handleOffer(false, offer);
        } else {
            presenter.renderManager.waitOffer();
        }
    }

    private void startPingTask() {
        // Any running ping task is stopped first so that a restart does not leave two tasks
        // scheduled.
        stopPingTask();

        long pingTimeout = presenter.roomModel.getConfig().getPingTimeout();

        Runnable pingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Ping ping = new Ping();
                    // Each ping carries the current participants update id.
                    ping.setParticipantsUpdateId(presenter.roomModel.getParticipantsUpdateId());

                    List<WebRtcStatsReport> statistics = presenter.roomModel.getStatsCollector()
                            .getMediaStatistics();
                    // Statistics are attached only when the collector returns a list; battery
                    // stats are added only while the view still gives a context.
                    if (statistics != null) {
                        final Statistics pingStatistic = new Statistics();
                        pingStatistic.setConstraintsKey(
                                presenter.roomModel.getConstraints().getKey());
                        pingStatistic.setWebRtcStatsReports(statistics);
                        pingStatistic.setCpuStats(presenter.cpuMonitor.getCpuStats());

                        Context context = presenter.view.getViewContext();
                        if (context != null) {
                            pingStatistic.setBatteryStats(BatteryUtil.getCurrentBatteryStats(context));
                        }

                        ping.setStatistics(pingStatistic);

                        presenter.presentationController.newConferenceStatistics(pingStatistic);
                    }

                    presenter.sendConferenceAction(ConferenceAPI.Action.ping, ping);

                    presenter.mediaManager.collectStatistics(null);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Error while sending ping task", e);
                }
            }
        };

        logInfo("Start conference ping task with timeout: {} milliseconds", pingTimeout);
        // The ping runs through scheduleRetriedTask with the configured ping timeout in
        // milliseconds, and its future is kept on the presenter.
        presenter.pingFuture = scheduleRetriedTask(pingTimeout, pingTask);

        // Lets the stats observer cancel its own scheduled task
        final AtomicReference<ScheduledFuture<?>> temporaryFuture = new AtomicReference<>();
        Runnable collectStatisticsTask = new Runnable() {

            // Counts completed stats callbacks; it is logged only when collection stops.
            private int collectCount;

            @Override
            public void run() {
                presenter.mediaManager.collectStatistics(new StatsObserver() {
                    @Override
                    public void onComplete(StatsReport[] statsReports) {
                        collectCount++;
                        boolean continueCollect = presenter.listener.onStatsReports(statsReports);
                        // The listener returns false when it wants no more reports; the task then
                        // cancels its own future through temporaryFuture.
                        if (!continueCollect) {
                            presenter.roomModel.getPresenterState()
                                    .logInfo("Stop conference stats task after collect count: {}",
                                            collectCount);
                            ScheduledFuture<?> future = temporaryFuture.get();
                            future.cancel(true);
                        }
                    }
                });
            }
        };

        presenter.statsReportsFuture = scheduleRetriedTask(500L, collectStatisticsTask);
        // The reference can be filled only after scheduleRetriedTask returns the future; the stats
        // observer reads it from here when it stops.
        temporaryFuture.set(presenter.statsReportsFuture);
    }
}
