package com.ralvilin.app.user.model.request.sign;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

/**
 * Sign-in request holding phone, sms hash and code in slots 1 to 3, the same layout as
 * CheckCodeRequestBean but under the SIGN_IN command. Its reply is a SignResponseBean, which
 * carries the user.
 */
public class SignInRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 3;
	public static final int FIELD_PHONE = 1;
	public static final int FIELD_SMS_HASH = 2;
    public static final int FIELD_SMS_CODE = 3;

	public SignInRequestBean() {
		super(AppUserCommandRequests.SIGN_IN, FIELDS_COUNT, 104, 1);
	}

	/**
	 * Returns the same response type as SignUpRequestBean, so callers read sign-in and sign-up
	 * replies the same way.
	 */
	@Override
	public CommandResponseBean createResponseBean() {
		return new SignResponseBean();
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

    public void setCode(String code) {
        setElement(FIELD_SMS_CODE, code);
    }

    public String getCode() {
        return (String) getElement(FIELD_SMS_CODE);
    }
}
