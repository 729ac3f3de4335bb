/*
 * Lists the kinds of user action. Values are persisted by ordinal, so inserting or reordering
 * constants changes what existing stored numbers mean.
 */
package com.ralvilin.videchat.model.action;

public enum UserActionType {

    REGISTRATION,

    CREATE_ROOM,

    ADD_STORY,

    REPLY_STORY,
    VIEW_STORY,

    JOIN_TO_ROOM,

    JOIN_TO_ROOM_FLOOD,

    LEAVE_ROOM,

    CONFERENCE,

    ENTER_ROOM;

    public int getDBValue() {
        return ordinal();
    }

    public static UserActionType getFromDBValue(int value) {
        // Indexes the values() array directly, so any value outside 0–9 throws
        // ArrayIndexOutOfBoundsException.
        return UserActionType.values()[value];
    }
}
