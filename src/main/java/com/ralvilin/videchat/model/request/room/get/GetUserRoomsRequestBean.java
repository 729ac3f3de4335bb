/*
 * Request bean for the GET_USER_ROOMS command, built at VERSION 2: callers set room, participant
 * and story masks, a story life time and a first-request flag in fields 1 to 5, and
 * createResponseBean yields a GetUserRoomsResponseBean to read the reply into. The mask setters
 * take a primitive long, while the life-time and flag setters accept wrappers that may be null.
 */
package com.ralvilin.videchat.model.request.room.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetUserRoomsRequestBean extends CommandRequestBean {

    /**
     * The constructor passes VERSION (2), and VERSION_WITHOUT_STORY names version 1.
     */
    public static final int VERSION_WITHOUT_STORY = 1;
    public static final int VERSION = 2;

    public static final int FIELDS_COUNT = 5;
    public static final int FIELD_ROOM_MASK = 1;
    public static final int FIELD_PARTICIPANT_MASK = 2;
    public static final int FIELD_FIRST_REQUEST_IN_SESSION = 3;
    public static final int FIELD_STORY_LIFE_TIME = 4;
    public static final int FIELD_STORY_MASK = 5;

    public GetUserRoomsRequestBean() {
        super( AppVideoChatCommandRequests.GET_USER_ROOMS, FIELDS_COUNT, 116, VERSION );
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetUserRoomsResponseBean();
    }

    /**
     * Because the parameter is a primitive long, this setter can never store null, unlike
     * setStoryLifeTime; the getter's cast requires the stored element to be a Long.
     */
    public void setRoomMask( long a_mask ) {
        setElement( FIELD_ROOM_MASK, a_mask );
    }

    public Long getRoomMask() {
        return (Long) getElementSafe( FIELD_ROOM_MASK );
    }

    public void setParticipantMask( long a_mask ) {
        setElement( FIELD_PARTICIPANT_MASK, a_mask );
    }

    public Long getParticipantMask() {
        return (Long) getElementSafe( FIELD_PARTICIPANT_MASK );
    }

    public void setFirstRequestInSession( Boolean a_firstRequestInSession ) { setElement( FIELD_FIRST_REQUEST_IN_SESSION, a_firstRequestInSession ); }

    /**
     * A missing flag counts as a first request: null gives true, and otherwise the stored Boolean
     * is unboxed, so Boolean.FALSE gives false.
     */
    public boolean isFirstRequestInSession() {
        Boolean val = (Boolean) getElementSafe( FIELD_FIRST_REQUEST_IN_SESSION );
        return val == null ? true : val;
    }

    public void setStoryLifeTime( Long a_storyLifeTime )
    {
        setElement( FIELD_STORY_LIFE_TIME, a_storyLifeTime );
    }

    public Long getStoryLifeTime()
    {
        return (Long) getElementSafe( FIELD_STORY_LIFE_TIME );
    }

    public void setStoryMask( long a_mask )
    {
        setElement( FIELD_STORY_MASK, a_mask );
    }

    public Long getStoryMask()
    {
        return (Long) getElementSafe( FIELD_STORY_MASK );
    }

}
