/*
 * Reply to GET_ROOM_INFO built at VERSION 2, holding four fields: field 1 is the RoomBean, field 2
 * a PList of ParticipantBean for the room participants, field 3 a PList of CloudObjLong ids for
 * the conference participants, and field 4 a PList of StoryBean. Unlike the other response beans
 * here, it has only a no-argument constructor, so each field is filled through its setter.
 */
package com.ralvilin.videchat.model.request.room.info;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.ralvilin.videchat.model.story.StoryBean;

public class GetRoomInfoResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{

    public static final int VERSION_WITHOUT_STORY = 1;
    public static final int VERSION = 2;

    public static final int FIELDS_COUNT = 4;
    public static final int FIELD_ROOM = 1;
    public static final int FIELD_ROOM_PARTICIPANTS = 2;
    public static final int FIELD_CONFERENCE_PARTICIPANTS = 3;
    public static final int FIELD_STORIES = 4;

    public GetRoomInfoResponseBean()
    {
        super( FIELDS_COUNT, 103, 176, VERSION );
    }

    public RoomBean getRoomBean()
    {
        return (RoomBean) getElement( FIELD_ROOM );
    }

    public void setRoomBean( RoomBean a_roomBean )
    {
        setElement( FIELD_ROOM, a_roomBean );
    }

    /**
     * All four getters use getElement with unchecked generic casts, so only the PList type is
     * checked at runtime.
     */
    public PList<ParticipantBean> getRoomParticipants()
    {
        return (PList<ParticipantBean>) getElement( FIELD_ROOM_PARTICIPANTS );
    }

    public void setRoomParticipants( PList<ParticipantBean> a_roomParticipants )
    {
        setElement( FIELD_ROOM_PARTICIPANTS, a_roomParticipants );
    }

    /**
     * getConferenceParticipants and setConferenceParticipantIds both access field 3, so the two
     * accessors share the same data under different names.
     */
    public PList<CloudObjLong> getConferenceParticipants()
    {
        return (PList<CloudObjLong>) getElement( FIELD_CONFERENCE_PARTICIPANTS );
    }

    public void setConferenceParticipantIds( PList<CloudObjLong> a_conferenceParticipants )
    {
        setElement( FIELD_CONFERENCE_PARTICIPANTS, a_conferenceParticipants );
    }

    public PList<StoryBean> getStories()
    {
        return (PList<StoryBean>) getElement( FIELD_STORIES );
    }

    public void setStories( PList<StoryBean> a_stories )
    {
        setElement( FIELD_STORIES, a_stories );
    }
}
