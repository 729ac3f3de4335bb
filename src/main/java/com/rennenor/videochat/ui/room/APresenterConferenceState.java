/*
 * Shared behavior for room presenter states that hold a live conference, bridging the WebRTC media
 * layer and the conference signaling channel. Media callbacks such as ICE state, local candidates,
 * audio device changes and errors are passed to the listener or turned into outgoing actions.
 * Outgoing actions go through sendConferenceAction, which posts requests on the app bus keyed by
 * the room model's conference id. Incoming actions enter through handleConferenceAction, are
 * filtered by that same id and dispatched to handlers that update the room model first and then
 * notify the render, presentation and media managers and the listener. An ICE failure or a server
 * disconnect falls back to the connect-started state and reconnects.
 */
package com.rennenor.videochat.ui.room;

import com.ralvilin.android.app.user.UsersLoadEvent;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.Candidate;
import com.ralvilin.videchat.model.conference.Candidates;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Exit;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.ParticipantState;
import com.ralvilin.videchat.model.conference.Participants;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.rennenor.videochat.conference.ConferenceApiUtil;
import com.rennenor.videochat.media.MediaException;
import com.rennenor.videochat.media.audio.AudioDevice;
import com.rennenor.videochat.media.webrtc.WebRtcUtil;
import com.rennenor.videochat.rooms.events.GetParticipantInfoEvent;
import com.rennenor.videochat.ui.room.RoomContract.PresenterListener.DisconnectReason;
import com.rennenor.videochat.ui.room.RoomContract.PresenterListener.ExitReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

public abstract class APresenterConferenceState extends APresenterConnectingState {

    APresenterConferenceState(RoomPresenterState state, RoomPresenter presenter) {
        super(state, presenter);
    }

    /**
     * Every ICE state reaches the listener, but only FAILED escalates to a full reconnect through
     * handleDisconnect; all other states are just reported.
     */
    @Override
    public final void connectionChange(PeerConnection.IceConnectionState state) {
        logInfo("Handle connection changed: {}", state);
        presenter.listener.mediaConnectionStateChanged(state);
        if (state == PeerConnection.IceConnectionState.FAILED)
            handleDisconnect(RoomContract.PresenterListener.DisconnectReason.ICE_CONNECTION_FAILED);
    }

    /**
     * Each locally gathered candidate is sent on its own, wrapped as a one-element Candidates list
     * in an addCandidates action.
     */
    @Override
    public final void newCandidate(IceCandidate candidate) {
        logInfo("Handle new candidate: {}", candidate);
        Candidates candidates = new Candidates();
        candidates.setCandidates(Collections.singletonList(WebRtcUtil.transformCandidate(candidate)));
        sendConferenceAction(ConferenceAPI.Action.addCandidates, candidates);
    }

    /**
     * Unlike newCandidate, all removed candidates are converted in order and batched into a single
     * removeCandidates action; an empty array still sends an action with an empty list.
     */
    @Override
    public final void removeCandidates(IceCandidate[] iceCandidates) {
        logInfo("Handle remove candidates");
        List<Candidate> candidates = new ArrayList<>(iceCandidates.length);
        for (IceCandidate candidate : iceCandidates)
            candidates.add(WebRtcUtil.transformCandidate(candidate));
        Candidates cans = new Candidates();
        cans.setCandidates(candidates);
        sendConferenceAction(ConferenceAPI.Action.removeCandidates, cans);
    }

    @Override
    public final void internalManagerError(MediaException error) {
        logInfo("Handle internal manager error", error);
        presenter.listener.mediaConnectionInternalError(error);
    }

    /**
     * The presentation controller is updated before the listener hears of the new device.
     */
    @Override
    public final void onAudioDeviceChange(AudioDevice usedDevice) {
        logInfo("Handle audio device change", usedDevice);
        presenter.presentationController.onAudioDeviceChange();
        presenter.listener.onAudioDeviceChange(usedDevice);
    }

    /**
     * The request uses the conference id read from the room model at send time.
     */
    @Override
    public final void sendConferenceAction(ConferenceAPI.Action action, Object data) {
        logInfo("Send conference action: {} {}", action, data);
        presenter.appBus.postOverBackground(ConferenceApiUtil.createActionRequest(presenter.roomModel.getConferenceId(), action, data));
    }

    /**
     * Actions for any other conference id are dropped silently, and actions the util cannot parse
     * are logged and dropped, so each handler receives a non-null payload cast to the type
     * matching its action. Bitrate, capture and constraint changes go to protected hooks that do
     * nothing in this class.
     */
    @Override
    public final void handleConferenceAction(ConferenceActionBean conferenceAction) {
        if (!conferenceAction.getConferenceId().equals(presenter.roomModel.getConferenceId()))
            return; //check conferenceId,if not same then skip

        Object actionObject
                = ConferenceApiUtil.parseAction(conferenceAction);

        if (actionObject == null) {
            LogUtils.LOGE(TAG, "Nullable action : " + conferenceAction);
            return;
        }

        ConferenceAPI.Action action = ConferenceAPI.Action.valueOf(conferenceAction.getActionType());
        logInfo("Receive conference action: {} {}", action, actionObject);
        switch (action) {
            case offer:
                handleOffer(true, (Offer) actionObject);
                break;
            case disconnected:
                handleDisconnect(RoomContract.PresenterListener.DisconnectReason.SERVER_DISCONNECTED);
                break;
            case exit:
                handleExit((Exit) actionObject);
                break;
            case updateParticipants:
                handleUpdateParticipants((Participants) actionObject);
                break;
            case syncParticipants:
                handleSyncParticipants((Participants) actionObject);
                break;
            case changeBitrate:
                handleChangeBitrate((Bitrate) actionObject);
                break;
            case changeCapture:
                handleChangeCapture((CaptureConstraint) actionObject);
                break;
            case changeConstraints:
                handleChangeConstraints((Constraints) actionObject);
                break;
            default:
                LogUtils.LOGE(TAG, "Unsupported action : " + conferenceAction);
        }
    }

    /**
     * Teardown runs render, then presentation, then media before the state switch. The reconnect
     * request is then sent through whatever state the room model holds after changePresenterState,
     * not through this method's own instance.
     */
    @Override
    public void handleDisconnect(RoomContract.PresenterListener.DisconnectReason reason) {
        logInfo("Handle disconnect by reason: {}", reason);
        presenter.renderManager.stopRenderAllParticipantTracks();
        presenter.presentationController.disconnectFromConference();
        presenter.mediaManager.disconnectFromMediaServer();
        changePresenterState(new PresenterConnectStartedState(presenter));
        presenter.roomModel.getPresenterState().sendConnectToConference();
    }

    /**
     * Server reason codes map to a pair of disconnect and exit reasons. Codes 1 and 2 differ only
     * in the disconnect reason and both exit as SERVER_DISCONNECTED. Codes 3 and 4 use BLOCKED and
     * REVIEWED for both, and any other code gives UNKNOWN. The exit callback shows the server's
     * message key and text, posting to the UI thread because Android views must be touched there.
     */
    private void handleExit(Exit exit) {
        DisconnectReason reason;
        ExitReason exitReason;
        switch (exit.getReason()) {
            case 1: {
                reason = DisconnectReason.KICK_BY_OWNER;
                exitReason = ExitReason.SERVER_DISCONNECTED;
            }
            break;
            case 2: {
                reason = DisconnectReason.REPLACED_BY_OWNER;
                exitReason = ExitReason.SERVER_DISCONNECTED;
            }
            break;
            case 3: {
                reason = DisconnectReason.BLOCKED;
                exitReason = ExitReason.BLOCKED;
            }
            break;
            case 4: {
                reason = DisconnectReason.REVIEWED;
                exitReason = ExitReason.REVIEWED;
            }
            break;
            default:
                reason = DisconnectReason.UNKNOWN;
                exitReason = ExitReason.SERVER_DISCONNECTED;
        }
        handleExitFromConference(reason, exitReason, true, new Runnable() {
            @Override
            public void run() {
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.showRoomExitError(exit.getMessageKey(), exit.getMessageText());
                    }
                });
            }
        });
    }

    /**
     * Merges an incremental update into a copy of the current other-participant list. The local
     * user is skipped. A known id is replaced in place, or removed if its state is died. An
     * unknown id is appended unless it is died. Example: old [A, B] with update [self, B died, C]
     * gives [A, C].
     */
    private void handleUpdateParticipants(final Participants participantsUpdate) {
        presenter.roomModel.setParticipantsUpdateId(participantsUpdate.getParticipantsUpdateId());
        List<Participant> oldParticipants = new ArrayList<>(presenter.roomModel.getConferenceOtherParticipants());
        long selfId = presenter.signModel.getUserBean().getId();
        for (Participant updatedParticipant : participantsUpdate.getParticipants()) {
            long userId = updatedParticipant.getId();
            if (selfId == userId) {
                continue;
            }
            ParticipantState state = updatedParticipant.getState();
            boolean update = false;
            // The break stops at the first match found scanning from the end, so any other entry
            // with the same id is left untouched.
            for (int i = oldParticipants.size() - 1; i >= 0; i--) {
                Participant oldParticipant = oldParticipants.get(i);
                if (oldParticipant.getId() == userId) {
                    //if died then remove
                    if (state == ParticipantState.died) {
                        oldParticipants.remove(i);
                    } else {
                        oldParticipants.set(i, updatedParticipant);
                    }
                    update = true;
                    break;
                }
            }
            if (!update) {
                //not found - add if not died
                if (state != ParticipantState.died) {
                    oldParticipants.add(updatedParticipant);
                }
            }
        }
        // The model is written before checkLoadingAndConsistency because its fullscreen check
        // looks the participant up in the model, not in the list argument.
        presenter.roomModel.setConferenceOtherParticipants(oldParticipants);
        checkLoadingAndConsistency(oldParticipants);
        closeStoriesPresentationIfConference();
        logInfo("Updated new participants: {}", oldParticipants);
        // Renderers get the merged list, while the media manager receives the raw update, which
        // can still include the local user and died entries; the presentation controller gets
        // false here and true from handleSyncParticipants.
        presenter.renderManager.syncParticipants(oldParticipants);
        presenter.presentationController.participantsChanged(false);
        presenter.mediaManager.updateParticipants(participantsUpdate.getParticipants());
        presenter.listener.updateParticipants(presenter.roomModel.getConferenceParticipantIds());
    }

    /**
     * Replaces the other-participant list wholesale with the server's list, without the self and
     * died filtering done by handleUpdateParticipants, then runs the same follow-up steps in the
     * same order.
     */
    private void handleSyncParticipants(Participants participantsUpdate) {
        presenter.roomModel.setParticipantsUpdateId(participantsUpdate.getParticipantsUpdateId());
        List<Participant> updatedParticipantList = participantsUpdate.getParticipants();
        presenter.roomModel.setConferenceOtherParticipants(updatedParticipantList);

        checkLoadingAndConsistency(updatedParticipantList);

        closeStoriesPresentationIfConference();

        logInfo("Sync new participants: {}", updatedParticipantList);
        presenter.renderManager.syncParticipants(updatedParticipantList);
        presenter.presentationController.participantsChanged(true);
        presenter.mediaManager.syncParticipants(participantsUpdate.getParticipants());
        presenter.listener.syncParticipants(presenter.roomModel.getConferenceParticipantIds());
    }

    /**
     * Requests profile data for the listed participants: one batch UsersLoadEvent plus one
     * GetParticipantInfoEvent per participant for the current room, and nothing when the list is
     * empty. It then clears fullscreen if its target is gone. For the local user this happens only
     * when no one else remains, after first cancelling any image share. For another user it
     * happens when the model no longer holds that id.
     */
    private void checkLoadingAndConsistency(List<Participant> participantList) {
        //update profile data
        if (!participantList.isEmpty()) {
            UsersLoadEvent participantsUpdateOverBus = new UsersLoadEvent<>(false, participantList.iterator(), new UsersLoadEvent.UserIdAdapter<Participant>() {
                @Override
                public Long getUserId(Participant user) {
                    return user.getId();
                }
            });
            presenter.appBus.postOverBackground(participantsUpdateOverBus);
            final Long roomId = presenter.roomModel.getRoomId();
            for (Participant participant : participantList) {
                presenter.appBus.postOverBackground(new GetParticipantInfoEvent(roomId, participant.getId()));
            }
        }
        //check for fullscreen consistency
        long meId = presenter.roomModel.getLocalUserBean().getId();
        Long fullScreenId = presenter.roomModel.getConferenceFullscreenParticipantId();
        if (fullScreenId == null) {
            return;
        }

        // fullScreenId is unboxed for this comparison; it cannot be null here because of the early
        // return above.
        if (fullScreenId == meId) {
            //fullscreen for me - if no participants - switch off
            if (participantList.isEmpty()) {
                //if has share mode
                Boolean shareMode = presenter.roomModel.getShareImageMode();
                // Any non-null share mode is cleared in the model before the renderer and listener
                // are told to stop the share.
                if (shareMode != null) {
                    //cancel share image
                    logInfo("Cancel share image in fullscreen mode: {}", shareMode);
                    presenter.roomModel.setShareImageMode(null);
                    presenter.renderManager.cancelShareImage();
                    presenter.listener.galleryShowStopped();
                }
                switchOffFullscreen(fullScreenId);
            }
        } else if (presenter.roomModel.getConferenceOtherParticipant(fullScreenId) == null) {
            //fullscreen for other - if no other participant - switch off
            switchOffFullscreen(fullScreenId);
        }
    }

    /**
     * Protected so subclasses can reuse it; the model's fullscreen id is cleared before the render
     * manager and presentation controller are notified.
     */
    protected void switchOffFullscreen(Long participantId) {
        logInfo("Switch off fullscreen for participant: {}", participantId);
        presenter.roomModel.setConferenceFullscreenParticipantId(null);
        presenter.renderManager.fullscreenChanged(null);
        presenter.presentationController.fullscreenChanged();
    }

    /**
     * Hook for changeBitrate actions; it is empty here, so the action is accepted and ignored
     * unless a subclass overrides it.
     */
    protected void handleChangeBitrate(Bitrate bitrate) {
    }

    /**
     * Hook for changeCapture actions, ignored unless overridden.
     */
    protected void handleChangeCapture(CaptureConstraint capture) {
    }

    /**
     * Hook for changeConstraints actions, ignored unless overridden.
     */
    protected void handleChangeConstraints(Constraints constraints) {
    }
}
