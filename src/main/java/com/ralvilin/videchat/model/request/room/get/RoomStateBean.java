/*
 * Snapshot of one room's state at VERSION 3, as held by SearchBean and RoomParticipantBean: a room
 * id, three Long masks for online, conference and room participants, two PList<CloudObjLong> id
 * lists and a StoryBean, in fields 1 to 7. Every setter takes a nullable wrapper, and every getter
 * except getRoomId reads through getElementSafe.
 */
package com.ralvilin.videchat.model.request.room.get;

import com.ralvilin.app.util.Bean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.story.StoryBean;

public class RoomStateBean extends Bean {

    /**
     * The constructor passes VERSION (3), and the lower constants name versions 1 and 2. Field
     * indices follow that order: the id lists sit at 5 and 6 and the story at 7, after fields 1 to
     * 4.
     */
    public static final int VERSION_WITHOUT_IDS = 1;
    public static final int VERSION_WITHOUT_STORY = 2;
    public static final int VERSION = 3;

    public static final int FIELDS_COUNT = 7;
    public static final int FIELD_ROOM_ID = 1;
    /**
     * Fields 2 to 4 hold participant sets as Long masks, while fields 5 and 6 hold explicit id
     * lists. For example, setRoomParticipants writes field 4 and setRoomParticipantIds writes
     * field 5, so setting one leaves the other unchanged.
     */
    public static final int FIELD_ONLINE_PARTICIPANTS = 2;
    public static final int FIELD_CONFERENCE_PARTICIPANTS = 3;
    public static final int FIELD_ROOM_PARTICIPANTS = 4;
    public static final int FIELD_ROOM_PARTICIPANT_IDS = 5;
    public static final int FIELD_CONFERENCE_PARTICIPANT_IDS = 6;
    public static final int FIELD_STORY = 7;

    public RoomStateBean()
    {
        super( FIELDS_COUNT, 103, 8, VERSION );
    }

    public void setRoomId( Long a_roomId )
    {
        setElement( FIELD_ROOM_ID, a_roomId );
    }

    public Long getRoomId()
    {
        return (Long) getElement( FIELD_ROOM_ID );
    }

    public void setOnlineParticipants( Long a_onlineParticipantsMask )
    {
        setElement( FIELD_ONLINE_PARTICIPANTS, a_onlineParticipantsMask );
    }

    public Long getOnlineParticipants()
    {
        return (Long) getElementSafe( FIELD_ONLINE_PARTICIPANTS );
    }

    public void setConferenceParticipants( Long a_conferenceParticipantsMask )
    {
        setElement( FIELD_CONFERENCE_PARTICIPANTS, a_conferenceParticipantsMask );
    }

    public Long getConferenceParticipants()
    {
        return (Long) getElementSafe( FIELD_CONFERENCE_PARTICIPANTS );
    }

    public void setRoomParticipants( Long a_roomParticipantsMask )
    {
        setElement( FIELD_ROOM_PARTICIPANTS, a_roomParticipantsMask );
    }

    public Long getRoomParticipants()
    {
        return (Long) getElementSafe( FIELD_ROOM_PARTICIPANTS );
    }

    /**
     * The getter's cast checks only PList at runtime, not its CloudObjLong elements.
     */
    public void setRoomParticipantIds( PList<CloudObjLong> a_roomParticipantIds )
    {
        setElement( FIELD_ROOM_PARTICIPANT_IDS, a_roomParticipantIds );
    }

    public PList<CloudObjLong> getRoomParticipantIds()
    {
        return (PList<CloudObjLong>) getElementSafe( FIELD_ROOM_PARTICIPANT_IDS );
    }

    public void setConferenceParticipantIds( PList<CloudObjLong> a_conferenceParticipantIds )
    {
        setElement( FIELD_CONFERENCE_PARTICIPANT_IDS, a_conferenceParticipantIds );
    }

    public PList<CloudObjLong> getConferenceParticipantIds()
    {
        return (PList<CloudObjLong>) getElementSafe( FIELD_CONFERENCE_PARTICIPANT_IDS );
    }

    public void setStory( StoryBean a_story )
    {
        setElement( FIELD_STORY, a_story );
    }

    public StoryBean getStory()
    {
        return (StoryBean) getElementSafe( FIELD_STORY );
    }

}
