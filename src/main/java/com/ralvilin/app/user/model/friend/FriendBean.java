/*
 * Holds one friendship link from a user to a friend, with a reason, a status and a last
 * communication time, in Bean slots from FriendFields. Reason and status are ints widened to Long
 * when written and narrowed when read; the other values are stored as given.
 */
package com.ralvilin.app.user.model.friend;

import com.ralvilin.app.util.Bean;

public class FriendBean extends Bean implements FriendFields
{
	/**
	 * Values for setStatus; nothing here rejects other numbers.
	 */
	public static interface Status
	{
		public static final int VISIBLE = 0;
		public static final int BLOCKED = 1;
	}

	public FriendBean()
	{
		super(FIELDS_COUNT, 3, 14, 1);
	}

	public void setUserId(Long userId)
	{
		setElement(FIELD_USER_ID, userId);
	}

	public Long getUserId()
	{
		return (Long)getElement(FIELD_USER_ID);
	}

	public void setFriendId(Long friendId)
	{
		setElement(FIELD_FRIEND_ID, friendId);
	}

	public Long getFriendId()
	{
		return (Long)getElement(FIELD_FRIEND_ID);
	}

	public void setFriendshipReason(int friendshipReason)
	{
		setElement(FIELD_FRIENDSHIP_REASON, (long)friendshipReason);
	}

	public int getFriendshipReason()
	{
		return (int)((long)(Long)getElement(FIELD_FRIENDSHIP_REASON));
	}

	public void setStatus(int status)
	{
		setElement(FIELD_STATUS, (long)status);
	}

	public int getStatus()
	{
		return (int)((long)(Long)getElement(FIELD_STATUS));
	}

	public Long getLastCommunicated()
	{
		return (Long)getElement(FIELD_LAST_COMMUNICATED);
	}

	public void setLastCommunicated(Long lastCommunicated)
	{
		setElement(FIELD_LAST_COMMUNICATED, lastCommunicated);
	}
}
