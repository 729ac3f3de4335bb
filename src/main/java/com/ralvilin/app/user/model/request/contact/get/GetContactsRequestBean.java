/*
 * Carries the contacts-get command with one Long mask field, and createResponseBean pairs it with
 * GetContactsResponseBean so a caller gets the matching reply type.
 */
package com.ralvilin.app.user.model.request.contact.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class GetContactsRequestBean extends CommandRequestBean {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_MASK = 1;

	public GetContactsRequestBean() {
		super(AppUserCommandRequests.CONTACTS_GET, FIELDS_COUNT, 118, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new GetContactsResponseBean();
	}

	/**
	 * The mask is passed to the base bean as given, including null.
	 */
	public void setContactMask(Long mask) {
		setElement(FIELD_MASK, mask);
	}

	public Long getContactMask() {
		return (Long) getElement(FIELD_MASK);
	}
}
