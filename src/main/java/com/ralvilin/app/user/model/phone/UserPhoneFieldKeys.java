/*
 * Maps each UserPhoneFields index to the string key it is known by, in a FieldKeys sized by
 * FIELDS_COUNT and filled in the setFieldKeys override.
 */
package com.ralvilin.app.user.model.phone;

import com.ralvilin.app.model.FieldKeys;

public class UserPhoneFieldKeys extends FieldKeys implements UserPhoneFields {

	public UserPhoneFieldKeys() {
		super(FIELDS_COUNT);
	}

	@Override
	protected void setFieldKeys() {
		setKey(FIELD_ID, "phone_id");
		setKey(FIELD_NATIONAL_CODE, "national_code");
		setKey(FIELD_COUNTRY_CODE, "country_code");
		setKey(FIELD_USER_ID, "user_id");
	}
}
