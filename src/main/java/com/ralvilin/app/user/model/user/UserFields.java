/*
 * Lists the slot index of each user field; UserBean, UserFieldKeys and UserValidator share the
 * indices by implementing this interface.
 */
package com.ralvilin.app.user.model.user;

public interface UserFields {

    int FIELD_ID = 1;
    int FIELD_REGISTERED = 2;
    int FIELD_UPDATED = 3;
    int FIELD_TYPE = 4;
    int FIELD_STATUS = 5;
    int FIELD_COUNTRY = 6;
    int FIELD_FIRST_NAME = 7;
    int FIELD_LAST_NAME = 8;
    int FIELD_GENDER = 9;
    int FIELD_BIRTH_DAY = 10;
    int FIELD_AVATAR_ID = 11;
    int FIELD_DEVICE_TYPE = 12;
    int FIELD_OPTIONS = 13;
    int FIELD_PHONE_ID = 14;
    int FIELD_EMAIL = 15;
    int FIELD_LOCALES = 16;
    int FIELD_AVATAR_STUB_ID = 17;

    /**
     * Equals the highest index because indices start at 1; a new field needs this raised and a key
     * added in UserFieldKeys.
     */
    int FIELDS_COUNT = 17;
}
