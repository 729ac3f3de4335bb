/*
 * Request bean for the SIGN_UP command that carries a single phone uid string in field 1.
 * createResponseBean links it to AnonymousSignUpResponseBean, and the bean takes registry number
 * 100.
 */
package com.ralvilin.app.anonymous.model.request.sign;

import com.ralvilin.app.anonymous.model.AppAnonymousBeanRegistry;
import com.ralvilin.app.anonymous.model.AppAnonymousCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class AnonymousSignUpRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_PHONE_UID = 1;
	
	public AnonymousSignUpRequestBean() {
		super(AppAnonymousCommandRequests.SIGN_UP, 1, AppAnonymousBeanRegistry.SIGN_UP_REQ_NUM, FIELDS_COUNT);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new AnonymousSignUpResponseBean();
	}
	
	/**
	 * Reads field 1 through getElementSafe and casts it to String. setPhoneUid is the matching
	 * writer, so the slot is expected to hold a String.
	 */
	public String getPhoneUidSafe() {
		return (String)getElementSafe(FIELD_PHONE_UID);
	}

    public void setPhoneUid(String phoneUid) {
		setElement(FIELD_PHONE_UID, phoneUid);
	}	
}
