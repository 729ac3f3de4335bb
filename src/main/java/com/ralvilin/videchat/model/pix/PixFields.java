/*
 * Element indices 1 to 5 shared by PixBean, PixFieldKeys and PixValidator.
 */
package com.ralvilin.videchat.model.pix;

public interface PixFields {

    int FIELDS_COUNT = 5;
    int FIELD_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_CREATED = 3;
    int FIELD_STATUS = 4;
    int FIELD_MEDIA_TYPE = 5;
}
