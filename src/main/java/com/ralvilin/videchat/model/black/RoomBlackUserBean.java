/*
 * Gives typed access to a record that ties a room to a black user id and a user id, together with
 * the record's own id and creation time. Each value occupies one numbered slot of the base element
 * store.
 */
package com.ralvilin.videchat.model.black;

import com.ralvilin.app.util.Bean;

public class RoomBlackUserBean extends Bean implements RoomBlackUserFields {

    public static final int VERSION = 1;

    public RoomBlackUserBean() {
        // Passes the five-slot count, identifiers 103 and 17, and VERSION to the base.
        super(FIELDS_COUNT, 103, 17, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    public void setBlackUserId(Long blackUserId) {
        setElement(FIELD_BLACK_USER_ID, blackUserId);
    }

    public Long getBlackUserId() {
        return (Long) getElement(FIELD_BLACK_USER_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    /**
     * The user id lives in slot 5 even though its accessors come last here. Slot order follows
     * RoomBlackUserFields, not the order of the methods.
     */
    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }
}
