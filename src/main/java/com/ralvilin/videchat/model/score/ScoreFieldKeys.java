/*
 * Maps each score field number to its external string key. Every key is snake_case, and the room
 * key `"room_id"` matches the one in `RoomFieldKeys`.
 */
package com.ralvilin.videchat.model.score;

import com.ralvilin.app.model.FieldKeys;

public class ScoreFieldKeys extends FieldKeys implements ScoreFields {

    public ScoreFieldKeys() {
        super(ScoreFields.FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        setKey(FIELD_ROOM_ID, "room_id");
        setKey(FIELD_USER_ID, "user_id");
        setKey(FIELD_UPDATED, "updated");
        setKey(FIELD_MEMBER, "member");
        setKey(FIELD_MEMBER_SCORES, "member_scores");
        setKey(FIELD_ADD_COUNT, "add_count");
        setKey(FIELD_ADD_SCORES, "add_scores");
        setKey(FIELD_REPLY_COUNT, "reply_count");
        setKey(FIELD_REPLY_SCORES, "reply_scores");
        setKey(FIELD_VIEW_COUNT, "view_count");
        setKey(FIELD_VIEW_SCORES, "view_scores");
    }
}
