/*
 * Holds one validation code record (phone id, user id, code hash, code text and send time) in the
 * inherited Bean slots named by ValidationCodeFields. Setters store the boxed values unchanged and
 * getters cast them back, so each slot must hold the type its getter casts to, or a
 * ClassCastException follows.
 */
package com.ralvilin.app.user.model.code;

import com.ralvilin.app.util.Bean;

public class ValidationCodeBean extends Bean implements ValidationCodeFields
{
	public ValidationCodeBean()
	{
		super(FIELDS_COUNT, 3, 13, 1);
	}

	public void setPhoneId(Long phoneId)
	{
		setElement(FIELD_PHONE_ID, phoneId);
	}

	public Long getPhoneId()
	{
		return (Long)getElement(FIELD_PHONE_ID);
	}

	public void setUserId(Long userId)
	{
		setElement(FIELD_USER_ID, userId);
	}

	public Long getUserId()
	{
		return (Long)getElement(FIELD_USER_ID);
	}

	public void setSmsHash(Long smsHash)
	{
		setElement(FIELD_SMS_HASH, smsHash);
	}

	public Long getSmsHash()
	{
		return (Long)getElement(FIELD_SMS_HASH);
	}

	public void setSmsCode(String smsCode)
	{
		setElement(FIELD_SMS_CODE, smsCode);
	}

	public String getSmsCode()
	{
		return (String)getElement(FIELD_SMS_CODE);
	}

	public void setSent(Long sent)
	{
		setElement(FIELD_SENT, sent);
	}

	public Long getSent()
	{
		return (Long)getElement(FIELD_SENT);
	}
}
