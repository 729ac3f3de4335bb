/*
 * Gives each of the four device slots its string name through FieldKeys; DeviceValidator is built
 * with this map.
 */
package com.ralvilin.app.user.model.device;

import com.ralvilin.app.model.FieldKeys;

public class DeviceFieldKeys extends FieldKeys implements DeviceFields
{
	public DeviceFieldKeys()
	{
		super(FIELDS_COUNT);
	}

	@Override
	protected void setFieldKeys()
	{
		setKey(FIELD_AUTH_KEY_ID, "auth_key_id");
		setKey(FIELD_USER_ID, "user_id");
		setKey(FIELD_DEVICE_TYPE, "device_type");
		setKey(FIELD_DEVICE_TOKEN, "device_token");
	}
}
