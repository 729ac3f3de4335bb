/*
 * Defines the anonymous module's command identifiers, each built from module number 18, its own id
 * and version 1.
 */
package com.ralvilin.app.anonymous.model;

import com.ralvilin.app.model.request.CommandId;

public class AppAnonymousCommandRequests extends CommandId {
    public static final CommandId SIGN_UP = new AppAnonymousCommandRequests(1000, 1);
    public static final CommandId DELETE_PHONE_UIDS = new AppAnonymousCommandRequests(1001, 1);

    /**
     * Package-private, so only code in this package can create identifiers for the module.
     */
    AppAnonymousCommandRequests(int id, int version) {
        super(AppAnonymousModule.MODULE_NUM, id, version);
    }
}
