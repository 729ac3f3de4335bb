/*
 * Numbers the nine complaint slots 1 to 9 for ComplaintBean and ComplaintFieldKeys; FIELDS_COUNT
 * equals the highest index, so adding a field means raising it too.
 */
package com.ralvilin.videchat.model.complaint;

public interface ComplaintFields {
    static final int FIELD_ID = 1;
    static final int FIELD_CREATED = 2;
    static final int FIELD_STATUS = 3;
    static final int FIELD_RESOLVED = 4;
    static final int FIELD_ROOM_ID = 5;
    static final int FIELD_COMPLAINT_USER_ID = 6;
    static final int FIELD_FAULT_USER_ID = 7;
    static final int FIELD_FAULT_USER_NAME = 8;
    static final int FIELD_REASON = 9;
    public static final int FIELDS_COUNT = 9;
}
