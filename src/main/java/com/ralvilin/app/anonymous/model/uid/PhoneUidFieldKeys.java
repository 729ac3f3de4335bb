/*
 * Maps each of the three phone uid field numbers to a text key by overriding the setFieldKeys
 * hook. PhoneUidValidator builds an instance of this class.
 */
package com.ralvilin.app.anonymous.model.uid;

import com.ralvilin.app.model.FieldKeys;

public class PhoneUidFieldKeys extends FieldKeys implements PhoneUidFields {

    public PhoneUidFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        setKey(FIELD_ID, "phone_uid_id");
        setKey(FIELD_PHONE_UID, "phone_uid");
        setKey(FIELD_USER_ID, "user_id");
    }	
}
