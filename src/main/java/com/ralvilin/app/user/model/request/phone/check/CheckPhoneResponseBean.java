/*
 * Answers a phone check with two Boolean flags, one for whether the phone is registered and one
 * for whether an SMS was sent.
 */
package com.ralvilin.app.user.model.request.phone.check;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class CheckPhoneResponseBean extends CommandResponseBean implements AppUserBeanRegistry {

	public static final int FIELDS_COUNT = 2;

	public static final int FIELD_REGISTERED = 1;
	public static final int FIELD_SMS_SENT = 2;

	public CheckPhoneResponseBean() {
		super(FIELDS_COUNT, 3, 101, 1);
	}

	/**
	 * The flags are boxed Booleans, so either may be null when left unset, and callers must check
	 * before unboxing.
	 */
	public void setRegistered(Boolean registered) {
		setElement(FIELD_REGISTERED, registered);
	}

	public Boolean getRegistered() {
		return (Boolean) getElement(FIELD_REGISTERED);
	}

	public void setSmsSent(Boolean smsSent) {
		setElement(FIELD_SMS_SENT, smsSent);
	}

	public Boolean getSmsSent() {
		return (Boolean) getElement(FIELD_SMS_SENT);
	}
}
