/*
 * Reply shared by the sign-in and sign-up requests, holding one UserBean in element slot 1.
 */
package com.ralvilin.app.user.model.request.sign;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.user.model.user.UserBean;

public class SignResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_USER = 1;

	public SignResponseBean() {
		super(FIELDS_COUNT, 3, 106, 1);
	}

	/**
	 * Delegates to the no-argument constructor, so the superclass is set up with the same
	 * arguments before the user is written to slot 1.
	 */
	public SignResponseBean(UserBean userBean) {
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
