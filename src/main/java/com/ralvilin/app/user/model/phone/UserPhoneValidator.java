/*
 * Validates a user phone under the name userPhone, naming its fields through UserPhoneFieldKeys
 * and exposing one shared SINGLETON instance.
 */
package com.ralvilin.app.user.model.phone;

import com.ralvilin.app.model.validation.BeanValidator;

public class UserPhoneValidator extends BeanValidator implements UserPhoneFields {

	public static final UserPhoneValidator SINGLETON = new UserPhoneValidator();

	public UserPhoneValidator() {
		super("userPhone", new UserPhoneFieldKeys());
	}

	@Override
	protected void setFieldValidators() {
		// Id, national code and country code must be present and convert to Long, while the user
		// id may be absent but must convert when given.
		setValidator(FIELD_ID, interrupted(required(), toLong()));
		setValidator(FIELD_NATIONAL_CODE, interrupted(required(), toLong()));
		setValidator(FIELD_COUNTRY_CODE, interrupted(required(), toLong()));
		setValidator(FIELD_USER_ID, optional(toLong()));
	}
}
