/*
 * Gives typed access to a user block record: its id, creation time, user id and blocked user id.
 * Each value sits in one numbered slot of the base element store.
 */
package com.ralvilin.videchat.model.block;

import com.ralvilin.app.util.Bean;

public class UserBlockBean extends Bean implements UserBlockFields {

    public static final int VERSION = 1;

    public UserBlockBean() {
        // Passes identifiers 103 and 16 with VERSION. In UserBlockFields the blocked user's slot,
        // 3, precedes the user's slot, 4.
        super(FIELDS_COUNT, 103, 16, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    public void setBlockUserId(Long blockUserId) {
        setElement(FIELD_BLOCK_USER_ID, blockUserId);
    }

    public Long getBlockUserId() {
        return (Long) getElement(FIELD_BLOCK_USER_ID);
    }
}
