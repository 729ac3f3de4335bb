/*
 * Loads the signed-in user's friend list over the app bus and reports the result to a listener. A
 * refresh starts on remote sign-in, on a FriendsRefreshEvent, or when the connector reconnects
 * after a failed refresh. Each refresh posts a request that carries its listener. In receive, the
 * response updates the error flag in FriendsModel, stores the friends, requests their user records
 * and then completes that listener.
 */
package com.ralvilin.android.app.user.friends;

import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.app.user.UsersLoadEvent;
import com.ralvilin.android.app.user.friends.FriendsRefreshEvent.FriendsLoadedListener;
import com.ralvilin.android.app.user.sign.UserSignedRemotelyEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.user.model.friend.FriendBean;
import com.ralvilin.app.user.model.request.friend.get.GetFriendsRequestBean;
import com.ralvilin.app.user.model.request.friend.get.GetFriendsResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.util.MaskUtil;
import com.ralvilin.net.client.IConnector;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class FriendsController {

    private static final String         TAG = makeLogTag("FriendsController");

    /**
     * Attached to every friends request built here; the value comes from MaskUtil and is not
     * interpreted in this class.
     */
    private static long   FRIEND_MASK = MaskUtil.getMask(2, 5, 4);

    private final AppBus appBus;
    private final FriendsModel friendsModel;

    @Inject
    public FriendsController(AppBus appBus, final FriendsModel friendsModel) {
        this.appBus = appBus;
        this.friendsModel = friendsModel;
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(UserSignedRemotelyEvent event) {
        LOGV(TAG, "handle : "+event);
        refreshFriends(defaultFriendsListener);
    }

    @BusSubscribe
    public void handle(FriendsRefreshEvent event) {
        LOGV(TAG, "handle : "+event);
        // An event without its own listener falls back to the default one, which rebroadcasts the
        // result as a FriendsRefreshedEvent.
        refreshFriends(event.listener == null ? defaultFriendsListener : event.listener);
    }

    @BusSubscribe
    public void handle(PrimaryConnectorStateChangedEvent event) {
        LOGV(TAG, "handle : "+event);
        // Retries only on reaching Connected and only when the last recorded refresh failed, so a
        // successful refresh is not repeated on reconnect.
        if (event.connectorState == IConnector.State.Connected) {
            if (friendsModel.isRefreshError()) {
                refreshFriends(defaultFriendsListener);
            }
        }
    }

    @BusSubscribe
    public void receive(GetFriendsResponseBean response) {
        LOGV(TAG, "receive : "+response);
        // The listener travels inside the request object, so this cast requires the response's
        // request to have been built by refreshFriends.
        final FriendsLoadedListener listener = ((GetFriendsRequestBeanWrapper) response.getRequest()).listener;
        if (response.isError()) {
            // The model persists this flag, so a failed refresh still triggers a retry on a later
            // connection.
            friendsModel.setRefreshError(true);
            listener.error(response.getAppError());
        } else {
            friendsModel.setRefreshError(false);
            final PList<FriendBean> friends = response.getFriends();
            // A null list leaves the previously stored friends untouched but still completes the
            // listener.
            if (friends != null) {
                friendsModel.storeFriends(friends);
                // ADAPTER turns each friend into its user id for the user load. Each of the three
                // callbacks below completes the listener, so the caller hears back only after the
                // user records resolve or fail.
                appBus.post(new UsersLoadEvent<FriendBean>(true, friends.iterator(), ADAPTER, new UsersLoadEvent.UsersLoadedListener() {
                    @Override
                    public void exists(final List<CloudObjLong> exists) {
                        listener.loaded();
                    }

                    @Override
                    public void error(final CloudObjList errors) {
                        // The user load gives no AppError, so the listener receives null.
                        listener.error(null);
                    }

                    @Override
                    public void loaded(final CloudObjList errors, final DistData<PList<UserBean>> data) {
                        listener.loaded();
                    }
                }));
            } else {
                listener.loaded();
            }
        }
    }

    private void refreshFriends(FriendsLoadedListener listener) {
        LOGD(TAG, "refreshing friends");
        final GetFriendsRequestBean friendsRequest = new GetFriendsRequestBeanWrapper(listener);
        friendsRequest.setFriendMask(FRIEND_MASK);
        appBus.post(friendsRequest);
    }

    private static final UsersLoadEvent.UserIdAdapter<FriendBean> ADAPTER = new UsersLoadEvent.UserIdAdapter<FriendBean>() {
        @Override
        public Long getUserId(final FriendBean friend) {
            return friend.getFriendId();
        }
    };

    private class GetFriendsRequestBeanWrapper extends GetFriendsRequestBean {
        final FriendsLoadedListener listener;

        public GetFriendsRequestBeanWrapper(final FriendsLoadedListener listener) {
            this.listener = listener;
        }
    }

    /**
     * The no-argument event form carries a null error, which marks success.
     */
    private final FriendsLoadedListener defaultFriendsListener = new FriendsLoadedListener() {
        @Override
        public void error(final AppError error) {
            appBus.post(new FriendsRefreshedEvent(error));
        }

        @Override
        public void loaded() {
            appBus.post(new FriendsRefreshedEvent());
        }
    };
}
