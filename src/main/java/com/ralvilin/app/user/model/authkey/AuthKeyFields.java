/*
 * Slot numbers for AuthKeyBean and AuthKeyFieldKeys, running from 1 up to FIELDS_COUNT, which is
 * 10.
 */
package com.ralvilin.app.user.model.authkey;

public interface AuthKeyFields
{
	public static final int FIELDS_COUNT = 10;

	public static final int FIELD_ID = 1;
	public static final int FIELD_VERSION = 3;
	/**
	 * Key is slot 2 and version is slot 3, so the numbers do not follow the order of declaration.
	 */
	public static final int FIELD_KEY = 2;
	public static final int FIELD_CREATED = 4;
	public static final int FIELD_STATUS = 5;
	public static final int FIELD_USER_ID = 6;
	public static final int FIELD_USER_COUNTRY = 7;
	public static final int FIELD_DEVICE_TYPE = 8;
	public static final int FIELD_DEVICE_MODEL = 9;
	public static final int FIELD_DEVICE_OS = 10;
}
