/*
 * Gives the field numbering shared by the phone bean, key map and validator, with indices running
 * from 1 to FIELDS_COUNT.
 */
package com.ralvilin.app.user.model.phone;

public interface UserPhoneFields {
	public static final int FIELDS_COUNT = 4;

	public static final int FIELD_ID = 1;
	public static final int FIELD_NATIONAL_CODE = 2;
	public static final int FIELD_COUNTRY_CODE = 3;
	public static final int FIELD_USER_ID = 4;
}
