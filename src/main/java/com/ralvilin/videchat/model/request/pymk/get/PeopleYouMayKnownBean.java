/*
 * One suggested person, holding only a user id in element slot 1 of a versioned Bean; the
 * people-you-may-know response carries a list of these.
 */
package com.ralvilin.videchat.model.request.pymk.get;

import com.ralvilin.app.util.Bean;

public class PeopleYouMayKnownBean extends Bean {
    public static final int VERSION = 1;

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_USER_ID = 1;

    public PeopleYouMayKnownBean() {
        super(FIELDS_COUNT, 103, 14, VERSION);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }
}
