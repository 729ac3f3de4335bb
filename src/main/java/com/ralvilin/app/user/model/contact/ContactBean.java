/*
 * Holds one contact entry for a user: the phone as client text plus national and country codes,
 * first and last names, a status and the linked contact user id. Values sit in Bean slots numbered
 * by ContactFields; status and country code are stored as Long and narrowed back to int when read.
 */
package com.ralvilin.app.user.model.contact;

import com.ralvilin.app.util.Bean;

public class ContactBean extends Bean implements ContactFields
{
	/**
	 * Values written through setStatus; nothing here rejects other numbers.
	 */
	public static interface Status
	{
		public static final int FAKE = 0;
		public static final int ASSIGNED = 1;
	}

	public ContactBean()
	{
		super(FIELDS_COUNT, 3, 12, 1);
	}

	public void setUserId(Long userId)
	{
		setElement(FIELD_USER_ID, userId);
	}

	public Long getUserId()
	{
		return (Long)getElement(FIELD_USER_ID);
	}

	public void setStatus(int status)
	{
		setElement(FIELD_STATUS, (long)status);
	}

	public int getStatus()
	{
		return (int)((long)(Long)getElement(FIELD_STATUS));
	}

	public void setClientPhone(String clientPhone)
	{
		setElement(FIELD_CLIENT_PHONE, clientPhone);
	}

	public String getClientPhone()
	{
		return (String)getElement(FIELD_CLIENT_PHONE);
	}

	public void setPhoneNationalCode(Long phoneNationalCode)
	{
		setElement(FIELD_PHONE_NATIONAL_CODE, phoneNationalCode);
	}

	public Long getPhoneNationalCode()
	{
		return (Long)getElement(FIELD_PHONE_NATIONAL_CODE);
	}

	public void setPhoneCountryCode(int phoneCountryCode)
	{
		setElement(FIELD_PHONE_COUNTRY_CODE, (long)phoneCountryCode);
	}

	public int getPhoneCountryCode()
	{
		// A country code of 44 is stored as 44L and read back as 44; a null in the slot throws
		// NullPointerException on unboxing.
		return (int)((long)(Long)getElement(FIELD_PHONE_COUNTRY_CODE));
	}

	public void setFirstName(String firstName)
	{
		setElement(FIELD_FIRST_NAME, firstName);
	}

	public String getFirstName()
	{
		return (String)getElement(FIELD_FIRST_NAME);
	}

	public void setLastName(String lastName)
	{
		setElement(FIELD_LAST_NAME, lastName);
	}

	public String getLastName()
	{
		return (String)getElement(FIELD_LAST_NAME);
	}

	public void setContactUserId(Long contactUserId)
	{
		setElement(FIELD_CONTACT_USER_ID, contactUserId);
	}

	public Long getContactUserId()
	{
		return (Long)getElement(FIELD_CONTACT_USER_ID);
	}
}
