/*
 * Defines the avatar module's command identifiers, each built with module number 7 and version 1.
 * Ids 1001 to 1004 cover creation init, creation uploaded, image upload and image download.
 */
package com.ralvilin.app.avatar;

import com.ralvilin.app.model.request.CommandId;

public class AppAvatarCommandRequests extends CommandId {
    public static final CommandId AVATAR_CREATION_INIT = new AppAvatarCommandRequests(1001, 1);
    public static final CommandId AVATAR_CREATION_UPLOADED = new AppAvatarCommandRequests(1002, 1);

    public static final CommandId AVATAR_IMAGE_UPLOAD = new AppAvatarCommandRequests(1003, 1);
    public static final CommandId AVATAR_IMAGE_DOWNLOAD = new AppAvatarCommandRequests(1004, 1);


    /**
     * Package-private, so new identifiers for this module can only be created from this package.
     */
    AppAvatarCommandRequests(int id, int version) {
        super(AppAvatarModule.MODULE_NUM, id, version);
    }
}
