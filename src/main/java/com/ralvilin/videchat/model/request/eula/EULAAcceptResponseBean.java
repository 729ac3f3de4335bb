/*
 * Answers an EULA acceptance with one UserBean in slot 1. The one-argument constructor chains to
 * the no-argument one first, so the base setup runs before setUserBean writes the slot. The
 * no-argument form is the one EULAAcceptRequestBean.createResponseBean builds.
 */
package com.ralvilin.videchat.model.request.eula;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class EULAAcceptResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_USER_BEAN = 1;

	public EULAAcceptResponseBean(UserBean userBean)
	{
		this();
		setUserBean(userBean);
	}

	public EULAAcceptResponseBean()
	{
		super(FIELDS_COUNT, 103, 168, 1);
	}

	public void setUserBean(final UserBean userBean)
	{
		setElement(FIELD_USER_BEAN, userBean);
	}

	public UserBean getUserBean()
	{
		return (UserBean) getElement(FIELD_USER_BEAN);
	}
}
