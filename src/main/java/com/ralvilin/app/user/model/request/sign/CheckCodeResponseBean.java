/*
 * Reply to the code check, holding one UserBean in element slot 1 that callers read through
 * getUserBean.
 */
package com.ralvilin.app.user.model.request.sign;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.user.model.user.UserBean;

public class CheckCodeResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_USER = 1;

	public CheckCodeResponseBean() {
		super(FIELDS_COUNT, 3, 213, 1);
	}

	/**
	 * Runs the no-argument constructor first, so the superclass receives the same field count and
	 * numeric arguments before the user is stored in slot 1.
	 */
	public CheckCodeResponseBean(UserBean userBean) {
		this();
		setUserBean(userBean);
	}

	///// FIELDS /////
	public void setUserBean(UserBean user) {
		setElement(FIELD_USER, user);
	}

	public UserBean getUserBean() {
		return (UserBean) getElement(FIELD_USER);
	}
}
