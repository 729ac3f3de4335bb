/*
 * Request for the PING_TO_ROOM command, addressed by room id and carrying a PingDataBean plus a
 * list of recipient ids. createResponseBean pairs it with PingToRoomResponseBean. It is built at
 * VERSION, 2, while VERSION_WITHOUT_RECIPIENTS holds the value 1.
 */
package com.ralvilin.videchat.model.request.room.ping;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class PingToRoomRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 3;

    public static final int VERSION = 2;

    public static final  int VERSION_WITHOUT_RECIPIENTS = 1;

    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_DATA = 2;
    public static final int FIELD_RECIPIENT_IDS = 3;

    public PingToRoomRequestBean() {
        super(AppVideoChatCommandRequests.PING_TO_ROOM,
              FIELDS_COUNT,
              126,
              VERSION);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new PingToRoomResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long)getElement(FIELD_ROOM_ID);
    }

    public void setData(PingDataBean data) {
        setElement(FIELD_DATA, data);
    }

    public PingDataBean getData() {
        return (PingDataBean)getElement(FIELD_DATA);
    }

    /**
     * Recipients are the third field. The getter reads it through getElementSafe, the form these
     * classes use for fields that may be absent, where the other getters use getElement.
     */
    public void setRecipientIds(PList<CloudObjLong> recipientIds) {
        setElement(FIELD_RECIPIENT_IDS, recipientIds);
    }

    public PList<CloudObjLong> getRecipientIds() {
        return (PList<CloudObjLong>)getElementSafe(FIELD_RECIPIENT_IDS);
    }

}
