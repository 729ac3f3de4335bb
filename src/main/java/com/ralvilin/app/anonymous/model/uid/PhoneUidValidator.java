/*
 * Validates phone uid data under the name phone_uid, using the keys from PhoneUidFieldKeys.
 * SINGLETON offers one shared instance.
 */
package com.ralvilin.app.anonymous.model.uid;

import com.ralvilin.app.model.validation.BeanValidator;

public class PhoneUidValidator extends BeanValidator implements PhoneUidFields {

	public static final PhoneUidValidator SINGLETON = new PhoneUidValidator();
	
	public PhoneUidValidator() {
		super("phone_uid", new PhoneUidFieldKeys());
	}

	@Override
	protected void setFieldValidators() {
		// Both ids must be present and convert to Long, and the uid must be present and at most
		// 128 characters long.
		setValidator(FIELD_ID, interrupted(required(), toLong()));
		setValidator(FIELD_USER_ID, interrupted(required(), toLong()));
		setValidator(FIELD_PHONE_UID, interrupted(required(), maxLength(128)));
	}	
}
