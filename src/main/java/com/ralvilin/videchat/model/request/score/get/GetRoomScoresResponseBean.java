/*
 * Response to GetRoomScoresRequestBean holding one field: a map from binary keys to long scores.
 * NewScoresBean carries a map of exactly the same type, so code handling both can share one score
 * map type. Both accessors read and write that single field directly.
 */
package com.ralvilin.videchat.model.request.score.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PMap;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class GetRoomScoresResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELD_SCORES = 1;

    public static final int FIELDS_COUNT = 1;

    public GetRoomScoresResponseBean() {
        super(FIELDS_COUNT,
            103,
            214,
            1);
    }

    public void setScores(PMap<CloudObjBinary, CloudObjLong> scores) {
        setElement(FIELD_SCORES, scores);
    }

    public PMap<CloudObjBinary, CloudObjLong> getScores() {
        return (PMap<CloudObjBinary, CloudObjLong>)getElement(FIELD_SCORES);
    }
}
