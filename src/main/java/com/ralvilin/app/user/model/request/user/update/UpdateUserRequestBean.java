/*
 * Carries a UserBean inside the user-update command request. setUser stores it in element slot
 * FIELD_USER and getUser casts it back; createResponseBean pairs each request with a new
 * UpdateUserResponseBean.
 */
package com.ralvilin.app.user.model.request.user.update;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;
import com.ralvilin.app.user.model.user.UserBean;

public class UpdateUserRequestBean extends CommandRequestBean {

    public static final int FIELD_USER = 1;

    public static final int FIELDS_COUNT = 1;

    public UpdateUserRequestBean() {
        super(AppUserCommandRequests.USER_UPDATE, FIELDS_COUNT, 203, 1);
    }

    public void setUser(UserBean user) {
        setElement(FIELD_USER, user);
    }

    public UserBean getUser() {
        // The cast throws ClassCastException if anything other than a UserBean was stored in the
        // slot.
        return (UserBean) getElement(FIELD_USER);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new UpdateUserResponseBean();
    }
}
