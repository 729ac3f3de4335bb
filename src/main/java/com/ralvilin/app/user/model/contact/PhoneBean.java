/*
 * Holds one phone number as a source string, a national number, a country code and a country, in
 * Bean slots from PhoneFields. The country code is widened to Long when written and narrowed to
 * int when read; the other values are stored as given.
 */
package com.ralvilin.app.user.model.contact;

import com.ralvilin.app.util.Bean;

public class PhoneBean extends Bean implements PhoneFields
{
	public PhoneBean()
	{
		super(FIELDS_COUNT, 3, 15, 1);
	}

	public void setSource(String source)
	{
		setElement(FIELD_SOURCE, source);
	}

	public String getSource()
	{
		return (String)getElement(FIELD_SOURCE);
	}

	public void setNationalCode(Long nationalCode)
	{
		setElement(FIELD_NATIONAL_CODE, nationalCode);
	}

	public Long getNationalCode()
	{
		return (Long)getElement(FIELD_NATIONAL_CODE);
	}

	public void setCountryCode(int countryCode)
	{
		setElement(FIELD_COUNTRY_CODE, (long)countryCode);
	}

	public int getCountryCode()
	{
		return (int)((long)(Long)getElement(FIELD_COUNTRY_CODE));
	}

	public void setCountry(String country)
	{
		setElement(FIELD_COUNTRY, country);
	}

	public String getCountry()
	{
		return (String)getElement(FIELD_COUNTRY);
	}
}
