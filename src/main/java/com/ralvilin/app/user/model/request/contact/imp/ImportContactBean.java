/*
 * Describes one contact to import, with phone, first name and last name kept as String elements in
 * three indexed slots.
 */
package com.ralvilin.app.user.model.request.contact.imp;

import com.ralvilin.app.util.Bean;

public class ImportContactBean extends Bean {

	public static final int FIELDS_COUNT = 3;

	public static final int FIELD_PHONE = 1;
	public static final int FIELD_FIRST_NAME = 2;
	public static final int FIELD_LAST_NAME = 3;

	public ImportContactBean() {
		super(FIELDS_COUNT, 3, 109, 1);
	}

	public void setPhone(String phone) {
		setElement(FIELD_PHONE, phone);
	}

	/**
	 * Each getter casts its slot back to String, so each slot must only be written through its
	 * typed setter.
	 */
	public String getPhone() {
		return (String) getElement(FIELD_PHONE);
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
