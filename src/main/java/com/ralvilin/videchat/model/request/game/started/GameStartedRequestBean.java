/*
 * Reports a started game under the GAME_STARTED command with two fields: the room id as a Long in
 * slot 1 and the game name as a String in slot 2. The paired GameStartedResponseBean exposes no
 * accessors.
 */
package com.ralvilin.videchat.model.request.game.started;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GameStartedRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_ROOM_ID = 1;
	public static final int FIELD_GAME_NAME = 2;

	public GameStartedRequestBean()
	{
		super(AppVideoChatCommandRequests.GAME_STARTED, FIELDS_COUNT, 190, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new GameStartedResponseBean();
	}

	public void setRoomId(final Long roomId)
	{
		setElement(FIELD_ROOM_ID, roomId);
	}

	public Long getRoomId()
	{
		// Read with getElement and a cast, so a slot holding anything but a Long throws
		// ClassCastException.
		return (Long) getElement(FIELD_ROOM_ID);
	}

	public void setGameName(final String gameName)
	{
		setElement(FIELD_GAME_NAME, gameName);
	}

	public String getGameName()
	{
		return (String) getElement(FIELD_GAME_NAME);
	}
}
