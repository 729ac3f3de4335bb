/*
 * Maps the six user-service field numbers to their external string keys, with the id keyed as
 * `"service_id"`.
 */
package com.ralvilin.videchat.model.services;

import com.ralvilin.app.model.FieldKeys;

public class UserServiceFieldKeys extends FieldKeys implements UserServiceFields {

    public UserServiceFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {

        setKey(FIELD_ID, "service_id");
        setKey(FIELD_USER_ID, "user_id");
        setKey(FIELD_SERVICE_TYPE, "service_type");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_UPDATED, "updated");
        setKey(FIELD_EXPIRED, "expired");
    }
}
