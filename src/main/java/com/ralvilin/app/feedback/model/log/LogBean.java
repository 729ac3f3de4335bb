/*
 * Log record holding the id, user id, created value and status as Long elements; the constructor's
 * 6 and 1 match the feedback module number and LOG_NUM.
 */
package com.ralvilin.app.feedback.model.log;

import com.ralvilin.app.util.Bean;

public class LogBean extends Bean implements LogFields
{
	public LogBean()
	{
		super(FIELDS_COUNT, 6, 1, 1);
	}

	public void setId(Long id)
	{
		setElement(FIELD_ID, id);
	}

	public Long getId()
	{
		return (Long) getElement(FIELD_ID);
	}

	public void setCreated(Long created)
	{
		setElement(FIELD_CREATED, created);
	}

	public Long getCreated()
	{
		return (Long) getElement(FIELD_CREATED);
	}

	/**
	 * Widens the int to long so the stored element is a Long, which getStatus casts back; for
	 * example, Status.UPLOADING is stored as 1L and read back as 1.
	 */
	public void setStatus(int status)
	{
		setElement(FIELD_STATUS, (long)status);
	}

	public int getStatus()
	{
		// A null element makes this unboxing throw NullPointerException.
		return ((Long) getElement(FIELD_STATUS)).intValue();
	}

	public void setUserId(Long userId)
	{
		setElement(FIELD_USER_ID, userId);
	}

	public Long getUserId()
	{
		return (Long) getElement(FIELD_USER_ID);
	}

	public static interface Status
	{
		int COMPLETED = 0;
		int UPLOADING = 1;
	}
}
