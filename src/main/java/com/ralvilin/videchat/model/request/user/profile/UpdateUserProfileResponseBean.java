/*
 * Reply to UpdateUserProfileRequestBean holding a UserBean in slot 1; the class has no setter, so
 * the value is set only through the one-argument constructor.
 */
package com.ralvilin.videchat.model.request.user.profile;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class UpdateUserProfileResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELD_USER = 1;

    public static final int FIELDS_COUNT = 1;

    /**
     * this() must run first, building the bean with FIELDS_COUNT slots before the user is stored.
     */
    public UpdateUserProfileResponseBean(UserBean userBean) {
        this();
        setElement(FIELD_USER, userBean);
    }

    public UpdateUserProfileResponseBean() {
        super(FIELDS_COUNT, 103, 143, 1);
    }

    public UserBean getUserBean() {
        return (UserBean) getElement(FIELD_USER);
    }
}
