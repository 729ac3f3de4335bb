/*
 * Declares the user module's command ids, each built from module number 3, a command number and
 * the version argument 1. The command numbers fall into groups: phone checks at 1001 and 1002,
 * sign-in steps at 1010 to 1012, session at 1021 and 1022, user data at 1030 to 1032, contacts at
 * 1050 to 1052, friends at 1060 and the device token at 1120.
 */
package com.ralvilin.app.user.model;

import com.ralvilin.app.model.request.CommandId;

public class AppUserCommandRequests extends CommandId {

    /**
     * AppNotificationCommandRequests also uses 1001 and 1010; only the module number passed with
     * them, 3 here and 8 there, sets the two apart.
     */
    public static final CommandId PHONE_CHECK = new AppUserCommandRequests(1001, 1);
    public static final CommandId PHONE_SEND_CODE = new AppUserCommandRequests(1002, 1);

    public static final CommandId SIGN_UP = new AppUserCommandRequests(1010, 1);
    public static final CommandId SIGN_IN = new AppUserCommandRequests(1011, 1);
    public static final CommandId CHECK_CODE = new AppUserCommandRequests(1012, 1);

    public static final CommandId USER_LOG_OUT = new AppUserCommandRequests(1021, 1);
    public static final CommandId LOCALE_UPDATE = new AppUserCommandRequests(1022, 1);

    public static final CommandId USERS_GET_INFO = new AppUserCommandRequests(1030, 1);
    public static final CommandId USER_UPDATE = new AppUserCommandRequests(1031, 1);
    public static final CommandId ALL_USER_IDS_GET = new AppUserCommandRequests(1032, 1);

    public static final CommandId CONTACTS_IMPORT = new AppUserCommandRequests(1050, 1);
    public static final CommandId CONTACTS_GET = new AppUserCommandRequests(1051, 1);
    public static final CommandId CONTACTS_INVITE = new AppUserCommandRequests(1052, 1);

    public static final CommandId FRIENDS_GET = new AppUserCommandRequests(1060, 1);

    public static final CommandId DEVICE_TOKEN_SET = new AppUserCommandRequests(1120, 1);

    /**
     * Package-private, so ids for this module can only be created inside this package.
     */
    AppUserCommandRequests(int commandId, int version) {
        super(AppUserModule.MODULE_NUM, commandId, version);
    }
}
