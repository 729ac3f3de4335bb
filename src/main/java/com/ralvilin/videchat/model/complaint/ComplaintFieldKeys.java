/*
 * Names each complaint slot with a string key in a FieldKeys table sized by FIELDS_COUNT;
 * setFieldKeys binds all nine indexes from ComplaintFields.
 */
package com.ralvilin.videchat.model.complaint;

import com.ralvilin.app.model.FieldKeys;

public class ComplaintFieldKeys extends FieldKeys implements ComplaintFields {

    public ComplaintFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        // The id slot is keyed "complaint_id" rather than a bare "id".
        setKey(FIELD_ID, "complaint_id");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_STATUS, "status");
        setKey(FIELD_RESOLVED, "resolved");
        setKey(FIELD_ROOM_ID, "room_id");
        setKey(FIELD_COMPLAINT_USER_ID, "complaint_user_id");
        setKey(FIELD_FAULT_USER_ID, "fault_user_id");
        setKey(FIELD_FAULT_USER_NAME, "fault_user_name");
        setKey(FIELD_REASON, "reason");
	}
}
