/*
 * Holds the reply to contacts-get as a PList of ContactBean in its single field.
 */
package com.ralvilin.app.user.model.request.contact.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.user.model.contact.ContactBean;
import com.ralvilin.app.util.PList;

public class GetContactsResponseBean extends CommandResponseBean implements AppUserBeanRegistry {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_CONTACTS = 1;

	/**
	 * Chains to the no-argument constructor first so the base bean is set up before the list is
	 * stored.
	 */
	public GetContactsResponseBean(PList<ContactBean> contacts) {
		this();
		setContacts(contacts);
	}

	public GetContactsResponseBean() {
		super(FIELDS_COUNT, 3, 119, 1);
	}

	public void setContacts(PList<ContactBean> contacts) {
		setElement(FIELD_CONTACTS, contacts);
	}

	/**
	 * The cast is unchecked because the slot is untyped, so a list of other elements would fail
	 * only when its items are read.
	 */
	@SuppressWarnings("unchecked")
	public PList<ContactBean> getContacts() {
		return (PList<ContactBean>) getElement(FIELD_CONTACTS);
	}
}
