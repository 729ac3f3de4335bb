/*
 * Reply to the send-code request, holding a Long sms hash in element slot 1 and a String code in
 * slot 2. Values pass only through the typed setters and getters, and each getter casts the stored
 * element back to its type on read.
 */
package com.ralvilin.app.user.model.request.phone.send;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class SendCodeResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_SMS_HASH = 1;
    public static final int FIELD_CODE = 2;

	public SendCodeResponseBean() {
		super(FIELDS_COUNT, 3, 103, 1);
	}

	///// FIELDS /////
	public void setSmsHash(Long smsHash) {
		setElement(FIELD_SMS_HASH, smsHash);
	}

	public Long getSmsHash() {
		return (Long) getElement(FIELD_SMS_HASH);
	}

    public void setCode(String code) {
        setElement(FIELD_CODE, code);
    }

    public String getCode() {
        return (String) getElement(FIELD_CODE);
    }
}
