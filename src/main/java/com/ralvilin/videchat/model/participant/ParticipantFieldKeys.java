/*
 * Gives each participant field index its text key, such as "room_id" for FIELD_ROOM_ID; the
 * superclass is sized by FIELDS_COUNT, which equals the six indices set here.
 */
package com.ralvilin.videchat.model.participant;

import com.ralvilin.app.model.FieldKeys;

public class ParticipantFieldKeys extends FieldKeys implements ParticipantFields {

    public ParticipantFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        setKey(FIELD_ID, "id");
        setKey(FIELD_ROOM_ID, "room_id");
        setKey(FIELD_USER_ID, "user_id");
        setKey(FIELD_ENTERED, "entered");
        setKey(FIELD_OPTIONS, "options");
        setKey(FIELD_LAST_CONFERENCE, "last_conference");
    }
}
