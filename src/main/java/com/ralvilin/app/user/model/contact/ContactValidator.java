/*
 * Normalises a contact name: null becomes "-", and other names are trimmed and cut to 255
 * characters.
 */
package com.ralvilin.app.user.model.contact;

public class ContactValidator implements ContactFields
{
	public static String validateContactName(String givenName)
	{
		if (givenName == null)
			return "-";

		final String s = givenName.trim();

		if (s.length() > 255)
			return s.substring(0, 255);

		return s;
	}
}
