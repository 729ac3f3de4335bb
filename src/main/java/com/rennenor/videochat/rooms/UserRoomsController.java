/*
 * Keeps the user's rooms in UserRoomsModel in step with the server by reacting to bus events.
 * Refresh events post GetUserRoomsRequestBean or GetUserOnlineRoomsRequestBean, and the matching
 * response beans come back through the bus to be stored. Server RoomActionBean updates are stored
 * and then turned into narrower events according to their action type. Room info requests are
 * gated per room by startGetRoomInfoRequest and released by stopGetRoomInfoRequest on the model.
 * The model's refresh flags carry state between calls, so a failed online fetch makes the next
 * non-forced refresh reload the full list.
 */
package com.rennenor.videochat.rooms;

import com.ralvilin.android.app.net.HandshakeSuccessEvent;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.util.MaskUtil;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.request.room.LeaveRoomReason;
import com.ralvilin.videchat.model.request.room.RoomActionBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsResponseBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoRequestBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoResponseBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomRequestBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomResponseBean;
import com.ralvilin.videchat.model.request.room.online.GetUserOnlineRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.online.GetUserOnlineRoomsResponseBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesRequestBean;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.rooms.events.AddToRoomEvent;
import com.rennenor.videochat.rooms.events.ConnectToConferenceEvent;
import com.rennenor.videochat.rooms.events.DeletedStoryEvent;
import com.rennenor.videochat.rooms.events.GameStartedEvent;
import com.rennenor.videochat.rooms.events.GetParticipantInfoEvent;
import com.rennenor.videochat.rooms.events.NeedExitFromRoomEvent;
import com.rennenor.videochat.rooms.events.NewStoryEvent;
import com.rennenor.videochat.rooms.events.ParticipantLoadedEvent;
import com.rennenor.videochat.rooms.events.PingToRoomEvent;
import com.rennenor.videochat.rooms.events.RefreshRoomInfoEvent;
import com.rennenor.videochat.rooms.events.UserOnlineRoomsRefreshEvent;
import com.rennenor.videochat.rooms.events.UserRoomsFirstRefreshEvent;
import com.rennenor.videochat.rooms.events.UserRoomsLoadedEvent;
import com.rennenor.videochat.rooms.events.UserRoomsRefreshEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;

@Singleton
@SuppressWarnings("unused")
public class UserRoomsController {

    private static final String TAG = LogUtils.makeLogTag(UserRoomsController.class);

    /**
     * These masks are built once and attached to requests. The full room list uses ROOM_MASK and
     * PARTICIPANT_MASK, the single-room info request uses the INFO_ masks, and both add STORY_MASK
     * when stories are enabled.
     */
    private static final long ROOM_MASK = MaskUtil.getMask(1, 2, 6, 4, 3, 7, 8);

    private static final long PARTICIPANT_MASK = MaskUtil.getMask(1, 4, 5, 6);

    private static final long INFO_ROOM_MASK = MaskUtil.getMask(4);
    private static final long INFO_PARTICIPANT_MASK = MaskUtil.getMask(3, 2, 5);
    private static final long STORY_MASK = MaskUtil.getMask(1, 4, 7, 2, 6, 3);

    private final AppBus appBus;
    private final VideoChatConfig config;
    private final SignModel signModel;
    private final UserRoomsModel userRoomsModel;

    @Inject
    public UserRoomsController(AppBus appBus,
                               VideoChatConfig config,
                               SignModel signModel,
                               UserRoomsModel userRoomsModel) {
        this.appBus = appBus;
        this.config = config;
        this.signModel = signModel;
        this.userRoomsModel = userRoomsModel;

        // Registering here makes every @BusSubscribe method live as soon as the singleton is
        // built. It stays subscribed for the life of the object.
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(UserRoomsRefreshEvent event) {
        // A forced refresh always posts a full room list request, whatever the model's stale flag
        // was.
        refreshUserRooms(true);
    }

    @BusSubscribe
    public void handle(UserRoomsFirstRefreshEvent event) {
        // The flag is set first so that refreshUserRooms marks the outgoing request as the first
        // in the session. Only a successful room list response clears it.
        userRoomsModel.needFirstRefresh(true);
        refreshUserRooms(true);
    }

    @BusSubscribe
    public void handle(UserOnlineRoomsRefreshEvent event) {
        refreshOnline();
    }

    @BusSubscribe
    public void receive(GetUserRoomsResponseBean event) {
        // On error the model's flags stay set, so the next refresh or HandshakeSuccessEvent asks
        // for the list again.
        if (event.isError()) {
            appBus.post(new UserRoomsLoadedEvent(event.getAppError()));
            return;
        }

        LOGD(TAG, "User rooms loaded: " + event);
        // Both flags are cleared only here. After this, refreshUserRooms(false) skips the list
        // request and only reposts the loaded event and an online refresh.
        userRoomsModel.needRefreshUserRooms(false);
        userRoomsModel.needFirstRefresh(false);
        DistData<PList<RoomParticipantBean>> userRooms = event.getRooms();
        userRoomsModel.storeUserRooms(userRooms);
        appBus.post(new UserRoomsLoadedEvent());
    }

    @BusSubscribe
    public void receive(GetUserOnlineRoomsResponseBean event) {
        if (event.isError()) {
            // A failed online-state fetch marks the full list stale, so the next non-forced
            // refresh reloads it instead of reusing cached rooms.
            userRoomsModel.needRefreshUserRooms(true);
        } else {
            LOGD(TAG, "User rooms in online: " + event);
            userRoomsModel.storeRoomConferenceStates(event.getRoomStates());
            appBus.post(new UserRoomsLoadedEvent());
        }
    }

    @BusSubscribe
    public void receive(RoomActionBean event) {
        LOGD(TAG, "Receive room action: " + event);
        // The state is stored and UserRoomsLoadedEvent is posted before the per-type handling.
        // Listeners therefore see the update for every action type, including types the switch
        // ignores.
        userRoomsModel.storeRoomState(event);
        appBus.post(new UserRoomsLoadedEvent());

        PushDataBean pushData = event.getPushData();
        switch (event.getActionType()) {
            case 3: { // participant entered the room
                ParticipantBean participant = event.getActionParticipant();
                if (participant != null) {
                    LOGD(TAG, "Room participant joined: " + participant);
                    userRoomsModel.storeRoomParticipant(participant);
                    appBus.postOverBackground(new ParticipantLoadedEvent(participant));
                }
                // The addition is announced only when push data is attached. The full list is
                // reloaded when the model has no entry for this room id.
                if (pushData != null) {
                    RoomStateBean roomState = event.getRoomState();
                    Long roomId = roomState.getRoomId();
                    AddToRoomEvent addToRoomEvent = new AddToRoomEvent(event.getUserOriginatorId(), roomId, pushData);
                    appBus.post(addToRoomEvent);
                    if (userRoomsModel.getUserRoomById(roomId) == null) {
                        refreshUserRooms(true);
                    }
                }
                break;
            }
            case 4: { // participant left the room
                RoomStateBean roomState = event.getRoomState();
                Long roomId = roomState.getRoomId();
                Long userId = event.getUserOriginatorId();
                userRoomsModel.removeRoomParticipant(roomId, userId);
                //leave room it-self
                if (userId.equals(signModel.getUserBean().getId())) {
                    // When the participant who left is the signed-in user, user properties are
                    // requested again, the room list is forced to reload, and
                    // NeedExitFromRoomEvent carries the server's leave reason.
                    appBus.postOverBackground(new GetUserPropertiesRequestBean());
                    refreshUserRooms(true);
                    LeaveRoomReason leaveRoomReason = event.getLeaveRoomReason();
                    appBus.postOverBackground(new NeedExitFromRoomEvent(roomId, leaveRoomReason));
                }
                break;
            }
            case 8: { // participant moderated
                ParticipantBean participant = event.getActionParticipant();
                if (participant != null) {
                    LOGD(TAG, "Room participant moderated success: " + participant);
                    userRoomsModel.storeRoomParticipant(participant);
                    appBus.postOverBackground(new ParticipantLoadedEvent(participant));
                }
                break;
            }
            case 1: { // conference started in the room
                RoomStateBean roomState = event.getRoomState();
                Long roomId = roomState.getRoomId();
                RoomParticipantBean roomParticipant = userRoomsModel.getUserRoomById(roomId);
                // If the room is not in the model, no event is posted, because the room name and
                // conference count come from the cached list.
                if (roomParticipant != null) {
                    String roomName = roomParticipant.getRoom().getName();
                    int count = roomParticipant.getRoomState().getConferenceParticipants().intValue();
                    // A stored count of 0 becomes 1, while 3 stays 3, so the event never reports
                    // an empty conference.
                    if (count == 0) {
                        count = 1;
                    }
                    ConnectToConferenceEvent connectToConferenceEvent = new ConnectToConferenceEvent(pushData,
                            event.getUserOriginatorId(),
                            event.getUserOriginatorName(),
                            roomId,
                            roomName,
                            count);
                    appBus.post(connectToConferenceEvent);
                }
                break;
            }
            case 12: { // room info changed
                RoomStateBean roomState = event.getRoomState();
                refreshRoomInfo(roomState.getRoomId());
                break;
            }
            case 7: { // ping to room
                RoomStateBean roomState = event.getRoomState();
                Long roomId = roomState.getRoomId();
                PingToRoomEvent pingToRoomEvent = new PingToRoomEvent(event.getUserOriginatorId(), roomId, pushData);
                appBus.post(pingToRoomEvent);
                break;
            }
            case 10: { // story created
                RoomStateBean roomState = event.getRoomState();
                Long roomId = roomState.getRoomId();
                NewStoryEvent newStoryEvent = new NewStoryEvent(event.getUserOriginatorId(), roomId, pushData, roomState.getStory());
                appBus.post(newStoryEvent);
                break;
            }
            case 9: { // game started
                RoomStateBean roomState = event.getRoomState();
                Long roomId = roomState.getRoomId();
                GameStartedEvent gameStartedEvent = new GameStartedEvent(event.getUserOriginatorId(), roomId, pushData);
                appBus.post(gameStartedEvent);
                break;
            }
            case 11: { // story deleted
                RoomStateBean roomState = event.getRoomState();
                Long roomId = roomState.getRoomId();
                // Only the story id is read, so the room state must carry a story for a deletion
                // action.
                DeletedStoryEvent newStoryEvent = new DeletedStoryEvent(roomId, roomState.getStory().getId());
                appBus.post(newStoryEvent);
                break;
            }

        }
    }

    @BusSubscribe
    public void handle(HandshakeSuccessEvent event) {
        // Passing false reuses the cached list after a reconnect, unless the model is flagged
        // stale, in which case a full request goes out.
        refreshUserRooms(false);
    }

    @BusSubscribe
    public void handle(UserSignedOffEvent event) {
        // Clears the model so no cached rooms or participants carry over after sign-off.
        userRoomsModel.clear();
    }

    @BusSubscribe
    public void handle(GetParticipantInfoEvent event) {
        // A cached participant is returned directly. Otherwise a room info request is started, and
        // its response posts ParticipantLoadedEvent for every participant the server returns.
        ParticipantBean participant = userRoomsModel.getParticipantInfo(event.roomId, event.userId);
        if (participant != null) {
            LOGD(TAG, "Room participant exists: " + participant);
            appBus.postOverBackground(new ParticipantLoadedEvent(participant));
        } else {
            refreshRoomInfo(event.roomId);
        }
    }

    @BusSubscribe
    public void handle(RefreshRoomInfoEvent event) {
        refreshRoomInfo(event.roomId);
    }

    @BusSubscribe
    public void receive(GetRoomInfoResponseBean event) {
        LOGD(TAG, "Room participant information: " + event);
        // The room id comes from the request carried in the response, because it is needed to
        // release the request gate even when the response is an error.
        GetRoomInfoRequestBean request = (GetRoomInfoRequestBean) event.getRequest();
        Long roomId = request.getRoomId();
        if (!event.isError()) {
            String name = event.getRoomBean().getName();
            userRoomsModel.storeNewRoomName(roomId, name);
            PList<ParticipantBean> roomParticipants = event.getRoomParticipants();
            if (roomParticipants != null) {
                for (ParticipantBean participant : roomParticipants) {
                    LOGD(TAG, "Store room participant: " + participant);
                    userRoomsModel.storeRoomParticipant(participant);
                    appBus.postOverBackground(new ParticipantLoadedEvent(participant));
                }
            }
        }
        // Paired with startGetRoomInfoRequest in refreshRoomInfo and run on success and error
        // alike, so each accepted start is followed by a stop.
        userRoomsModel.stopGetRoomInfoRequest(roomId);
    }

    @BusSubscribe
    public void handle(LeaveRoomResponseBean event) {
        if (!event.isError()) {
            LeaveRoomRequestBean request = (LeaveRoomRequestBean) event.getRequest();
            Long roomId = request.getRoomId();
            // Only the signed-in user is removed from this room locally. The full list reload
            // happens in the participant-left action when the server sends one.
            userRoomsModel.removeRoomParticipant(roomId, signModel.getUserBean().getId());
        }
    }

    private void refreshUserRooms(boolean needRefresh) {
        // Passing true marks the list stale before the check. Passing false acts only on a flag
        // already set, for example by a failed online fetch.
        if (needRefresh) {
            userRoomsModel.needRefreshUserRooms(true);
        }
        if (userRoomsModel.isNeedRefreshUserRooms()) {
            GetUserRoomsRequestBean request = new GetUserRoomsRequestBean();
            request.setRoomMask(ROOM_MASK);
            request.setParticipantMask(PARTICIPANT_MASK);
            request.setFirstRequestInSession(userRoomsModel.isNeedFirstRefresh());
            // With stories enabled, the story mask and configured lifetime are added; otherwise
            // those request fields stay unset.
            if (config.getStoryConfig().isEnabled()) {
                request.setStoryMask(STORY_MASK);
                request.setStoryLifeTime(config.getStoryConfig().getLifeTime());
            }
            appBus.post(request);
        } else {
            // When the list is not stale, listeners get the loaded event at once from cached data,
            // and only the online-state query is sent.
            appBus.post(new UserRoomsLoadedEvent());
            refreshOnline();
        }
    }

    private void refreshOnline() {
        // The answer is handled in receive(GetUserOnlineRoomsResponseBean).
        appBus.post(new GetUserOnlineRoomsRequestBean());
    }

    private void refreshRoomInfo(Long roomId) {
        // Nothing is sent when startGetRoomInfoRequest returns false for this room. The gate is
        // released in receive(GetRoomInfoResponseBean).
        if (userRoomsModel.startGetRoomInfoRequest(roomId)) {
            LOGD(TAG, "Get room info for: " + roomId);
            GetRoomInfoRequestBean request = new GetRoomInfoRequestBean();
            request.setRoomId(roomId);
            request.setRoomMask(INFO_ROOM_MASK);
            request.setParticipantMask(INFO_PARTICIPANT_MASK);
            if (config.getStoryConfig().isEnabled()) {
                request.setStoryMask(STORY_MASK);
                request.setStoryLifeTime(config.getStoryConfig().getLifeTime());
            }
            appBus.post(request);
        }
    }
}
