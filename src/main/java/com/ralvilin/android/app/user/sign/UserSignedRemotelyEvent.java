/*
 * Immutable bus event with a user and a registered flag. SignController stores that user and
 * re-posts both values as UserSignedEvent.
 */
package com.ralvilin.android.app.user.sign;

import com.ralvilin.app.user.model.user.UserBean;

public class UserSignedRemotelyEvent {
    public final UserBean userBean;
    public final boolean registered;

    public UserSignedRemotelyEvent(UserBean userBean, boolean registered) {
        this.userBean = userBean;
        this.registered = registered;
    }

    @Override
    public String toString() {
        return "UserSignedRemotely:" + userBean + "/" + registered;
    }
}
