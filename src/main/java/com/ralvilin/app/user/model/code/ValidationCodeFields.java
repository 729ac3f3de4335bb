/*
 * Slot numbers 1 to 5 for ValidationCodeBean; FIELDS_COUNT matches the highest one.
 */
package com.ralvilin.app.user.model.code;

public interface ValidationCodeFields
{
	public static final int FIELDS_COUNT = 5;

	public static final int FIELD_PHONE_ID = 1;
	public static final int FIELD_USER_ID = 2;
	public static final int FIELD_SMS_HASH = 3;
	public static final int FIELD_SMS_CODE = 4;
	public static final int FIELD_SENT = 5;
}
