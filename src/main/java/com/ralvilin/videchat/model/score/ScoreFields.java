/*
 * Field numbers 1–11 for `ScoreBean` and `ScoreFieldKeys`, with `FIELDS_COUNT` equal to the
 * highest number.
 */
package com.ralvilin.videchat.model.score;

public interface ScoreFields {

    int FIELDS_COUNT = 11;

    int FIELD_ROOM_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_UPDATED = 3;
    int FIELD_MEMBER = 4;
    int FIELD_MEMBER_SCORES = 5;
    int FIELD_ADD_COUNT = 6;
    int FIELD_ADD_SCORES = 7;
    int FIELD_REPLY_COUNT = 8;
    int FIELD_REPLY_SCORES = 9;
    int FIELD_VIEW_COUNT = 10;
    int FIELD_VIEW_SCORES = 11;
}
