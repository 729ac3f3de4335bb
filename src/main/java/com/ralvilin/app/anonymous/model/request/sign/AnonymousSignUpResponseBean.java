/*
 * Response to the sign-up command, holding a UserBean in field 1 and a registered flag in field 2.
 * The two-argument constructor first runs the no-argument one, which sets up the base bean with
 * two slots, module 18 and number 101, before either field is written.
 */
package com.ralvilin.app.anonymous.model.request.sign;

import com.ralvilin.app.anonymous.model.AppAnonymousBeanRegistry;
import com.ralvilin.app.anonymous.model.AppAnonymousModule;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.user.UserBean;

public class AnonymousSignUpResponseBean extends CommandResponseBean implements AppAnonymousBeanRegistry{	
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_USER = 1;
	public static final int FIELD_REGISTERED = 2;

	public AnonymousSignUpResponseBean(UserBean user, boolean registered) {
		this();

		setUserBean(user);
		setRegistered(registered);
	}
	
	public AnonymousSignUpResponseBean() {
		super(FIELDS_COUNT, AppAnonymousModule.MODULE_NUM, SIGN_RES_NUM, 1);
	}

	public void setUserBean(UserBean userBean) {
		setElement(FIELD_USER, userBean);
	}

    public UserBean getUserBean() {
        return (UserBean)getElement(FIELD_USER);
    }	

	public void setRegistered(boolean registered) {
		setElement(FIELD_REGISTERED, registered);		
	}

	/**
	 * Casts to Boolean and unboxes the result, so setRegistered must have stored a value before
	 * this read.
	 */
	public boolean isRegistered() {
		return (Boolean)getElement(FIELD_REGISTERED);
	}
}
