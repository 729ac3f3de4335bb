/*
 * Starts a conference for a room once the surface is ready. It first builds the list of other
 * participants from the cached room state and prepares rendering and either stories or the
 * presentation. It then asks for participant info, moves to ConnectStarted, sends the connect
 * request through that new state and starts the audio device manager.
 */
package com.rennenor.videochat.ui.room;

import android.content.Context;

import com.ralvilin.android.util.UiUtils;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.ParticipantState;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.rennenor.videochat.media.audio.AudioDeviceManager;
import com.rennenor.videochat.media.audio.AudioDeviceManagerNew;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.rooms.events.GetParticipantInfoEvent;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

final class PresenterWaitStartState extends APresenterInitializedState {

    PresenterWaitStartState(RoomPresenter presenter) {
        super(RoomPresenterState.WaitStart, presenter);
    }

    @Override
    public void handleStartConference(Long roomId) {
        logInfo("Handle start conference, roomId: {}", roomId);

        presenter.listener.initConferencePresenter(roomId);

        // Stays empty if the room is not cached or has no participant ids, so rendering is
        // prepared with no other participants.
        List<Participant> otherConferenceParticipants = new ArrayList<>();
        RoomParticipantBean room = presenter.userRoomsModel.getUserRoomById(roomId);
        if (room != null) {
            PList<CloudObjLong> ids = room.getRoomState().getConferenceParticipantIds();
            if (ids != null) {
                long localUserId = presenter.roomModel.getLocalUserBean().getId();
                for (CloudObjLong otherId : ids) {
                    long id = otherId.getValue();
                    // The local user is skipped, and every other id starts in the disconnected
                    // state; for example ids 5, 7 and 9 with local user 7 give participants 5 and
                    // 9.
                    if (localUserId != id) {
                        Participant participant = new Participant();
                        participant.setId(id);
                        participant.setState(ParticipantState.disconnected);
                        otherConferenceParticipants.add(participant);
                    }
                }
            }

            logInfo("Initial conference participants: {}", otherConferenceParticipants);
        }

        presenter.roomModel.setRoomId(roomId);
        presenter.roomModel.setConferenceOtherParticipants(otherConferenceParticipants);

        presenter.renderManager.prepareForConference(otherConferenceParticipants);
        // Stories open automatically only when they are enabled, the room has a new story (a null
        // result counts as no) and the room is still waiting for participants; otherwise the
        // presentation is prepared.
        if (presenter.config.getStoryConfig().isEnabled()
                && Boolean.TRUE.equals(presenter.storiesModel.isNewStoryInRoom(roomId))
                && presenter.roomModel.isWaitingParticipants()) {
            openViewStories(BusinessAnalyticsTracker.OpenStoryType.auto);
        } else {
            presenter.presentationController.prepareForConference();
        }

        presenter.appBus.postOverBackground(new GetParticipantInfoEvent(roomId,
                presenter.roomModel.getLocalUserBean().getId()));

        // The state is changed before sendConnectToConference so that the request is sent by the
        // ConnectStarted state.
        changePresenterState(new PresenterConnectStartedState(presenter));

        presenter.roomModel.getPresenterState().sendConnectToConference();

        startAudioManager();
    }

    private void startAudioManager() {
        // The config flag chooses between the new and the old audio device manager; the manager is
        // stored on the room model before it starts.
        final IAudioDeviceManager audioDeviceManager;
        if (presenter.config.useNewAudioManager()) {
            audioDeviceManager = new AudioDeviceManagerNew();
        } else {
            audioDeviceManager = new AudioDeviceManager();
        }

        presenter.roomModel.setAudioDeviceManager(audioDeviceManager);
        // The manager starts on the UI thread and only if the view still has a context; device
        // changes are passed on to the presenter.
        UiUtils.runOnUiThread(() -> {
            Context context = presenter.view.getViewContext();
            if (context != null) {
                audioDeviceManager.start(context, (audioDevice, set) ->
                        presenter.onAudioDeviceChange(audioDevice)
                );
            }
        });
    }
}
