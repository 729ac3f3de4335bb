/*
 * Maps auth key slot numbers to string names through the FieldKeys base, which is sized by
 * FIELDS_COUNT; names are set here only for the id through user_id slots.
 */
package com.ralvilin.app.user.model.authkey;

import com.ralvilin.app.model.FieldKeys;

public class AuthKeyFieldKeys extends FieldKeys implements AuthKeyFields
{
	public AuthKeyFieldKeys()
	{
		super(FIELDS_COUNT);
	}

	@Override
	protected void setFieldKeys()
	{
		setKey(FIELD_ID, "id");
		setKey(FIELD_VERSION, "version");
		setKey(FIELD_KEY, "key");
		setKey(FIELD_CREATED, "created");
		setKey(FIELD_STATUS, "status");
		setKey(FIELD_USER_ID, "user_id");
	}
}
