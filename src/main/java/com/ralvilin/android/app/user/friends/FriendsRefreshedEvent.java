/*
 * A bus notification that a friends refresh has finished; error is null on success.
 */
package com.ralvilin.android.app.user.friends;

import com.ralvilin.app.util.AppError;

public class FriendsRefreshedEvent {

    public final AppError error;

    public FriendsRefreshedEvent() {
        this(null);
    }

    public FriendsRefreshedEvent(final AppError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // On success the error part prints as null.
        return "FriendsRefreshed:" + error;
    }


}
