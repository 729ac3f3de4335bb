/*
 * Slot numbers 1 to 4 shared by DeviceBean, DeviceFieldKeys and DeviceValidator.
 */
package com.ralvilin.app.user.model.device;

public interface DeviceFields
{
	public static final int FIELDS_COUNT = 4;

	public static final int FIELD_AUTH_KEY_ID = 1;
	public static final int FIELD_USER_ID = 2;
	public static final int FIELD_DEVICE_TYPE = 3;
	public static final int FIELD_DEVICE_TOKEN = 4;
}
