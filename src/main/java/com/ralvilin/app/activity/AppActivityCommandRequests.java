/*
 * Defines activity-module command identifiers; registering an activity is group 10, number 1,
 * under module 13.
 */
package com.ralvilin.app.activity;

import com.ralvilin.app.model.request.CommandId;

public class AppActivityCommandRequests extends CommandId {

    public static final CommandId REGISTER_ACTIVITY = new AppActivityCommandRequests(10, 1);

    AppActivityCommandRequests(int group, int num) {
        super(AppActivityModule.MODULE_NUM, group, num);
    }
}
