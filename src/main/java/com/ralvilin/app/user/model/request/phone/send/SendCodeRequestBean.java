/*
 * Models a request that sends a phone number and a language string, stored in the superclass's
 * element slots 1 and 2. FIELDS_COUNT equals the highest field index, so each index from 1 to 2
 * names one field. createResponseBean pairs the request with SendCodeResponseBean, so callers set
 * both fields and then read the reply through that type.
 */
package com.ralvilin.app.user.model.request.phone.send;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class SendCodeRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_PHONE = 1;
	public static final int FIELD_LANGUAGE = 2;

	public SendCodeRequestBean() {
		super(AppUserCommandRequests.PHONE_SEND_CODE, FIELDS_COUNT, 102, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new SendCodeResponseBean();
	}

	///// FIELDS /////
	public void setPhone(String phone) {
		setElement(FIELD_PHONE, phone);
	}

	public String getPhone() {
		return (String) getElement(FIELD_PHONE);
	}

	public void setLanguage(String language) {
		setElement(FIELD_LANGUAGE, language);
	}

	public String getLanguage() {
		return (String) getElement(FIELD_LANGUAGE);
	}
}
