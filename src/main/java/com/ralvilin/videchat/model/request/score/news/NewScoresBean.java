/*
 * Command bean for NEW_SCORES_TO_CLIENT carrying a room id and a map from binary keys to long
 * scores, the same shape as the scores in GetRoomScoresResponseBean. It extends CommandBean rather
 * than CommandRequestBean, so it defines no createResponseBean.
 */
package com.ralvilin.videchat.model.request.score.news;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.util.PMap;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class NewScoresBean extends CommandBean {

    public static final int FIELDS_COUNT = 2;

    public static final int VERSION = 1;

    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_SCORES = 2;

    public NewScoresBean() {
        super(AppVideoChatCommandRequests.NEW_SCORES_TO_CLIENT,
            FIELDS_COUNT,
            21,
            VERSION);
    }

    public void setRoomId(Long value) {
        setElement(FIELD_ROOM_ID, value);
    }

    /**
     * Uses getElementSafe, while getScores uses getElement, so the two fields are read under
     * different base-class rules.
     */
    public Long getRoomId() {
        return (Long)getElementSafe(FIELD_ROOM_ID);
    }

    public void setScores(PMap<CloudObjBinary, CloudObjLong> value) {
        setElement(FIELD_SCORES, value);
    }

    public PMap<CloudObjBinary, CloudObjLong> getScores() {
        return (PMap<CloudObjBinary, CloudObjLong>) getElement(FIELD_SCORES);
    }
}
