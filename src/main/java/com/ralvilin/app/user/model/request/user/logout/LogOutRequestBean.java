/*
 * Describes the log-out command request: the constructor passes
 * AppUserCommandRequests.USER_LOG_OUT and fixed numbers to CommandRequestBean, and
 * createResponseBean pairs each such request with a fresh LogOutResponseBean.
 */
package com.ralvilin.app.user.model.request.user.logout;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class LogOutRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 1;

    public LogOutRequestBean() {
        super(AppUserCommandRequests.USER_LOG_OUT, FIELDS_COUNT, 200, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new LogOutResponseBean();
    }
}
