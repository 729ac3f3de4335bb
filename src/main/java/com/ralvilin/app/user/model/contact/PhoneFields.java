/*
 * Slot numbers 1 to 4 for PhoneBean, with FIELDS_COUNT equal to the highest one.
 */
package com.ralvilin.app.user.model.contact;

public interface PhoneFields
{
	public static final int FIELDS_COUNT = 4;

	public static final int FIELD_SOURCE = 1;
	public static final int FIELD_NATIONAL_CODE = 2;
	public static final int FIELD_COUNTRY_CODE = 3;
	public static final int FIELD_COUNTRY = 4;
}
