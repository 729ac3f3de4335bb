/*
 * The result of a profile update; each constructor sets one of user and error and leaves the other
 * null.
 */
package com.ralvilin.android.app.user.profile;

import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;

public class ProfileUpdatedEvent {

    public final UserBean user;
    public final AppError error;

    public ProfileUpdatedEvent(final UserBean user) {
        this.user = user;
        this.error = null;
    }

    public ProfileUpdatedEvent(final AppError error) {
        this.user = null;
        this.error = error;
    }

    @Override
    public String toString() {
        // The unset field prints as null.
        return "ProfileUpdated:" + user + '/' + error;
    }
}
