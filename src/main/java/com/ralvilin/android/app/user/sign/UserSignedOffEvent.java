/*
 * Immutable bus event carrying the user who was signed in just before the local state was cleared.
 */
package com.ralvilin.android.app.user.sign;

import com.ralvilin.app.user.model.user.UserBean;

public class UserSignedOffEvent {
    public final UserBean userBean;

    public UserSignedOffEvent(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    public String toString() {
        return "UserSignedOff:" + userBean;
    }
}
