// Stand-in for the app's server: the conference of a room as the app's conference protocol sees it
// (ConferenceActionBean with the Gson payloads of the main code). No media flows through it.
package stub.server;

import com.google.gson.Gson;
import com.ralvilin.videchat.model.conference.Answer;
import com.ralvilin.videchat.model.conference.Candidate;
import com.ralvilin.videchat.model.conference.Candidates;
import com.ralvilin.videchat.model.conference.ConferenceAPI.Action;
import com.ralvilin.videchat.model.conference.Config;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Exit;
import com.ralvilin.videchat.model.conference.Initialization;
import com.ralvilin.videchat.model.conference.Kick;
import com.ralvilin.videchat.model.conference.MediaTracks;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.ParticipantState;
import com.ralvilin.videchat.model.conference.Participants;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionResponseBean;
import com.ralvilin.videchat.model.request.room.RoomActionBean;
import com.ralvilin.videchat.model.room.RoomBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.authorized;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.handling;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.not_found;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.validation;
import static stub.server.StubRequests.error;

/**
 * Keeps each room's conference and answers conference requests. connect creates the conference on
 * first entry, refuses a new member once the room's conference size is reached, gives the user an
 * even audio ssrc with the next number for video, and returns an initialization whose offer SDP
 * lists the other members' sources. leave removes the user, reports the user as died to the rest
 * and drops the conference once it is empty; exit, used for kicks and blocks, first sends the user
 * an exit action. Joins and leaves bump the update id, and pushes queued on StubRequests tell
 * other users.
 */
final class StubConference {

    private static final Gson GSON = new Gson();
    private static final String ICE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final StubServer server;
    private final StubState s;
    private final StubRequests requests;

    StubConference(StubServer server, StubRequests requests) {
        this.server = server;
        this.s = server.state;
        this.requests = requests;
    }

    /** ConnectToRoom: the user enters the room's conference and gets its initialization with an offer. */
    Object connect(long userId, long roomId) {
        RoomBean room = s.rooms.get(roomId);
        StubState.Conference c = s.conferences.computeIfAbsent(roomId,
                id -> new StubState.Conference("conf-" + id + "-" + s.nextId(), s.random.nextLong() >>> 1));
        if (!c.ssrcs.containsKey(userId) && c.ssrcs.size() >= room.getConferenceSize()) {
            return error(handling, "conference_full");
        }
        // an even ssrc for the audio track, the next one for the video track
        c.ssrcs.put(userId, 2L + 2 * s.random.nextInt(1 << 30));
        c.updateId++;
        ParticipantBean participant = s.members(roomId).get(userId);
        participant.setLastConference(StubRequests.now());

        Offer offer = new Offer();
        offer.setSdp(offerSdp(c, userId));
        offer.setIceServers(new ArrayList<>());
        offer.setMixedMediaStreamName("mixed-" + c.id);
        Initialization init = new Initialization();
        init.setConferenceId(c.id);
        init.setConferenceParticipantsCount(c.ssrcs.size());
        init.setRoomParticipantsCount(s.members(roomId).size());
        init.setConfig(GSON.fromJson(s.data.getProperty("conference.config"), Config.class));
        init.setConstraints(GSON.fromJson(s.data.getProperty("conference.constraints"), Constraints.class));
        init.setOffer(offer);
        ConnectToRoomResponseBean response = new ConnectToRoomResponseBean();
        response.setRoomBean(room);
        response.setParticipantBean(participant);
        response.setConferenceAlias(room.getName());
        response.setConferenceInitialize(action(c, Action.initialization, init));

        List<Long> others = new ArrayList<>(c.ssrcs.keySet());
        others.remove(userId);
        requests.push(Collections.singletonList(userId),
                action(c, Action.syncParticipants, participants(c, others, ParticipantState.connected)));
        requests.push(others, action(c, Action.updateParticipants,
                participants(c, Collections.singletonList(userId), ParticipantState.connected)));
        requests.push(requests.others(roomId, userId),
                requests.roomAction(RoomActionBean.ActionType.CONNECT_TO_CONFERENCE, roomId, userId, null));
        return response;
    }

    /** A ConferenceActionRequest from a member of the conference. */
    Object action(long userId, ConferenceActionBean request) {
        Long roomId = null;
        for (Map.Entry<Long, StubState.Conference> entry : s.conferences.entrySet()) {
            roomId = entry.getValue().id.equals(request.getConferenceId()) ? entry.getKey() : roomId;
        }
        StubState.Conference c = roomId == null ? null : s.conferences.get(roomId);
        if (c == null || !c.ssrcs.containsKey(userId)) {
            return error(not_found, "conference");
        }
        String json = request.getConferenceActionJSON();
        switch (Action.valueOf(request.getActionType())) {
            case answer: {
                Answer answer = GSON.fromJson(json, Answer.class);
                if (answer == null || answer.getSdp() == null || !answer.getSdp().startsWith("v=0")) {
                    return error(validation, "sdp");
                }
                requests.push(Collections.singletonList(userId), action(c, Action.addCandidates, candidates()));
                break;
            }
            case kickParticipants: {
                if (!requests.isModerator(userId, roomId)) {
                    return error(authorized, "not_moderator");
                }
                Kick kick = GSON.fromJson(json, Kick.class);
                for (Long kicked : kick.getUserIds()) {
                    exit(roomId, kicked, kick.getReason());
                }
                break;
            }
            case exit:
                leave(userId, roomId);
                break;
            default:
                // ping, candidates, bitrate, capture and constraints change nothing here
        }
        return new ConferenceActionResponseBean();
    }

    /** Sends the user out of the conference with an exit of the given reason (1 kicked, 3 blocked). */
    void exit(long roomId, long userId, int reason) {
        StubState.Conference c = s.conferences.get(roomId);
        if (c != null && c.ssrcs.containsKey(userId)) {
            Exit exit = new Exit();
            exit.setReason(reason);
            exit.setMessageKey(reason == 3 ? "Blocked" : "Removed from the call");
            exit.setMessageText(reason == 3 ? "You were blocked in this room." : "The owner removed you from the call.");
            requests.push(Collections.singletonList(userId), action(c, Action.exit, exit));
            leave(userId, roomId);
        }
    }

    void leave(long userId, long roomId) {
        StubState.Conference c = s.conferences.get(roomId);
        if (c == null || c.ssrcs.remove(userId) == null) {
            return;
        }
        c.updateId++;
        requests.push(c.ssrcs.keySet(), action(c, Action.updateParticipants,
                participants(c, Collections.singletonList(userId), ParticipantState.died)));
        if (c.ssrcs.isEmpty()) {
            s.conferences.remove(roomId);
        }
        requests.push(requests.others(roomId, userId),
                requests.roomAction(RoomActionBean.ActionType.EXIT_FROM_CONFERENCE, roomId, userId, null));
    }

    private static ConferenceActionBean action(StubState.Conference c, Action type, Object payload) {
        ConferenceActionBean action = new ConferenceActionBean();
        action.setConferenceId(c.id);
        action.setActionType(type.name());
        action.setConferenceActionJSON(GSON.toJson(payload));
        return action;
    }

    private Participants participants(StubState.Conference c, Collection<Long> userIds, ParticipantState state) {
        List<Participant> list = new ArrayList<>();
        for (Long id : userIds) {
            Participant participant = new Participant();
            participant.setId(id);
            participant.setState(state);
            Long ssrc = c.ssrcs.get(id);
            if (ssrc != null) {
                MediaTracks media = new MediaTracks();
                media.setAudioSsrc(ssrc);
                media.setVideoSsrcs(Collections.singletonList(ssrc + 1));
                participant.setMedia(media);
            }
            list.add(participant);
        }
        Participants participants = new Participants();
        participants.setParticipants(list);
        participants.setParticipantsUpdateId(c.updateId);
        return participants;
    }

    /** One audio and one video m-line, with the sources of the other members of the conference. */
    private String offerSdp(StubState.Conference c, long userId) {
        String ufrag = iceString(8), pwd = iceString(24);
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + c.sessionId + " " + c.updateId + " IN IP4 "
                + server.getHost() + "\r\ns=-\r\nt=0 0\r\na=group:BUNDLE audio video\r\n"
                + "a=msid-semantic: WMS mixed-" + c.id + "\r\n");
        String[][] lines = {{"audio", "111", "opus/48000/2", "AA_"}, {"video", "96", "VP8/90000", "AV_"}};
        for (String[] m : lines) {
            sdp.append("m=").append(m[0]).append(" 9 UDP/TLS/RTP/SAVPF ").append(m[1])
                    .append("\r\nc=IN IP4 0.0.0.0\r\na=rtcp:9 IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag)
                    .append("\r\na=ice-pwd:").append(pwd).append("\r\na=fingerprint:sha-256 ").append(server.fingerprint)
                    .append("\r\na=setup:actpass\r\na=mid:").append(m[0]).append("\r\na=sendrecv\r\na=rtcp-mux\r\n")
                    .append("a=rtpmap:").append(m[1]).append(' ').append(m[2]).append("\r\n");
            for (Map.Entry<Long, Long> member : c.ssrcs.entrySet()) {
                if (member.getKey() != userId) {
                    long ssrc = member.getValue() + (m[0].equals("video") ? 1 : 0);
                    String stream = "AM_" + member.getKey() + "_" + member.getValue();
                    String track = m[3] + member.getKey() + "_" + member.getValue();
                    for (String p : new String[]{"cname:" + stream, "msid:" + stream + " " + track,
                            "mslabel:" + stream, "label:" + track}) {
                        sdp.append("a=ssrc:").append(ssrc).append(' ').append(p).append("\r\n");
                    }
                }
            }
        }
        return sdp.toString();
    }

    /** Host candidates at the stand-in's own address and port, one per m-line. */
    private Candidates candidates() {
        List<Candidate> list = new ArrayList<>();
        String[] mids = {"audio", "video"};
        for (int i = 0; i < mids.length; i++) {
            Candidate candidate = new Candidate();
            candidate.setSdp("candidate:1 1 udp 2130706431 " + server.getHost() + " " + server.getMainPort()
                    + " typ host generation 0");
            candidate.setSdpMid(mids[i]);
            candidate.setSdpMLineIndex(i);
            list.add(candidate);
        }
        Candidates candidates = new Candidates();
        candidates.setCandidates(list);
        return candidates;
    }

    private String iceString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ICE_CHARS.charAt(s.random.nextInt(ICE_CHARS.length())));
        }
        return sb.toString();
    }
}
