/*
 * Slot numbers 1 to 8 for ContactBean. FIELDS_COUNT equals the highest number, so adding a field
 * means adding a constant and raising the count to keep them equal.
 */
package com.ralvilin.app.user.model.contact;

public interface ContactFields
{
	public static final int FIELDS_COUNT = 8;

	public static final int FIELD_USER_ID = 1;
	public static final int FIELD_STATUS = 2;
	public static final int FIELD_CLIENT_PHONE = 3;
	public static final int FIELD_PHONE_NATIONAL_CODE = 4;
	public static final int FIELD_PHONE_COUNTRY_CODE = 5;
	public static final int FIELD_FIRST_NAME = 6;
	public static final int FIELD_LAST_NAME = 7;
	public static final int FIELD_CONTACT_USER_ID = 8;
}
