/*
 * Request that submits a phone number, the sms hash and the code for checking, in element slots 1
 * to 3 under the CHECK_CODE command. createResponseBean returns a CheckCodeResponseBean, which
 * carries the resulting user.
 */
package com.ralvilin.app.user.model.request.sign;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class CheckCodeRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 3;
	public static final int FIELD_PHONE = 1;
	public static final int FIELD_SMS_HASH = 2;
    public static final int FIELD_SMS_CODE = 3;

	public CheckCodeRequestBean() {
		super(AppUserCommandRequests.CHECK_CODE, FIELDS_COUNT, 212, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new CheckCodeResponseBean();
	}

	///// FIELDS /////
	public void setPhone(String phone) {
		setElement(FIELD_PHONE, phone);
	}

	public String getPhone() {
		return (String) getElement(FIELD_PHONE);
	}

	public void setSmsHash(Long smsHash) {
		setElement(FIELD_SMS_HASH, smsHash);
	}

	public Long getSmsHash() {
		return (Long) getElement(FIELD_SMS_HASH);
	}

    /**
     * The accessor is named for the code but writes FIELD_SMS_CODE, index 3, so the method name
     * and the constant name differ while referring to the same slot.
     */
    public void setCode(String code) {
        setElement(FIELD_SMS_CODE, code);
    }

    public String getCode() {
        return (String) getElement(FIELD_SMS_CODE);
    }
}
