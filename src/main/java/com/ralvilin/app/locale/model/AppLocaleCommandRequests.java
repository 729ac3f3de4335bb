/*
 * Defines the locale module's two command ids, commands 10 and 11 at version 1 under module 4. The
 * private constructor means no further ids of this class can be made.
 */
package com.ralvilin.app.locale.model;

import com.ralvilin.app.model.request.CommandId;

public class AppLocaleCommandRequests extends CommandId {

    public static final CommandId SUBSCRIBE_GET_LOCALIZATION = new AppLocaleCommandRequests(10, 1);
    public static final CommandId CHANGE_LOCALIZATION = new AppLocaleCommandRequests(11, 1);

    private AppLocaleCommandRequests(int commandNum, int version) {
        super(AppLocaleModule.MODULE_NUM, commandNum, version);
    }
}
