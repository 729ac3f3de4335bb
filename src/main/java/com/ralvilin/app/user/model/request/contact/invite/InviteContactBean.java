/*
 * Describes one contact to invite, known only by a phone string in a single slot.
 */
package com.ralvilin.app.user.model.request.contact.invite;

import com.ralvilin.app.util.Bean;

public class InviteContactBean extends Bean {

	public static final int FIELDS_COUNT = 1;

	public static final int FIELD_PHONE = 1;

	public InviteContactBean() {
		super(FIELDS_COUNT, 3, 122, 1);
	}

	/**
	 * Runs the base setup before storing the phone.
	 */
	public InviteContactBean(String phone) {
		this();
		setPhone(phone);
	}

	public void setPhone(String phone) {
		setElement(FIELD_PHONE, phone);
	}

	public String getPhone() {
		return (String) getElement(FIELD_PHONE);
	}
}
