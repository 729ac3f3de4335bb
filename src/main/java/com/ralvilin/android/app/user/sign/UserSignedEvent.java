/*
 * Immutable bus event with the signed-in user. registered is false after a local check and copied
 * from UserSignedRemotelyEvent otherwise.
 */
package com.ralvilin.android.app.user.sign;

import com.ralvilin.app.user.model.user.UserBean;

public class UserSignedEvent {
    public final UserBean userBean;
    public final boolean registered;

    public UserSignedEvent(UserBean userBean, boolean registered) {
        this.userBean = userBean;
        this.registered = registered;
    }

    @Override
    public String toString() {
        return "UserSigned:"+userBean+"/"+registered;
    }
}
