/*
 * Describes the reply to the log-out command; it declares no accessors and only passes its field
 * count and fixed numbers to CommandResponseBean.
 */
package com.ralvilin.app.user.model.request.user.logout;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class LogOutResponseBean extends CommandResponseBean implements AppUserBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public LogOutResponseBean() {
        super(FIELDS_COUNT, 3, 201, 1);
    }
}
