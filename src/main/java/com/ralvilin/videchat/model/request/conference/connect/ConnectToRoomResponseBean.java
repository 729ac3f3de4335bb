/*
 * Holds the reply to ConnectToRoomRequestBean in four fields: the RoomBean, the ParticipantBean, a
 * String conference alias and a ConferenceActionBean used to initialize the conference. It has no
 * constructor that fills it, so after createResponseBean creates it, each part is stored through
 * its own setter. Each getter casts its slot back to the declared type, and a mismatched value
 * raises ClassCastException.
 */
package com.ralvilin.videchat.model.request.conference.connect;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.room.RoomBean;

public class ConnectToRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 4;
    public static final int FIELD_ROOM_BEAN = 1;
    public static final int FIELD_PARTICIPANT_BEAN = 2;
    public static final int FIELD_CONFERENCE_ALIAS = 3;
    public static final int FIELD_CONFERENCE_INITIALIZE = 4;

    public ConnectToRoomResponseBean() {
        super(FIELDS_COUNT, 103, 121, 1);
    }

    /**
     * Each setter writes to the slot named by its FIELD_ constant. These constants run from 1 to
     * FIELDS_COUNT, which is passed to the base constructor.
     */
    public void setRoomBean(RoomBean roomBean){
        setElement(FIELD_ROOM_BEAN, roomBean);
    }

    public RoomBean getRoomBean(){
        return (RoomBean)getElement(FIELD_ROOM_BEAN);
    }

    public void setParticipantBean(ParticipantBean participantBean){
        setElement(FIELD_PARTICIPANT_BEAN, participantBean);
    }

    public ParticipantBean getParticipantBean(){
        return (ParticipantBean)getElement(FIELD_PARTICIPANT_BEAN);
    }

    public void setConferenceAlias(String conferenceAlias){
        setElement(FIELD_CONFERENCE_ALIAS, conferenceAlias);
    }

    /**
     * Of the four getters, only this one reads through getElementSafe; the other three use
     * getElement.
     */
    public String getConferenceAlias(){
        return (String)getElementSafe(FIELD_CONFERENCE_ALIAS);
    }

    /**
     * Stores the ConferenceActionBean under field 4, and getConferenceInitialize casts it back to
     * ConferenceActionBean.
     */
    public void setConferenceInitialize(ConferenceActionBean initializeBean){
        setElement(FIELD_CONFERENCE_INITIALIZE, initializeBean);
    }

    public ConferenceActionBean getConferenceInitialize(){
        return (ConferenceActionBean)getElement(FIELD_CONFERENCE_INITIALIZE);
    }
}
