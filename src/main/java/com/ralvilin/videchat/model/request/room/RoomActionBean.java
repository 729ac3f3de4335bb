/*
 * Command message built with ROOM_ACTION_TO_CLIENT, with eight numbered element slots describing
 * one action in a room, the room's state, the user who caused it and push details. Integer fields
 * are widened to long on write and narrowed back with intValue on read. The subtype slot can carry
 * a LeaveRoomReason by its ordinal, so the enum's declaration order is the encoding, and
 * getLeaveRoomReason turns any unreadable value into UNKNOWN.
 */
package com.ralvilin.videchat.model.request.room;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;

public class RoomActionBean extends CommandBean {

    public static final int VERSION_WITHOUT_PUSH_DATA = 2;
    public static final int VERSION_WITHOUT_ORIGINATOR_NAME = 3;
    public static final int VERSION_WITHOUT_PARTICIPANT = 4;
    public static final int VERSION_WITHOUT_SUBTYPE = 5;
    public static final int VERSION = 6;
    public static final int FIELDS_COUNT = 8;

    public static final int FIELD_ACTION_TYPE = 1;
    public static final int FIELD_ROOM_STATE = 2;
    public static final int FIELD_USER_ORIGINATOR_ID = 3;
    public static final int FIELD_PUSH_COLLAPSE_KEY = 4;
    public static final int FIELD_PUSH_DATA = 5;
    public static final int FIELD_USER_ORIGINATOR_NAME = 6;
    public static final int FIELD_ACTION_PARTICIPANT = 7;
    public static final int FIELD_ACTION_SUBTYPE = 8;

    /**
     * Codes for the action-type slot, written through setActionType; they run from 1 to 12 with no
     * gaps.
     */
    public static interface ActionType {
        public static final int CONNECT_TO_CONFERENCE = 1;
        public static final int EXIT_FROM_CONFERENCE = 2;
        public static final int JOIN_TO_ROOM = 3;
        public static final int LEAVE_FROM_ROOM = 4;

        public static final int LOCK_ROOM = 5;
        public static final int UNLOCK_ROOM = 6;
        public static final int PING_TO_ROOM = 7;
        public static final int MODERATED_SUCCESS = 8;
        public static final int STARTED_GAME = 9;
        public static final int ADD_STORY = 10;

        public static final int DELETE_STORY = 11;

        public static final int RENAME_ROOM = 12;
    }

    public RoomActionBean() {
        super(AppVideoChatCommandRequests.ROOM_ACTION_TO_CLIENT, FIELDS_COUNT, 9, VERSION);
    }

    /**
     * The int is widened to long before it is stored, and getActionType casts the stored value
     * back to Long and narrows it, so storing 4 (LEAVE_FROM_ROOM) reads back as 4.
     */
    public void setActionType(int value) {
        setElement(FIELD_ACTION_TYPE, (long) value);
    }

    /**
     * Like getActionSubtype, this reads with getElement and unboxes directly, whereas the other
     * six getters use getElementSafe.
     */
    public int getActionType() {
        return ((Long) getElement(FIELD_ACTION_TYPE)).intValue();
    }

    public void setRoomState(RoomStateBean value) {
        setElement(FIELD_ROOM_STATE, value);
    }

    public RoomStateBean getRoomState() {
        return (RoomStateBean) getElementSafe(FIELD_ROOM_STATE);
    }

    public void setUserOriginatorId(Long value) {
        setElement(FIELD_USER_ORIGINATOR_ID, value);
    }

    public Long getUserOriginatorId() {
        return (Long) getElementSafe(FIELD_USER_ORIGINATOR_ID);
    }

    public void setPushCollapseKey(String value) {
        setElement(FIELD_PUSH_COLLAPSE_KEY, value);
    }

    public String getPushCollapseKey() {
        return (String) getElementSafe(FIELD_PUSH_COLLAPSE_KEY);
    }

    public void setPushData(PushDataBean value) {
        setElement(FIELD_PUSH_DATA, value);
    }

    public PushDataBean getPushData() {
        return (PushDataBean) getElementSafe(FIELD_PUSH_DATA);
    }

    public void setUserOriginatorName(String value) {
        setElement(FIELD_USER_ORIGINATOR_NAME, value);
    }

    public String getUserOriginatorName() {
        return (String) getElementSafe(FIELD_USER_ORIGINATOR_NAME);
    }

    public void setActionParticipant(ParticipantBean value) {
        setElement(FIELD_ACTION_PARTICIPANT, value);
    }

    public ParticipantBean getActionParticipant() {
        return (ParticipantBean) getElementSafe(FIELD_ACTION_PARTICIPANT);
    }

    public void setActionSubtype(int value) {
        setElement(FIELD_ACTION_SUBTYPE, (long)value);
    }

    public int getActionSubtype() {
        return ((Long)getElement(FIELD_ACTION_SUBTYPE)).intValue();
    }

    /**
     * Encodes the reason as its ordinal, so BLOCK_BY_PARTICIPANT becomes 7. A null reason throws
     * NullPointerException. Reordering or inserting enum constants would change what stored values
     * decode to.
     */
    public void setLeaveRoomReason(LeaveRoomReason reason) {
        setActionSubtype(reason.ordinal());
    }

    public LeaveRoomReason getLeaveRoomReason() {
        try {
            // Indexes the nine constants by the stored subtype, so only 0 to 8 decode; 9 or a
            // negative value throws ArrayIndexOutOfBoundsException.
            return LeaveRoomReason.values()[getActionSubtype()];
        } catch (Exception exc) {
            // Any exception, whether from an out-of-range index or from reading the subtype
            // itself, yields UNKNOWN instead of being passed on.
            return LeaveRoomReason.UNKNOWN;//robust logic
        }
    }
}
