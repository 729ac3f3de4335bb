/*
 * Request for the GET_ROOM_SCORES command, naming the room by id in its single field. Its
 * createResponseBean returns GetRoomScoresResponseBean, whose scores map holds the answer.
 */
package com.ralvilin.videchat.model.request.score.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetRoomScoresRequestBean extends CommandRequestBean {

    public static final int FIELD_ROOM_ID = 1;

    public static final int FIELDS_COUNT = 1;

    public GetRoomScoresRequestBean() {
        super(AppVideoChatCommandRequests.GET_ROOM_SCORES,
            FIELDS_COUNT,
            213,
            1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetRoomScoresResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    /**
     * Cast from the stored element, so the room id must have been set as a Long.
     */
    public Long getRoomId() {
        return (Long)getElement(FIELD_ROOM_ID);
    }

}
