/*
 * Maps each numeric user field index to the string name it is known by, with one setKey call for
 * every index from 1 to 17. UserValidator hands an instance of this class to BeanValidator
 * together with the name "user".
 */
package com.ralvilin.app.user.model.user;

import com.ralvilin.app.model.FieldKeys;

public class UserFieldKeys extends FieldKeys implements UserFields {

    public UserFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        setKey(UserFields.FIELD_ID, "user_id");
        setKey(UserFields.FIELD_REGISTERED, "registered");
        setKey(UserFields.FIELD_UPDATED, "updated");
        setKey(UserFields.FIELD_TYPE, "type");
        setKey(UserFields.FIELD_STATUS, "status");
        setKey(UserFields.FIELD_COUNTRY, "country");
        setKey(UserFields.FIELD_FIRST_NAME, "first_name");
        setKey(UserFields.FIELD_LAST_NAME, "last_name");
        setKey(UserFields.FIELD_GENDER, "gender");
        setKey(UserFields.FIELD_BIRTH_DAY, "birth_day");
        setKey(UserFields.FIELD_AVATAR_ID, "avatar_id");
        setKey(UserFields.FIELD_DEVICE_TYPE, "device_type");
        // The options field is keyed "user_options" rather than "options", and the id is keyed
        // "user_id"; these strings must stay in step with the code that reads them.
        setKey(UserFields.FIELD_OPTIONS, "user_options");
        setKey(UserFields.FIELD_PHONE_ID, "phone_id");
        setKey(UserFields.FIELD_EMAIL, "email");
        setKey(UserFields.FIELD_LOCALES, "locales");
        setKey(UserFields.FIELD_AVATAR_STUB_ID, "avatar_stub_id");
    }
}
