/*
 * Gives typed access to one user action record. Each value sits in a base-class element slot
 * numbered by UserActionFields, and the action type is stored as a Long holding the enum's
 * ordinal.
 */
package com.ralvilin.videchat.model.action;

import com.ralvilin.app.util.Bean;

public class UserActionBean extends Bean implements UserActionFields {

    public static final int VERSION = 1;

    public UserActionBean() {
        // Passes the slot count, identifiers 103 and 18, and VERSION to the base.
        super(FIELDS_COUNT, 103, 18, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    public void setTime(Long time) {
        setElement(FIELD_TIME, time);
    }

    public Long getTime() {
        return (Long) getElement(FIELD_TIME);
    }

    public void setType(UserActionType type) {
        // Widens the ordinal to long, so LEAVE_ROOM is stored as 7L. A null type throws
        // NullPointerException here.
        setElement(FIELD_TYPE, (long) type.getDBValue());
    }

    public UserActionType getType() {
        // Reverses setType, so 7L maps back to LEAVE_ROOM. A null slot throws on unboxing, and a
        // value outside 0–9 throws from getFromDBValue.
        return UserActionType.getFromDBValue(((Long) getElement(FIELD_TYPE)).intValue());
    }

    public void setReference1Id(Long reference1Id) {
        setElement(FIELD_REFERENCE1_ID, reference1Id);
    }

    public Long getReference1Id() {
        return (Long) getElement(FIELD_REFERENCE1_ID);
    }

    public void setReference2Id(Long reference2Id) {
        setElement(FIELD_REFERENCE2_ID, reference2Id);
    }

    public Long getReference2Id() {
        return (Long) getElement(FIELD_REFERENCE2_ID);
    }
}
