/*
 * Carries the phone-check command with one phone string, and createResponseBean pairs it with
 * CheckPhoneResponseBean so a caller gets the matching reply type.
 */
package com.ralvilin.app.user.model.request.phone.check;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class CheckPhoneRequestBean extends CommandRequestBean {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_PHONE = 1;

	public CheckPhoneRequestBean() {
		super(AppUserCommandRequests.PHONE_CHECK, FIELDS_COUNT, 100, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new CheckPhoneResponseBean();
	}

	/**
	 * Returns the stored String, or null when no phone has been set.
	 */
	public String getPhone() {
		return (String) getElement(FIELD_PHONE);
	}

	public void setPhone(String phone) {
		setElement(FIELD_PHONE, phone);
	}
}
