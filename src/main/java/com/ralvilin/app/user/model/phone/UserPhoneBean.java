/*
 * Holds one user phone record as indexed elements of the base bean, keyed by the UserPhoneFields
 * numbers, with each getter casting its slot back to the type its setter stored.
 */
package com.ralvilin.app.user.model.phone;

import com.ralvilin.app.util.Bean;

public class UserPhoneBean extends Bean implements UserPhoneFields {

	public UserPhoneBean() {
		super(FIELDS_COUNT, 3, 16, 1);
	}

	public void setId(Long id) {
		setElement(FIELD_ID, id);
	}

	public Long getId() {
		return (Long) getElement(FIELD_ID);
	}

	public void setNationalCode(Long nationalCode) {
		setElement(FIELD_NATIONAL_CODE, nationalCode);
	}

	public Long getNationalCode() {
		return (Long) getElement(FIELD_NATIONAL_CODE);
	}

	/**
	 * The country code is widened to Long on the way in, so its slot holds the same type as the
	 * other numeric fields.
	 */
	public void setCountryCode(int countryCode) {
		setElement(FIELD_COUNTRY_CODE, Integer.valueOf(countryCode).longValue());
	}

	/**
	 * The getter casts to Long and narrows, so reading before any set throws on unboxing.
	 */
	public int getCountryCode() {
		return ((Long) getElement(FIELD_COUNTRY_CODE)).intValue();
	}

	public void setUserId(Long userId) {
		setElement(FIELD_USER_ID, userId);
	}

	public Long getUserId() {
		return (Long) getElement(FIELD_USER_ID);
	}
}
