/*
 * Event with no fields whose string form is the fixed text UsersRefresh.
 */
package com.ralvilin.android.app.user;

public class UsersRefreshEvent
{
	@Override
	public String toString()
	{
		return "UsersRefresh";
	}
}
