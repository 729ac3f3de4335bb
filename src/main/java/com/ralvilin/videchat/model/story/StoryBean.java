/*
 * Typed view over the Bean's indexed elements for a story record. Each setter stores its value
 * under a StoryFields index, and the matching getter reads it back from the same index.
 */
package com.ralvilin.videchat.model.story;

import com.ralvilin.app.util.Bean;

/**
 * A story posted to a room: a resource (the pix id) with its author and creation time.
 */
public class StoryBean extends Bean implements StoryFields {

    public static final int VERSION = 1;

    /**
     * Passes the StoryFields count and VERSION on to Bean, together with two fixed arguments.
     */
    public StoryBean() {
        super(FIELDS_COUNT, 103, 20, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    /**
     * Every getter casts to Long, so a value of any other type stored at that index fails here
     * with ClassCastException.
     */
    public Long getId() {
        return (Long) getElement(FIELD_ID);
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

    public void setResourceId(Long resourceId) {
        setElement(FIELD_RESOURCE_ID, resourceId);
    }

    public Long getResourceId() {
        return (Long) getElement(FIELD_RESOURCE_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }
}
