/*
 * Carries the UserBean returned for a user-update command in element slot FIELD_USER, with the
 * same accessors as the request; its constructor passes the field count and fixed numbers to
 * CommandResponseBean.
 */
package com.ralvilin.app.user.model.request.user.update;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.user.model.user.UserBean;

public class UpdateUserResponseBean extends CommandResponseBean implements AppUserBeanRegistry {

    public static final int FIELD_USER = 1;

    public static final int FIELDS_COUNT = 1;

    public UpdateUserResponseBean() {
        super(FIELDS_COUNT, 3, 204, 1);
    }

    public void setUser(UserBean user) {
        setElement(FIELD_USER, user);
    }

    public UserBean getUser() {
        return (UserBean) getElement(FIELD_USER);
    }
}
