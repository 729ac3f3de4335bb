/*
 * A bus request to refresh friends, optionally carrying the callback that should receive the
 * result.
 */
package com.ralvilin.android.app.user.friends;

import com.ralvilin.app.util.AppError;

public class FriendsRefreshEvent {

    public final FriendsLoadedListener listener;

    public FriendsRefreshEvent() {
        // A null listener makes the controller use its default listener.
        this(null);
    }

    public FriendsRefreshEvent(final FriendsLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "FriendsRefresh";
    }

    public static interface FriendsLoadedListener {
        public void loaded();
        public void error(final AppError error);
    }
}
