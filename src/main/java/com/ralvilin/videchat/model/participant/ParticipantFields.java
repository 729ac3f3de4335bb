/*
 * Element indices for ParticipantBean and ParticipantFieldKeys, numbered 1 to FIELDS_COUNT with no
 * gaps.
 */
package com.ralvilin.videchat.model.participant;

public interface ParticipantFields {

    int FIELDS_COUNT = 6;

    int FIELD_ID = 1;
    int FIELD_ROOM_ID = 2;
    int FIELD_USER_ID = 3;
    int FIELD_ENTERED = 4;
    int FIELD_OPTIONS = 5;
    int FIELD_LAST_CONFERENCE = 6;
}
