/*
 * Links a device token and device type to a user id and an auth key id, stored in Bean slots from
 * DeviceFields. The type is written as its num value and read back through DeviceType.getFromNum.
 * The stored number must therefore be a valid position in DeviceType.
 */
package com.ralvilin.app.user.model.device;

import com.ralvilin.app.util.Bean;

public class DeviceBean extends Bean implements DeviceFields
{
	public DeviceBean()
	{
		super(FIELDS_COUNT, 3, 17, 1);
	}

	public Long getAuthKeyId()
	{
		return (Long)getElement(FIELD_AUTH_KEY_ID);
	}

	public void setAuthKeyId(Long authKeyId)
	{
		setElement(FIELD_AUTH_KEY_ID, authKeyId);
	}

	public Long getUserId()
	{
		return (Long)getElement(FIELD_USER_ID);
	}

	public void setUserId(Long userId)
	{
		setElement(FIELD_USER_ID, userId);
	}

	public DeviceType getDeviceType()
	{
		return DeviceType.getFromNum((int)((long)(Long)getElement(FIELD_DEVICE_TYPE)));
	}

	public void setDeviceType(DeviceType deviceType)
	{
		// A null deviceType throws NullPointerException here.
		setElement(FIELD_DEVICE_TYPE, (long)deviceType.num);
	}

	public String getDeviceToken()
	{
		return (String)getElement(FIELD_DEVICE_TOKEN);
	}

	public void setDeviceToken(String deviceToken)
	{
		setElement(FIELD_DEVICE_TOKEN, deviceToken);
	}

	@Override
	public String toString()
	{
		return "{token: " + getElementSafe(FIELD_DEVICE_TOKEN) +
				", user: " + getElementSafe(FIELD_USER_ID) + "}";
	}
}
