/*
 * Event carrying an AppError value, which is also shown in its string form.
 */
package com.ralvilin.android.app.user;

import com.ralvilin.app.util.AppError;

public class UsersRefreshedEvent
{

	public final AppError error;

	public UsersRefreshedEvent( AppError error )
	{
		this.error = error;
	}

	@Override
	public String toString()
	{
		return "UsersRefreshed:" + error;
	}

}
