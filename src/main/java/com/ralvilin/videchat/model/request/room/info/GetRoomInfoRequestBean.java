/*
 * Request bean for the GET_ROOM_INFO command at VERSION 2, which names a room by id in fields 1 to
 * 7. It also carries room, participant and story masks, a flag asking for conference participants,
 * and a story life time and last id. createResponseBean returns a GetRoomInfoResponseBean for the
 * reply.
 */
package com.ralvilin.videchat.model.request.room.info;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetRoomInfoRequestBean extends CommandRequestBean {


    public static final int VERSION_WITHOUT_STORY = 1;
    public static final int VERSION = 2;

    /**
     * FIELDS_COUNT of 7 equals the highest index, FIELD_STORY_MASK, so appending a field means
     * index 8 and a raised count.
     */
    public static final int FIELDS_COUNT = 7;
    public static final int FIELD_ROOM_MASK = 1;
    public static final int FIELD_PARTICIPANT_MASK = 2;
    /**
     * The room id is the only field in this class that is read with getElement rather than
     * getElementSafe.
     */
    public static final int FIELD_ROOM_ID = 3;
    public static final int FIELD_NEED_CONFERENCE_PARTICIPANTS = 4;
    public static final int FIELD_STORY_LIFE_TIME = 5;
    public static final int FIELD_STORY_LAST_ID = 6;
    public static final int FIELD_STORY_MASK = 7;

    public GetRoomInfoRequestBean() {
        super( AppVideoChatCommandRequests.GET_ROOM_INFO, FIELDS_COUNT, 175, VERSION );
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetRoomInfoResponseBean();
    }

    public void setRoomMask( long a_mask )
    {
        setElement( FIELD_ROOM_MASK, a_mask );
    }

    public Long getRoomMask()
    {
        return (Long) getElementSafe( FIELD_ROOM_MASK );
    }

    public void setParticipantMask( long a_mask )
    {
        setElement( FIELD_PARTICIPANT_MASK, a_mask );
    }

    public Long getParticipantMask()
    {
        return (Long) getElementSafe( FIELD_PARTICIPANT_MASK );
    }

    public void setRoomId( Long a_mask )
    {
        setElement( FIELD_ROOM_ID, a_mask );
    }

    public Long getRoomId()
    {
        return (Long) getElement( FIELD_ROOM_ID );
    }

    public void setNeedConferenceParticipants( Boolean a_needConferenceParticipants )
    {
        setElement( FIELD_NEED_CONFERENCE_PARTICIPANTS, a_needConferenceParticipants );
    }

    /**
     * Returns the stored Boolean with no default, whereas isFirstRequestInSession in
     * GetUserRoomsRequestBean maps null to true.
     */
    public Boolean getNeedConferenceParticipants()
    {
        return (Boolean) getElementSafe( FIELD_NEED_CONFERENCE_PARTICIPANTS );
    }

    public void setStoryLifeTime( Long a_storyLifeTime )
    {
        setElement( FIELD_STORY_LIFE_TIME, a_storyLifeTime );
    }

    public Long getStoryLifeTime()
    {
        return (Long) getElementSafe( FIELD_STORY_LIFE_TIME );
    }

    /**
     * The story life time and last id take nullable Long wrappers, while setStoryMask takes a
     * primitive long and can never store null.
     */
    public void setStoryLastId( Long a_storyLastId )
    {
        setElement( FIELD_STORY_LAST_ID, a_storyLastId );
    }

    public Long getStoryLastId()
    {
        return (Long) getElementSafe( FIELD_STORY_LAST_ID );
    }

    public void setStoryMask( long a_storyMask )
    {
        setElement( FIELD_STORY_MASK, a_storyMask );
    }

    public Long getStoryMask()
    {
        return (Long) getElementSafe( FIELD_STORY_MASK );
    }

}
