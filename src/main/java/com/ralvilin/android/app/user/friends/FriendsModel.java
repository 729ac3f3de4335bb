/*
 * Holds the friend list, the ids of friends already viewed, and the last-refresh error flag. Each
 * is cached in memory and read lazily from key-value storage on first access. Writes update
 * storage and the cache together. Sign-off nulls all three caches so the next access reloads. The
 * viewed list is keyed per signed-in user, while the friend list and error flag use fixed keys.
 */
package com.ralvilin.android.app.user.friends;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.friend.FriendBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjBoolean;
import com.ralvilin.cloud.objs.CloudObjLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static java.lang.Boolean.FALSE;

@Singleton
public class FriendsModel {

    private static final String     TAG = LogUtils.makeLogTag("FriendsModel");

    private static final String     FRIENDS_KEY = "friends";
    private static final String     REFRESH_ERROR_KEY = "friends_refresh_error";
    private static final String     VIEWED_NEW_FRIENDS_KEY = "viewed_new_friends_";

    private final KeyValueStorage storage;
    private final SignModel signModel;

    private PList<FriendBean> friends;
    private PList<CloudObjLong> viewedNewFriends;
    private Boolean refreshError;

    @Inject
    public FriendsModel(final AppBus appBus, final KeyValueStorage storage, final SignModel signModel) {
        appBus.register(this);
        this.storage = storage;
        this.signModel = signModel;
    }

    public PList<FriendBean> getFriends() {
        if (friends == null){
            // When nothing is stored, an empty list is cached instead, so storage is not read
            // again until sign-off.
            friends = (PList<FriendBean>) storage.get(FRIENDS_KEY);
            if (friends == null) {
                friends = new PList<FriendBean>();
            }
        }
        return friends;
    }

    void storeFriends(final PList<FriendBean> friends) {
        storage.put(FRIENDS_KEY, friends);
        this.friends = friends;
        LOGD(TAG, "friends stored : "+friends);
    }

    public PList<CloudObjLong> getViewedNewFriends() {
        if (viewedNewFriends == null) {
            viewedNewFriends = (PList<CloudObjLong>) storage.get(getViewedNewFriendsKey());
            if (viewedNewFriends == null) {
                viewedNewFriends = new PList<CloudObjLong>();
            }
        }
        return viewedNewFriends;
    }

    public void viewNewFriend(final Long friendId) {
        getViewedNewFriends().add(new CloudObjLong(friendId));
        // The getViewedNewFriends call above fills the field first, so viewedNewFriends is
        // non-null when it is written back.
        storage.put(getViewedNewFriendsKey(), viewedNewFriends);
    }

    public void removeFromViewed(final Long friendId) {
        getViewedNewFriends().remove(new CloudObjLong(friendId));
        storage.put(getViewedNewFriendsKey(), viewedNewFriends);
    }

    public boolean hasBeenViewed(final Long friendId) {
        // The id is wrapped in a new object, so matching depends on CloudObjLong equality.
        return getViewedNewFriends().contains(new CloudObjLong(friendId));
    }

    public FriendBean getFriendById(final Long friendId) {
        // A linear scan of the cached list; it returns null when no friend has that id.
        for ( FriendBean bean : getFriends()) {
            if (bean.getFriendId().equals(friendId)) {
                return bean;
            }
        }
        return null;
    }

    private String getViewedNewFriendsKey() {
        // Requires a signed-in user; for example, user id 42 gives the key viewed_new_friends_42.
        return VIEWED_NEW_FRIENDS_KEY + signModel.getUserBean().getId();
    }

    public boolean isRefreshError() {
        if (refreshError == null) {
            // Defaults to false when nothing is stored; a null Boolean means the flag is not
            // loaded yet.
            refreshError = storage.get(REFRESH_ERROR_KEY, new CloudObjBoolean(FALSE)).getValue();
        }
        return refreshError;
    }

    void setRefreshError(final boolean error) {
        LOGV(TAG, "set refresh error : "+error);
        storage.put(REFRESH_ERROR_KEY, new CloudObjBoolean(error));
        refreshError = error;
    }

    @BusSubscribe
    public void handle(UserSignedOffEvent event) {
        LOGV(TAG, "handle : "+event);
        // Nulling rather than emptying forces a reload, so the next signed-in user reads their own
        // viewed-list key.
        friends = null;
        viewedNewFriends = null;
        refreshError = null;
    }
}
