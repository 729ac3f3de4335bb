/*
 * Holds one authentication key record in the inherited Bean slots, using the slot numbers from
 * AuthKeyFields. Each setter writes one slot and each getter reads it back with a cast, so a slot
 * must hold the type its getter casts to. Version and status are widened to long when written and
 * narrowed when read, so those setters store a Long. The user country and device getters read
 * through getElementSafe, while the other getters use getElement.
 */
package com.ralvilin.app.user.model.authkey;

import com.ralvilin.app.util.Bean;

public class AuthKeyBean extends Bean implements AuthKeyFields
{
	public AuthKeyBean()
	{
		super(FIELDS_COUNT, 3, 10, 1);
	}

	/**
	 * Codes written through setStatus; they are plain ints, and nothing here rejects other
	 * numbers.
	 */
	public static interface Status
	{
		public static final int STATUS_HANDSHAKED = 0;
		public static final int STATUS_DENIED = 1;
		public static final int STATUS_CREATED = 2;
	}

	public void setId(Long id)
	{
		setElement(FIELD_ID, id);
	}

	public Long getId()
	{
		return (Long)getElement(FIELD_ID);
	}

	public void setVersion(short version)
	{
		setElement(FIELD_VERSION, (long)version);
	}

	public short getVersion()
	{
		// Reads the Long slot, unboxes it and narrows it to short; a null in the slot makes the
		// unboxing throw NullPointerException.
		return (short)((long)(Long)getElement(FIELD_VERSION));
	}

	public void setKey(byte[] key)
	{
		setElement(FIELD_KEY, key);
	}

	public byte[] getKey()
	{
		return (byte[])getElement(FIELD_KEY);
	}

	public void setCreated(Long created)
	{
		setElement(FIELD_CREATED, created);
	}

	public Long getCreated()
	{
		return (Long)getElement(FIELD_CREATED);
	}

	public void setStatus(int status)
	{
		setElement(FIELD_STATUS, (long)status);
	}

	public int getStatus()
	{
		return (int)((long)(Long)getElement(FIELD_STATUS));
	}

	public void setUserId(Long userId)
	{
		setElement(FIELD_USER_ID, userId);
	}

	public Long getUserId()
	{
		return (Long)getElement(FIELD_USER_ID);
	}

	public void setUserCountry(String userCountry)
	{
		setElement(FIELD_USER_COUNTRY, userCountry);
	}

	public String getUserCountry()
	{
		return (String)getElementSafe(FIELD_USER_COUNTRY);
	}

	public Long getDeviceType()
	{
		return (Long)getElementSafe(FIELD_DEVICE_TYPE);
	}

	public void setDeviceType(Long deviceType)
	{
		setElement(FIELD_DEVICE_TYPE, deviceType);
	}

	public String getDeviceModel()
	{
		return (String)getElementSafe(FIELD_DEVICE_MODEL);
	}

	public void setDeviceModel(String deviceModel)
	{
		setElement(FIELD_DEVICE_MODEL, deviceModel);
	}

	public String getDeviceOsVersion()
	{
		return (String)getElementSafe(FIELD_DEVICE_OS);
	}

	public void setDeviceOsVersion(String deviceOsVersion)
	{
		setElement(FIELD_DEVICE_OS, deviceOsVersion);
	}
}
