/*
 * Field numbers shared by the phone uid bean, keys and validator. Numbering starts at 1 and ends
 * at FIELDS_COUNT.
 */
package com.ralvilin.app.anonymous.model.uid;

public interface PhoneUidFields {

	static final int FIELDS_COUNT = 3;

    static final int FIELD_ID = 1;
    static final int FIELD_PHONE_UID = 2;
    static final int FIELD_USER_ID = 3;
}
