/*
 * Carries the contacts-invite command with a PList of InviteContactBean, and createResponseBean
 * supplies an InviteContactsResponseBean for the reply.
 */
package com.ralvilin.app.user.model.request.contact.invite;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;
import com.ralvilin.app.util.PList;

public class InviteContactsRequestBean extends CommandRequestBean {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_CONTACTS = 1;

	public InviteContactsRequestBean() {
		super(AppUserCommandRequests.CONTACTS_INVITE, FIELDS_COUNT, 120, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new InviteContactsResponseBean();
	}

	public void setContacts(PList<InviteContactBean> contacts) {
		setElement(FIELD_CONTACTS, contacts);
	}

	/**
	 * The cast is unchecked, so the element type is kept only by setContacts and a wrong list
	 * fails only when its items are read.
	 */
	public PList<InviteContactBean> getContacts() {
		return (PList<InviteContactBean>) getElement(FIELD_CONTACTS);
	}
}
