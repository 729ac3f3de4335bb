/*
 * Field numbers 1–6 for `UserServiceBean` and `UserServiceFieldKeys`, with `FIELDS_COUNT` equal to
 * the highest number.
 */
package com.ralvilin.videchat.model.services;

public interface UserServiceFields {

    int FIELDS_COUNT = 6;

    int FIELD_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_SERVICE_TYPE = 3;
    int FIELD_CREATED = 4;
    int FIELD_UPDATED = 5;
    int FIELD_EXPIRED = 6;
}
