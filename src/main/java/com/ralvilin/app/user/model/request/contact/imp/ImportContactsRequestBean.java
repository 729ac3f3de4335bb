/*
 * Carries the contacts-import command with a PList of ImportContactBean, and createResponseBean
 * supplies an ImportContactsResponseBean for the reply.
 */
package com.ralvilin.app.user.model.request.contact.imp;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;
import com.ralvilin.app.util.PList;

public class ImportContactsRequestBean extends CommandRequestBean {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_CONTACTS = 1;

	public ImportContactsRequestBean() {
		super(AppUserCommandRequests.CONTACTS_IMPORT, FIELDS_COUNT, 107, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new ImportContactsResponseBean();
	}

	public void setContacts(PList<ImportContactBean> contacts) {
		setElement(FIELD_CONTACTS, contacts);
	}

	/**
	 * The cast is unchecked, and only setContacts keeps the element type.
	 */
	public PList<ImportContactBean> getContacts() {
		return (PList<ImportContactBean>) getElement(FIELD_CONTACTS);
	}
}
