// Stand-in for the app's server: the requests of the app's jobs, each answered from the request and
// the state with a response bean or an AppError, plus the pushes it causes to other users.
package stub.server;

import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsRequestBean;
import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsResponseBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.app.avatar.model.avatar.AvatarBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationInitRequestBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationInitResponseBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationUploadedRequestBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationUploadedResponseBean;
import com.ralvilin.app.conf.model.property.ConfPropertyBean;
import com.ralvilin.app.conf.model.request.change.ChangeConfigurationRequestBean;
import com.ralvilin.app.conf.model.request.subscribe.SubscribeConfigurationRequestBean;
import com.ralvilin.app.conf.model.request.subscribe.SubscribeConfigurationResponseBean;
import com.ralvilin.app.feedback.model.request.SendFeedbackRequestBean;
import com.ralvilin.app.feedback.model.request.SendFeedbackResponseBean;
import com.ralvilin.app.locale.model.property.LocaleKeyBean;
import com.ralvilin.app.locale.model.request.change.ChangeLocalizationRequestBean;
import com.ralvilin.app.locale.model.request.subscribe.SubscribeLocalizationRequestBean;
import com.ralvilin.app.locale.model.request.subscribe.SubscribeLocalizationResponseBean;
import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.check.CheckServerAvailabilityRequestBean;
import com.ralvilin.app.model.request.check.CheckServerAvailabilityResponseBean;
import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.app.notification.request.confirm.NotificationConfirmRequestBean;
import com.ralvilin.app.notification.request.confirm.NotificationConfirmResponseBean;
import com.ralvilin.app.notification.request.get.GetNotificationsRequestBean;
import com.ralvilin.app.notification.request.get.GetNotificationsResponseBean;
import com.ralvilin.app.notification.request.notify.NewNotificationRequestBean;
import com.ralvilin.app.user.model.request.device.SetDeviceTokenRequestBean;
import com.ralvilin.app.user.model.request.device.SetDeviceTokenResponseBean;
import com.ralvilin.app.user.model.request.user.get.GetUsersRequestBean;
import com.ralvilin.app.user.model.request.user.get.GetUsersResponseBean;
import com.ralvilin.app.user.model.request.user.logout.LogOutRequestBean;
import com.ralvilin.app.user.model.request.user.logout.LogOutResponseBean;
import com.ralvilin.app.user.model.request.user.update.UpdateUserRequestBean;
import com.ralvilin.app.user.model.request.user.update.UpdateUserResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.Bean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.cloud.objs.externalizable.util.Tuple;
import com.ralvilin.cloud.util.MaskUtil;
import com.ralvilin.videchat.model.notification.NotificationType;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.participant.ParticipantOption;
import com.ralvilin.videchat.model.pix.PixBean;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.request.avatar.stub.SetUserAvatarStubRequestBean;
import com.ralvilin.videchat.model.request.avatar.stub.SetUserAvatarStubResponseBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomRequestBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionRequestBean;
import com.ralvilin.videchat.model.request.game.started.GameStartedRequestBean;
import com.ralvilin.videchat.model.request.game.started.GameStartedResponseBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitRequestBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitResponseBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedRequestBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedResponseBean;
import com.ralvilin.videchat.model.request.purchase.RegisterOneTimePurchaseRequestBean;
import com.ralvilin.videchat.model.request.room.LeaveRoomReason;
import com.ralvilin.videchat.model.request.room.RoomActionBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsResponseBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoRequestBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameRequestBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomRequestBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomResponseBean;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashRequestBean;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashResponseBean;
import com.ralvilin.videchat.model.request.room.lock.LockRoomRequestBean;
import com.ralvilin.videchat.model.request.room.lock.LockRoomResponseBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantRequestBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantResponseBean;
import com.ralvilin.videchat.model.request.room.online.GetUserOnlineRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.online.GetUserOnlineRoomsResponseBean;
import com.ralvilin.videchat.model.request.room.ping.PingDataBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomRequestBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.request.services.GetUserServicesRequestBean;
import com.ralvilin.videchat.model.request.services.GetUserServicesResponseBean;
import com.ralvilin.videchat.model.request.services.UserServicesInfoBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryRequestBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryResponseBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryRequestBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryResponseBean;
import com.ralvilin.videchat.model.request.story.report.ReportStoryRequestBean;
import com.ralvilin.videchat.model.request.story.report.ReportStoryResponseBean;
import com.ralvilin.videchat.model.request.story.view.ViewStoryRequestBean;
import com.ralvilin.videchat.model.request.story.view.ViewStoryResponseBean;
import com.ralvilin.videchat.model.request.user.profile.UpdateUserProfileRequestBean;
import com.ralvilin.videchat.model.request.user.profile.UpdateUserProfileResponseBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesRequestBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesResponseBean;
import com.ralvilin.videchat.model.request.user.property.UserPropertyBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.ralvilin.videchat.model.room.RoomOption;
import com.ralvilin.videchat.model.room.RoomStatus;
import com.ralvilin.videchat.model.services.UserServiceBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.ralvilin.videchat.model.user.UserOption;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.authorized;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.handling;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.not_found;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.unavailable;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.validation;
import static com.ralvilin.videchat.model.request.room.RoomActionBean.ActionType.*;

/**
 * Works on the shared state under the lock its caller holds. handle refuses everything but the
 * availability check during maintenance, and serves availability, sign-up and subscriptions
 * without a signed-in user. It hands raw tuples to StubResources and the rest to answer, an
 * instanceof chain that rejects room requests from non-members. Pushes, including the subscription
 * change sent back to the caller, are queued as closures and run only by flush, either after the
 * response is written or when a dropped connection's user leaves conferences. roomAction and
 * roomState build the room snapshots these pushes carry.
 */
final class StubRequests {

    private final StubServer server;
    private final StubState s;
    private final StubResources resources;
    private final StubConference conference;
    private final List<Runnable> pushes = new ArrayList<>();

    StubRequests(StubServer server) {
        this.server = server;
        this.s = server.state;
        this.resources = new StubResources(s);
        this.conference = new StubConference(server, this);
    }

    static AppError error(ErrorExt.Type type, String code) {
        return new AppError(type, new CloudObjAtom(code));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** The answer to one request; runs under the state's lock. */
    Object handle(StubConnection connection, long commandId, Object request) {
        if (server.maintenance && !(request instanceof CheckServerAvailabilityRequestBean)) {
            return error(unavailable, "unavailable");
        }
        Long userId = connection.key.userId;
        Object answer;
        if (request instanceof CheckServerAvailabilityRequestBean) {
            answer = availability();
        } else if (request instanceof AnonymousSignUpRequestBean r) {
            answer = signUp(connection, r.getPhoneUidSafe());
        } else if (request instanceof SubscribeConfigurationRequestBean r) {
            // the app subscribes as soon as it is connected, signed in or not
            answer = subscribe(connection, r.getUpdateId(), "config.", Collections.singletonList(""),
                    new ChangeConfigurationRequestBean(), ConfPropertyBean::new, new SubscribeConfigurationResponseBean());
        } else if (request instanceof SubscribeLocalizationRequestBean r) {
            List<String> locales = new ArrayList<>();
            r.<List<?>>getElement(SubscribeLocalizationRequestBean.FIELD_LOCALES).forEach(
                    locale -> locales.add(CloudObjString.getFromCloudObj((CloudObj) locale) + "."));
            answer = subscribe(connection, r.getUpdateId(), "locale.", locales,
                    new ChangeLocalizationRequestBean(), LocaleKeyBean::new, new SubscribeLocalizationResponseBean());
        } else if (userId == null) {
            answer = request instanceof CommandRequestBean ? error(authorized, "anonymous") : null;
        } else if (request instanceof CloudObjTuple) {
            answer = resources.handle(userId, commandId, (CloudObjTuple) request);
        } else {
            answer = answer(connection, userId, s.users.get(userId), request);
        }
        return answer != null ? answer : error(handling, "unsupported");
    }

    private Object answer(StubConnection connection, long userId, UserBean user, Object request) {
        // start and sign-in
        if (request instanceof LogOutRequestBean) {
            connection.key.userId = null;
            return new LogOutResponseBean();
        }
        if (request instanceof DeletePhoneUidsRequestBean) {
            s.phoneUids.values().removeIf(id -> id == userId);
            return new DeletePhoneUidsResponseBean();
        }
        if (request instanceof GetUserPropertiesRequestBean) {
            Set<Long> others = new HashSet<>();
            List<Long> rooms = roomsOf(userId);
            rooms.forEach(roomId -> others.addAll(s.members(roomId).keySet()));
            others.remove(userId);
            return new GetUserPropertiesResponseBean(new PList<>(
                    property("rooms", rooms.size()), property("uniqueParticipants", others.size())));
        }
        // rooms
        if (request instanceof GetUserRoomsRequestBean r) {
            PList<RoomParticipantBean> list = new PList<>();
            for (Long roomId : roomsOf(userId)) {
                RoomParticipantBean entry = new RoomParticipantBean();
                entry.setRoom(masked(s.rooms.get(roomId), r.getRoomMask()));
                entry.setParticipant(masked(s.members(roomId).get(userId), r.getParticipantMask()));
                entry.setRoomState(roomState(roomId, r.getStoryMask(), r.getStoryLifeTime()));
                list.add(entry);
            }
            return new GetUserRoomsResponseBean(new DistData<>(list, false));
        }
        if (request instanceof GetUserOnlineRoomsRequestBean) {
            PList<RoomStateBean> list = new PList<>();
            for (Long roomId : roomsOf(userId)) {
                RoomStateBean state = roomState(roomId, null, null);
                if (state.getOnlineParticipants() > 1 || state.getConferenceParticipants() > 0) {
                    list.add(state);
                }
            }
            return new GetUserOnlineRoomsResponseBean(new DistData<>(list, false));
        }
        if (request instanceof GetRoomInfoRequestBean r) {
            return roomInfo(r);
        }
        if (request instanceof CreateRoomRequestBean r) {
            return createRoom(userId, r.getElementSafe(CreateRoomRequestBean.FIELD_ROOM_NAME));
        }
        if (request instanceof JoinToRoomRequestBean r) {
            Object joined = join(userId, s.rooms.get(r.getRoomId()), false);
            return joined instanceof AppError ? joined : new JoinToRoomResponseBean((RoomParticipantBean) joined);
        }
        if (request instanceof JoinToRoomByNameRequestBean r) {
            // a room name or an invite hash
            Long hashed = s.inviteHashes.get(r.getRoomName());
            Object joined = join(userId, hashed != null ? s.rooms.get(hashed) : roomNamed(r.getRoomName()), true);
            return joined instanceof AppError ? joined : new JoinToRoomByNameResponseBean((RoomParticipantBean) joined);
        }
        Long roomId = request instanceof Tuple ? roomIdOf((Tuple) request) : null;
        if (roomId != null && !s.members(roomId).containsKey(userId)) {
            return error(not_found, "room");
        }
        if (request instanceof LeaveRoomRequestBean) {
            conference.leave(userId, roomId);
            RoomActionBean action = roomAction(LEAVE_FROM_ROOM, roomId, userId, s.members(roomId).remove(userId));
            action.setLeaveRoomReason(LeaveRoomReason.LEAVE_SELF);
            push(others(roomId, userId), action);
            return new LeaveRoomResponseBean();
        }
        if (request instanceof RenameRoomRequestBean r) {
            RoomBean room = s.rooms.get(roomId);
            if (room.getOwnerId() != userId) {
                return error(authorized, "not_owner");
            }
            if (r.getRoomName() == null || r.getRoomName().trim().isEmpty()) {
                return AppError.createValidationError("room_name", "required");
            }
            room.setName(r.getRoomName().trim());
            room.setUpdated(now());
            push(others(roomId, userId), roomAction(RENAME_ROOM, roomId, userId, null));
            return new RenameRoomResponseBean();
        }
        if (request instanceof CreateRoomInviteHashRequestBean) {
            for (Map.Entry<String, Long> entry : s.inviteHashes.entrySet()) {
                if (entry.getValue().equals(roomId)) {
                    return new CreateRoomInviteHashResponseBean(entry.getKey());
                }
            }
            byte[] bytes = new byte[9];
            s.random.nextBytes(bytes);
            String hash = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            s.inviteHashes.put(hash, roomId);
            return new CreateRoomInviteHashResponseBean(hash);
        }
        if (request instanceof PingToRoomRequestBean r) {
            return ping(userId, user, roomId, r);
        }
        if (request instanceof ModerateParticipantRequestBean r) {
            return moderate(userId, roomId, r);
        }
        if (request instanceof LockRoomRequestBean r) {
            boolean lock = Boolean.TRUE.equals(r.getLock());
            if (lock ? s.lockedRooms.add(roomId) : s.lockedRooms.remove(roomId)) {
                // the app reads a room without the PUBLIC option as locked
                if (lock) {
                    s.rooms.get(roomId).unsetOption(RoomOption.PUBLIC);
                } else {
                    s.rooms.get(roomId).setOption(RoomOption.PUBLIC);
                }
                push(others(roomId, userId), roomAction(lock ? LOCK_ROOM : UNLOCK_ROOM, roomId, userId, null));
            }
            return new LockRoomResponseBean();
        }
        if (request instanceof GameStartedRequestBean r) {
            RoomActionBean action = roomAction(STARTED_GAME, roomId, userId, null);
            action.setPushData(pushData("game_" + roomId, user.getFirstName(), r.getGameName()));
            push(others(roomId, userId), action);
            return new GameStartedResponseBean();
        }
        // conference
        if (request instanceof ConnectToRoomRequestBean) {
            return conference.connect(userId, roomId);
        }
        if (request instanceof ConferenceActionRequestBean r) {
            return conference.action(userId, r.getConferenceAction());
        }
        // stories and pix
        if (request instanceof PixCreationInitRequestBean) {
            PixBean pix = new PixBean();
            pix.setId(s.nextId());
            pix.setUserId(userId);
            pix.setCreated(now());
            pix.setStatus(PixBean.Status.UPLOADING);
            pix.setMediaType(PixBean.MediaType.PHOTO);
            return new PixCreationInitResponseBean(pix, newUpload(pix.getId(), userId));
        }
        if (request instanceof PixCreationUploadedRequestBean r) {
            return uploaded(r.getUploadToken(), r.getPixId(), userId) ? new PixCreationUploadedResponseBean()
                    : error(validation, "upload");
        }
        if (request instanceof AddStoryRequestBean r) {
            if (!s.resources.containsKey(r.getResourceId())) {
                return error(validation, "resource");
            }
            StoryBean story = new StoryBean();
            story.setId(s.nextId());
            story.setRoomId(roomId);
            story.setUserId(userId);
            story.setResourceId(r.getResourceId());
            story.setElement(StoryBean.FIELD_STORY_TYPE, (long) r.getStoryType().ordinal());
            story.setCreated(now());
            story.setElement(StoryBean.FIELD_OPTIONS, r.getOptions());
            s.stories.put(story.getId(), story);
            RoomActionBean action = roomAction(ADD_STORY, roomId, userId, null);
            action.setPushData(pushData("story_" + roomId, user.getFirstName(), "story"));
            push(others(roomId, userId), action);
            return new AddStoryResponseBean(story);
        }
        if (request instanceof ViewStoryRequestBean || request instanceof DeleteStoryRequestBean
                || request instanceof ReportStoryRequestBean) {
            return story(userId, (Tuple) request);
        }
        // profile and avatar
        if (request instanceof UpdateUserProfileRequestBean r) {
            if (r.getUserName() == null || r.getUserName().trim().isEmpty()) {
                return AppError.createValidationError("user_name", "required");
            }
            user.setFirstName(r.getUserName().trim());
            user.setOption(UserOption.ProfileUpdated.bitNum);
            return new UpdateUserProfileResponseBean(updated(user));
        }
        if (request instanceof UpdateUserRequestBean r) {
            UserBean names = r.getUser();
            names.copy(user, names.getMask() & MaskUtil.getMask(UserBean.FIELD_FIRST_NAME, UserBean.FIELD_LAST_NAME));
            user.setOption(UserOption.ProfileUpdated.bitNum);
            UpdateUserResponseBean response = new UpdateUserResponseBean();
            response.setUser(updated(user));
            return response;
        }
        if (request instanceof SetUserAvatarStubRequestBean r) {
            user.setAvatarStubId(r.getAvatarStubId());
            return new SetUserAvatarStubResponseBean(updated(user));
        }
        if (request instanceof AvatarCreationInitRequestBean r) {
            AvatarBean avatar = new AvatarBean();
            avatar.setId(s.nextId());
            avatar.setUserId(userId);
            avatar.setCreated(now());
            avatar.setStatus(AvatarBean.Status.UPLOADING);
            avatar.setModerationStatus(AvatarBean.ModerationStatus.NEW);
            avatar.setOptions(r.getAvatarOptions() == null ? 0L : r.getAvatarOptions());
            return new AvatarCreationInitResponseBean(avatar, newUpload(avatar.getId(), userId));
        }
        if (request instanceof AvatarCreationUploadedRequestBean r) {
            if (!uploaded(r.getUploadToken(), r.getAvatarId(), userId)) {
                return error(validation, "upload");
            }
            user.setAvatarId(r.getAvatarId());
            updated(user);
            return new AvatarCreationUploadedResponseBean();
        }
        if (request instanceof GetUsersRequestBean r) {
            PList<UserBean> list = new PList<>();
            for (CloudObj id : r.getUserIds().getValue()) {
                UserBean found = s.users.get(((CloudObjLong) id).getValue());
                if (found != null) {
                    list.add(masked(found, r.getUserMask()));
                }
            }
            GetUsersResponseBean response = new GetUsersResponseBean();
            response.setUsers(new DistData<>(list, false));
            return response;
        }
        // notifications, device, services, purchase, feedback
        if (request instanceof GetNotificationsRequestBean) {
            return new GetNotificationsResponseBean(new PList<>(s.notifications.getOrDefault(userId, new ArrayList<>())));
        }
        if (request instanceof NotificationConfirmRequestBean r) {
            s.notifications.getOrDefault(userId, new ArrayList<>()).removeIf(n -> n.getId().equals(r.getNotificationId()));
            return new NotificationConfirmResponseBean();
        }
        if (request instanceof SetDeviceTokenRequestBean r) {
            s.deviceTokens.put(userId, r.getDeviceToken());
            return new SetDeviceTokenResponseBean();
        }
        if (request instanceof GetUserServicesRequestBean r) {
            UserServicesInfoBean info = new UserServicesInfoBean();
            PList<UserServiceBean> services = new PList<>();
            s.services.getOrDefault(userId, new ArrayList<>())
                    .forEach(service -> services.add(masked(service, r.getUserServiceMask())));
            info.setUserServices(services);
            return new GetUserServicesResponseBean(info);
        }
        if (request instanceof RegisterOneTimePurchaseRequestBean r) {
            s.purchases.add(userId + " " + r.getSku());
            return error(validation, "purchase_invalid");
        }
        if (request instanceof SendFeedbackRequestBean r) {
            s.feedback.add(userId + " <" + r.getElementSafe(SendFeedbackRequestBean.FIELD_EMAIL) + "> "
                    + r.getElementSafe(SendFeedbackRequestBean.FIELD_MESSAGE));
            return new SendFeedbackResponseBean();
        }
        return null;
    }

    private CheckServerAvailabilityResponseBean availability() {
        CheckServerAvailabilityResponseBean response = new CheckServerAvailabilityResponseBean();
        response.setServerAvailable(!server.maintenance);
        response.setUnavailableReason(CheckServerAvailabilityResponseBean.UnavailableReason.MAINTENANCE);
        response.setUnavailableMessage(server.maintenance ? "maintenance" : "");
        response.setPredictionAvailableTime(now());
        return response;
    }

    private Object signUp(StubConnection connection, String phoneUid) {
        if (connection.key.userId != null) {
            return error(authorized, "already_signed");
        }
        UserBean user = s.users.get(phoneUid == null ? null : s.phoneUids.get(phoneUid));
        boolean registered = user == null;
        if (registered) {
            long id = s.nextId();
            user = new UserBean();
            user.setId(id);
            user.setRegistered(now());
            user.setType(UserBean.Type.REAL);
            user.setStatus(UserBean.Status.ACTIVE);
            user.setCountry(connection.country);
            user.setFirstName("Guest");
            user.setLastName(String.valueOf(id));
            user.setGender(UserBean.Gender.WOMAN);
            user.setElement(UserBean.FIELD_BIRTH_DAY, null);
            user.setAvatarId(null); // no photo and no chosen stub yet
            user.setDeviceType(1L);
            user.setOptions(0L);
            user.setPhoneId(null);
            user.setEMail(null);
            user.setLocales("en");
            user.setAvatarStubId(null);
            s.users.put(id, updated(user));
            if (phoneUid != null) {
                s.phoneUids.put(phoneUid, id);
            }
        }
        connection.key.userId = user.getId();
        return new AnonymousSignUpResponseBean(user, registered);
    }

    /**
     * Subscribe to the configuration or the strings: when the data's update id is newer than the
     * app's, the values of the sections (later sections override earlier ones, as de over en) are
     * pushed as key/value beans in the change bean (fields 1 update id, 2 list).
     */
    private Object subscribe(StubConnection connection, long appUpdateId, String prefix, List<String> sections,
                             CommandBean change, Supplier<Bean> entry, Object response) {
        long updateId = Long.parseLong(s.data.getProperty(prefix + "update"));
        if (updateId > appUpdateId) {
            Map<String, String> values = new TreeMap<>();
            for (String section : sections) {
                for (String name : s.data.stringPropertyNames()) {
                    if (name.startsWith(prefix + section) && !name.equals(prefix + "update")) {
                        values.put(name.substring((prefix + section).length()), s.data.getProperty(name));
                    }
                }
            }
            PList<Bean> list = new PList<>();
            values.forEach((key, value) -> list.add((Bean) entry.get().setElement(1, key).setElement(2, value)));
            change.setElement(1, updateId);
            change.setElement(2, list);
            pushes.add(() -> connection.push(change));
        }
        return response;
    }

    private Object roomInfo(GetRoomInfoRequestBean request) {
        RoomBean room = s.rooms.get(request.getRoomId());
        if (room == null) {
            return error(not_found, "room");
        }
        GetRoomInfoResponseBean response = new GetRoomInfoResponseBean();
        response.setRoomBean(masked(room, request.getRoomMask()));
        PList<ParticipantBean> participants = new PList<>();
        s.members(room.getId()).values().forEach(p -> participants.add(masked(p, request.getParticipantMask())));
        response.setRoomParticipants(participants);
        if (Boolean.TRUE.equals(request.getNeedConferenceParticipants())) {
            response.setConferenceParticipantIds(roomState(room.getId(), null, null).getConferenceParticipantIds());
        }
        if (request.getStoryLifeTime() != null) {
            PList<StoryBean> stories = new PList<>();
            long lastId = request.getStoryLastId() == null ? 0 : request.getStoryLastId();
            for (StoryBean story : s.stories.values()) {
                if (story.getRoomId().equals(room.getId()) && story.getId() > lastId
                        && story.getCreated() > now() - request.getStoryLifeTime()) {
                    stories.add(0, masked(story, request.getStoryMask())); // newest first
                }
            }
            response.setStories(stories);
        }
        return response;
    }

    private Object createRoom(long userId, String name) {
        if (name == null || name.trim().isEmpty()) {
            return AppError.createValidationError("room_name", "required");
        }
        // room names are unique (links and joins go by name): an existing name joins that room
        RoomBean existing = roomNamed(name.trim());
        if (existing != null) {
            Object joined = join(userId, existing, true);
            return joined instanceof AppError ? joined
                    : new CreateRoomResponseBean(existing, ((RoomParticipantBean) joined).getParticipant(), true);
        }
        RoomBean room = new RoomBean();
        room.setId(s.nextId());
        room.setCreated(now());
        room.setUpdated(now());
        room.setName(name.trim());
        room.setStatus(RoomStatus.ACTIVE);
        room.setOptions(0L);
        room.setOption(RoomOption.PUBLIC);
        room.setOwnerId(userId);
        room.setConferenceSize(Integer.parseInt(s.data.getProperty("conference.size")));
        s.rooms.put(room.getId(), room);
        return new CreateRoomResponseBean(room, participant(room.getId(), userId, ParticipantOption.ADMINISTRATOR), false);
    }

    /** Another user adds userId to the room: the members get the join action, with push data. */
    void addToRoom(long roomId, long userId, long byUserId) {
        RoomActionBean action = roomAction(JOIN_TO_ROOM, roomId, byUserId, participant(roomId, userId, 0));
        action.setPushData(pushData("add_" + roomId, s.users.get(byUserId).getFirstName(), s.rooms.get(roomId).getName()));
        push(others(roomId, byUserId), action);
    }

    /** byName: by the room's name or an invite link, so a new member other than the owner awaits moderation. */
    private Object join(long userId, RoomBean room, boolean byName) {
        if (room == null) {
            return error(not_found, "room");
        }
        long roomId = room.getId();
        ParticipantBean participant = s.members(roomId).get(userId);
        if (participant == null) {
            if (s.blocked.contains(roomId + "/" + userId)) {
                return error(authorized, "blocked");
            }
            if (s.lockedRooms.contains(roomId)) {
                return error(handling, "locked");
            }
            participant = participant(roomId, userId,
                    byName && room.getOwnerId() != userId ? ParticipantOption.SHOULD_BE_MODERATED : 0);
            push(others(roomId, userId), roomAction(JOIN_TO_ROOM, roomId, userId, participant));
        }
        RoomParticipantBean joined = new RoomParticipantBean();
        joined.setRoom(room);
        joined.setParticipant(participant);
        joined.setRoomState(roomState(roomId, null, null));
        return joined;
    }

    private ParticipantBean participant(long roomId, long userId, int option) {
        ParticipantBean participant = new ParticipantBean();
        participant.setId(s.nextId());
        participant.setRoomId(roomId);
        participant.setUserId(userId);
        participant.setEntered(now());
        participant.setOptions(0L);
        if (option != 0) {
            participant.setOption(option);
        }
        participant.setLastConference(0L);
        s.members(roomId).put(userId, participant);
        return participant;
    }

    private Object ping(long userId, UserBean user, long roomId, PingToRoomRequestBean request) {
        List<Long> recipients = others(roomId, userId);
        PList<CloudObjLong> ids = request.getRecipientIds();
        if (ids != null) {
            recipients.removeIf(id -> !ids.contains(new CloudObjLong(id)));
        }
        PingDataBean data = request.getData();
        String message = data == null || data.getMessage() == null ? "ping" : data.getMessage();
        RoomActionBean action = roomAction(PING_TO_ROOM, roomId, userId, null);
        action.setPushData(pushData("ping_" + roomId, user.getFirstName(), message));
        push(recipients, action);
        for (Long recipient : recipients) {
            NotificationBean notification = new NotificationBean();
            notification.setId(s.nextId());
            notification.setUserId(recipient);
            notification.setCreated(now());
            notification.setType(NotificationType.PING_TO_ROOM);
            notification.setReference1Id(roomId);
            notification.setReference2Id(0L);
            notification.setUserOriginatorId(userId);
            s.notifications.computeIfAbsent(recipient, id -> new ArrayList<>()).add(notification);
            push(Collections.singletonList(recipient), new NewNotificationRequestBean(notification));
        }
        return new PingToRoomResponseBean();
    }

    /** Accepts (clears should-be-moderated) or blocks a participant; owner or administrator only. */
    private Object moderate(long userId, long roomId, ModerateParticipantRequestBean request) {
        Long target = request.getModeratedUserId();
        ParticipantBean participant = s.members(roomId).get(target);
        if (!isModerator(userId, roomId)) {
            return error(authorized, "not_moderator");
        }
        if (participant == null) {
            return error(not_found, "participant");
        }
        if (Boolean.TRUE.equals(request.getBlock())) {
            s.blocked.add(roomId + "/" + target);
            conference.exit(roomId, target, 3);
            s.members(roomId).remove(target);
            RoomActionBean action = roomAction(LEAVE_FROM_ROOM, roomId, target, participant);
            action.setLeaveRoomReason(LeaveRoomReason.MODERATE_BY_PARTICIPANT);
            List<Long> recipients = others(roomId, target);
            recipients.add(target);
            push(recipients, action);
        } else {
            participant.unsetOption(ParticipantOption.SHOULD_BE_MODERATED);
            push(new ArrayList<>(s.members(roomId).keySet()), roomAction(MODERATED_SUCCESS, roomId, userId, participant));
        }
        return new ModerateParticipantResponseBean(participant);
    }

    boolean isModerator(long userId, long roomId) {
        ParticipantBean participant = s.members(roomId).get(userId);
        return s.rooms.get(roomId).getOwnerId() == userId
                || participant != null && participant.isOptionSet(ParticipantOption.ADMINISTRATOR);
    }

    private Object story(long userId, Tuple request) {
        StoryBean story = s.stories.get(request.<Long>getElement(1));
        if (story == null) {
            return error(not_found, "story");
        }
        if (request instanceof ViewStoryRequestBean) {
            s.storyViews.merge(story.getId(), 1, Integer::sum);
            return new ViewStoryResponseBean();
        }
        if (request instanceof ReportStoryRequestBean) {
            s.storyReports.add(story.getId() + " " + ((ReportStoryRequestBean) request).getReason() + " " + userId);
            return new ReportStoryResponseBean();
        }
        if (story.getUserId() != userId) {
            return error(authorized, "not_owner");
        }
        s.stories.remove(story.getId());
        RoomActionBean action = roomAction(DELETE_STORY, story.getRoomId(), userId, null);
        action.getRoomState().setStory(story);
        push(others(story.getRoomId(), userId), action);
        return new DeleteStoryResponseBean(story.getRoomId());
    }

    private byte[] newUpload(long resourceId, long userId) {
        byte[] token = new byte[16];
        s.random.nextBytes(token);
        s.uploads.put(StubResources.hex(token), new StubState.Upload(resourceId, userId));
        return token;
    }

    private boolean uploaded(byte[] token, Long resourceId, long userId) {
        StubState.Upload upload = s.uploads.get(StubResources.hex(token));
        return upload != null && upload.complete && upload.userId == userId && upload.resourceId == resourceId;
    }

    private UserBean updated(UserBean user) {
        user.setUpdated(now());
        return user;
    }

    private List<Long> roomsOf(long userId) {
        List<Long> rooms = new ArrayList<>();
        s.rooms.keySet().forEach(id -> {
            if (s.members(id).containsKey(userId)) {
                rooms.add(id);
            }
        });
        return rooms;
    }

    private RoomBean roomNamed(String name) {
        for (RoomBean room : s.rooms.values()) {
            if (room.getName().equalsIgnoreCase(name)) {
                return room;
            }
        }
        return null;
    }

    /** The room id of requests whose first field is one, or null. */
    private Long roomIdOf(Tuple request) {
        boolean inRoom = request instanceof LeaveRoomRequestBean || request instanceof RenameRoomRequestBean
                || request instanceof CreateRoomInviteHashRequestBean || request instanceof PingToRoomRequestBean
                || request instanceof ModerateParticipantRequestBean || request instanceof LockRoomRequestBean
                || request instanceof GameStartedRequestBean || request instanceof ConnectToRoomRequestBean
                || request instanceof AddStoryRequestBean;
        return inRoom ? request.getElement(1) : null;
    }

    List<Long> others(long roomId, long userId) {
        List<Long> others = new ArrayList<>(s.members(roomId).keySet());
        others.remove(userId);
        return others;
    }

    RoomStateBean roomState(long roomId, Long storyMask, Long storyLifeTime) {
        Set<Long> members = s.members(roomId).keySet();
        StubState.Conference conf = s.conferences.get(roomId);
        Collection<Long> inConference = conf == null ? Collections.emptyList() : conf.ssrcs.keySet();
        RoomStateBean state = new RoomStateBean();
        state.setRoomId(roomId);
        state.setOnlineParticipants(members.stream().filter(server::isOnline).count());
        state.setConferenceParticipants((long) inConference.size());
        state.setRoomParticipants((long) members.size());
        state.setRoomParticipantIds(PList.fromLongs(members));
        state.setConferenceParticipantIds(PList.fromLongs(inConference));
        StoryBean story = s.lastStory(roomId, storyLifeTime == null ? 0 : now() - storyLifeTime);
        if (story != null) {
            state.setStory(masked(story, storyMask));
        }
        return state;
    }

    RoomActionBean roomAction(int type, long roomId, long originatorId, ParticipantBean participant) {
        RoomActionBean action = new RoomActionBean();
        action.setActionType(type);
        action.setRoomState(roomState(roomId, null, null));
        action.setUserOriginatorId(originatorId);
        action.setUserOriginatorName(s.users.get(originatorId).getFirstName());
        if (participant != null) {
            action.setActionParticipant(participant);
        }
        return action;
    }

    private static PushDataBean pushData(String collapseKey, String title, String content) {
        PushDataBean data = new PushDataBean();
        data.setCollapseKey(collapseKey);
        data.setTitle(title);
        data.setContent(content);
        data.setMessage(content);
        return data;
    }

    private static UserPropertyBean property(String key, long value) {
        UserPropertyBean property = new UserPropertyBean();
        property.setKey(key);
        property.setValue(value);
        return property;
    }

    /** A copy holding only the fields of the mask (all when no mask is given). */
    @SuppressWarnings("unchecked")
    static <T extends Tuple> T masked(T bean, Long mask) {
        if (mask == null) {
            return bean;
        }
        try {
            T copy = (T) bean.getClass().getDeclaredConstructor().newInstance();
            bean.copy(copy, mask & bean.getMask());
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Queues a push to the users' Primary connections; sent after the response. */
    void push(Collection<Long> userIds, CommandBean bean) {
        List<Long> recipients = new ArrayList<>(userIds);
        pushes.add(() -> server.push(recipients, bean));
    }

    void flush() {
        pushes.forEach(Runnable::run);
        pushes.clear();
    }

    /** A Primary connection went away: its user leaves the conferences when no other is left. */
    void dropped(StubConnection connection) {
        Long userId = connection.userId();
        if (userId != null && !server.isOnline(userId)) {
            for (Long roomId : new ArrayList<>(s.conferences.keySet())) {
                conference.leave(userId, roomId);
            }
            flush();
        }
    }
}
