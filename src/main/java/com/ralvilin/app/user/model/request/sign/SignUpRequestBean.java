/*
 * Sign-up request with five element slots. Phone, sms hash and code sit in slots 1 to 3, matching
 * the sign-in request, and first and last name follow in slots 4 and 5. Its reply is a
 * SignResponseBean, the same type that sign-in returns, so callers handle both outcomes alike.
 */
package com.ralvilin.app.user.model.request.sign;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class SignUpRequestBean extends CommandRequestBean {
	/**
	 * Equals the highest field index, 5, so slots 1 to 5 each hold exactly one of the fields
	 * below.
	 */
	public static final int FIELDS_COUNT = 5;
	public static final int FIELD_PHONE = 1;
	public static final int FIELD_SMS_HASH = 2;
	public static final int FIELD_SMS_CODE = 3;
	public static final int FIELD_FIRST_NAME = 4;
	public static final int FIELD_LAST_NAME = 5;

	public SignUpRequestBean() {
		super(AppUserCommandRequests.SIGN_UP, FIELDS_COUNT, 105, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new SignResponseBean();
	}

	///// FIELDS /////

	public void setPhone(String phone) {
		setElement(FIELD_PHONE, phone);
	}

	public String getPhone() {
		return (String) getElement(FIELD_PHONE);
	}

	public void setSmsHash(Long smsHash) {
		setElement(FIELD_SMS_HASH, smsHash);
	}

	public Long getSmsHash() {
		return (Long) getElement(FIELD_SMS_HASH);
	}

	public void setCode(String code) {
		setElement(FIELD_SMS_CODE, code);
	}

	public String getCode() {
		return (String) getElement(FIELD_SMS_CODE);
	}

	public void setFirstName(String firstName) {
		setElement(FIELD_FIRST_NAME, firstName);
	}

	public String getFirstName() {
		return (String) getElement(FIELD_FIRST_NAME);
	}

	public void setLastName(String lastName) {
		setElement(FIELD_LAST_NAME, lastName);
	}

	public String getLastName() {
		return (String) getElement(FIELD_LAST_NAME);
	}
}
