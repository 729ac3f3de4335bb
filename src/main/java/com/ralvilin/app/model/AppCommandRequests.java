/*
 * Command id for the server availability check: command 1001, version 1, in module 1. The
 * constructor is package-private, so classes in this package can add more ids.
 */
package com.ralvilin.app.model;

import com.ralvilin.app.model.request.CommandId;

public class AppCommandRequests extends CommandId {

    public static final CommandId CHECK_SERVER_AVAILABILITY = new AppCommandRequests(1001, 1);

    AppCommandRequests(int commandNum, int version) {
        super(AppModule.MODULE_NUM, commandNum, version);
    }
}
