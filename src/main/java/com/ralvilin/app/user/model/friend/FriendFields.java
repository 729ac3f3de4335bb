/*
 * Slot numbers 1 to 5 for FriendBean, with FIELDS_COUNT equal to the highest number.
 */
package com.ralvilin.app.user.model.friend;

public interface FriendFields
{
	public static final int FIELDS_COUNT = 5;

	public static final int FIELD_USER_ID = 1;
	public static final int FIELD_FRIEND_ID = 2;
	public static final int FIELD_FRIENDSHIP_REASON = 3;
	public static final int FIELD_STATUS = 4;
	public static final int FIELD_LAST_COMMUNICATED = 5;
}
