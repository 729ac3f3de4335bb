/*
 * Gives typed access to a room alias record: room id, user id, creation time and alias text. Each
 * value sits in the base element slot numbered by RoomAliasFields.
 */
package com.ralvilin.videchat.model.alias;

import com.ralvilin.app.util.Bean;

public class RoomAliasBean extends Bean implements RoomAliasFields {

    public RoomAliasBean() {
        // Passes the version as a literal 1 rather than a VERSION constant, with identifiers 103
        // and 28.
        super(FIELDS_COUNT, 103, 28, 1);
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setAlias(String alias) {
        setElement(FIELD_ALIAS, alias);
    }

    public String getAlias() {
        return (String) getElement(FIELD_ALIAS);
    }
}
