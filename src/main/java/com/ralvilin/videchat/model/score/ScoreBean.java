/*
 * Typed view over the generic `Bean` store for one user's activity in one room, identified by room
 * id and user id. It holds paired counts and scores for adds, replies and views, a membership flag
 * and its score, and an update time.
 */
package com.ralvilin.videchat.model.score;

import com.ralvilin.app.util.Bean;

public class ScoreBean extends Bean implements ScoreFields {

    public static final int VERSION = 1;

    public ScoreBean() {
        super(FIELDS_COUNT, 103, 22, VERSION);
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    public void setUpdated(Long timestamp) {
        setElement(FIELD_UPDATED, timestamp);
    }

    public Long getUpdated() {
        return (Long) getElement(FIELD_UPDATED);
    }

    public void setMember(boolean member) {
        // The flag is stored as 1 or 0 as a `Long`, keeping every element of this bean numeric.
        setElement(FIELD_MEMBER, member ? 1L : 0L);
    }

    public boolean getMember() {
        // True only for a stored value of exactly 1; any other number reads as `false`.
        return ((Long)getElement(FIELD_MEMBER)) == 1L;
    }

    public void setMemberScores(Long memberScores) {
        setElement(FIELD_MEMBER_SCORES, memberScores);
    }

    public Long getMemberScores() {
        return (Long) getElement(FIELD_MEMBER_SCORES);
    }

    public void setAddCount(Long addCount) {
        setElement(FIELD_ADD_COUNT, addCount);
    }

    public Long getAddCount() {
        return (Long) getElement(FIELD_ADD_COUNT);
    }

    public void setAddScores(Long addScores) {
        setElement(FIELD_ADD_SCORES, addScores);
    }

    public Long getAddScores() {
        return (Long) getElement(FIELD_ADD_SCORES);
    }

    public void setReplyCount(Long replyCount) {
        setElement(FIELD_REPLY_COUNT, replyCount);
    }

    public Long getReplyCount() {
        return (Long) getElement(FIELD_REPLY_COUNT);
    }

    public void setReplyScores(Long replyScores) {
        setElement(FIELD_REPLY_SCORES, replyScores);
    }

    public Long getReplyScores() {
        return (Long) getElement(FIELD_REPLY_SCORES);
    }

    public void setViewCount(Long viewCount) {
        setElement(FIELD_VIEW_COUNT, viewCount);
    }

    public Long getViewCount() {
        return (Long) getElement(FIELD_VIEW_COUNT);
    }

    public void setViewScores(Long viewScores) {
        setElement(FIELD_VIEW_SCORES, viewScores);
    }

    public Long getViewScores() {
        return (Long) getElement(FIELD_VIEW_SCORES);
    }
}
