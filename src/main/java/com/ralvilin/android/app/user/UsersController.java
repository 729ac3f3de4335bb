/*
 * Keeps the cached user info in UsersModel up to date by answering bus events. A UsersLoadEvent is
 * filtered against the cache, and the remaining ids go out as one GetUsersRequestBean. That
 * request is wrapped so it carries the caller's listener. When the GetUsersResponseBean comes
 * back, receive recovers that listener from the request. On success it stores each returned user
 * with a fresh timestamp; on error it records the ids in UsersModel as pending. When the primary
 * connector becomes Connected, the pending ids are sent first; only if there are none are expired
 * cached users reloaded.
 */
package com.ralvilin.android.app.user;

import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.app.user.profile.ProfileUpdatedEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.request.user.get.GetUsersRequestBean;
import com.ralvilin.app.user.model.request.user.get.GetUsersResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.net.client.IConnector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGV;

@Singleton
public class UsersController {

  private static final String TAG = LogUtils.makeLogTag("UsersController");

  private final AppBus appBus;
  private final UserModuleConfig config;
  private final UsersModel usersModel;

  @Inject
  public UsersController(AppBus appBus, UserModuleConfig config, UsersModel usersModel) {
    this.appBus = appBus;
    this.config = config;
    this.usersModel = usersModel;

    appBus.register(this);
  }

  @BusSubscribe
  public <V> void handle(final UsersLoadEvent<V> request) {
    LOGV(TAG, "handle : " + request);

    final boolean reload = request.reload;
    final UsersLoadEvent.UserIdAdapter<V> idAdapter = request.adapter;
    final Iterator<V> userIdsValuesIterator = request.values;
    // A null listener falls back to defaultUsersLoadListener, which reports the outcome as a
    // UsersLoadedEvent on the bus.
    final UsersLoadEvent.UsersLoadedListener listener = (request.listener != null) ? request.listener : defaultUsersLoadListener;

    final long curTime = System.currentTimeMillis();
    final long activeUserExpirationTime = config.getActiveUserInfoExpirationTime();

    final List<CloudObjLong> forLoading = new ArrayList<>();
    while (userIdsValuesIterator.hasNext()) {
      final V userIdValue = userIdsValuesIterator.next();

      final Long userId = idAdapter.getUserId(userIdValue);

      // The adapter may return null to mark a value that has no user id; such values are skipped.
      if (userId == null) continue;

      // With reload set, the cache check is skipped and every id the adapter yields is requested.
      if (!reload) {
        // check concise info about user in memory
        final UserBean userBean = usersModel.getUserBean(userId);
        // A cached user is skipped only while still fresh and its type is not 1. For example,
        // updated=1000 and expiration=500 give 1500 >= curTime=1400, so it is skipped; at
        // curTime=1600 it is requested.
        if (userBean != null
            && userBean.getUpdated() + activeUserExpirationTime >= curTime
            && userBean.getType() != 1) continue;

        // concise info is absent in memory or not updated
      }

      forLoading.add(new CloudObjLong(userId));
    }

    if (forLoading.isEmpty()) {

      // Nothing needs loading, so no request is sent and the listener's exists gets an empty list.
      listener.exists(forLoading);

    } else {
      LOGD(TAG, "sending load users request : " + forLoading);

      sendLoadUsersRequest(forLoading, listener);
    }
  }

  @BusSubscribe
  public void receive(final GetUsersResponseBean response) {
    LOGV(TAG, "receive : " + response);

    // The cast holds for responses to requests built by sendLoadUsersRequest, which always uses
    // the wrapper type.
    final GetUsersRequestBeanWrapper request = (GetUsersRequestBeanWrapper) response.getRequest();
    final UsersLoadEvent.UsersLoadedListener listener = request.listener;
    final CloudObjList userIds = request.getUserIds();

    if (response.isError()) {

      LOGD(TAG, "storing need to load users : " + userIds);
      // Failed ids are kept in UsersModel so the next Connected state can retry them.
      usersModel.addNeedToLoadUsers(userIds);

      listener.error(userIds);

    } else {
      final DistData<PList<UserBean>> usersData = response.getUsers();

      final PList<UserBean> userBeans = usersData.getData();
      if (userBeans != null) {
        final long curTime = System.currentTimeMillis();

        for (UserBean userBean : userBeans) {
          // Each returned user is stamped with the receive time so freshness checks count from
          // this load.
          userBean.setUpdated(curTime);

          usersModel.storeUserBean(userBean);
        }
      }

      listener.loaded(userIds, usersData);
    }
  }

  private class GetUsersRequestBeanWrapper extends GetUsersRequestBean {

    final UsersLoadEvent.UsersLoadedListener listener;

    public GetUsersRequestBeanWrapper(UsersLoadEvent.UsersLoadedListener listener) {
      this.listener = listener;
    }

  }

  /**
   * This field initializer runs before the constructor body, so the listener exists before
   * register(this) makes the handlers reachable.
   */
  private final UsersLoadEvent.UsersLoadedListener defaultUsersLoadListener = new UsersLoadEvent.UsersLoadedListener() {
    @Override
    public void loaded(CloudObjList needToUpdateToCache, DistData<PList<UserBean>> usersData) {
      // isDataIncomplete of the response data becomes the inconsistency flag of the posted event.
      appBus.post(new UsersLoadedEvent(true, usersData.isDataIncomplete()));
    }

    @Override
    public void error(CloudObjList needToUpdateToCache) {
      appBus.post(new UsersLoadedEvent(false, false));
    }

    @Override
    public void exists(List<CloudObjLong> needToUpdateToCache) {
    }
  };

  @BusSubscribe
  public void handle(PrimaryConnectorStateChangedEvent event) {
    LOGD(TAG, "handle : " + event);

    if (event.connectorState == IConnector.State.Connected) {
      // The pull also clears the pending list, so these ids are requested once per pull.
      final PList<CloudObjLong> users = usersModel.pullNeedToLoadUsers();

      if (users != null) {
        LOGD(TAG, "load need to load users: " + users);

        sendLoadUsersRequest(users, defaultUsersLoadListener);
      } else {

        // Expired users are reloaded only on a connect with no pending ids, so each connect sends
        // at most one request.
        reloadExpiredUsers();
      }
    }
  }

  @BusSubscribe
  public void handle(ProfileUpdatedEvent profileUpdatedEvent) {
    LOGV(TAG, "handle : " + profileUpdatedEvent);

    if (profileUpdatedEvent.user != null) {
      // Stamping the profile with the current time makes later freshness checks treat it as just
      // loaded.
      profileUpdatedEvent.user.setUpdated(System.currentTimeMillis());
      usersModel.storeUserBean(profileUpdatedEvent.user);
    }
  }

  private void sendLoadUsersRequest(List<CloudObjLong> usersIds, UsersLoadEvent.UsersLoadedListener listener) {
    // The wrapper carries the listener through the bus round trip to receive.
    final GetUsersRequestBean getUsersRequestBean = new GetUsersRequestBeanWrapper(listener);
    getUsersRequestBean.setUserMask(config.getUserMask());
    getUsersRequestBean.setUserIds(new CloudObjList(usersIds));

    appBus.post(getUsersRequestBean);
  }

  private void reloadExpiredUsers() {
    LOGD(TAG, "reloading expired users");

    final List<CloudObjLong> expired = getExpiredUsers();
    if (!expired.isEmpty()) {
      LOGD(TAG, "sending reload users : " + expired);

      sendLoadUsersRequest(expired, defaultUsersLoadListener);
    }
  }

  private List<CloudObjLong> getExpiredUsers() {
    final long curTime = System.currentTimeMillis();
    final long userInfoExpirationTime = config.getUserInfoExpirationTime();

    final List<CloudObjLong> forLoading = new ArrayList<>();
    final List<Long> allUserIds = usersModel.getAllUserIds();
    for (Long userId : allUserIds) {
      final UserBean userBean = usersModel.getUserBean(userId);
      // This uses the general expiration period rather than the active one, with a strict
      // comparison. For example, updated=1000, period=500 and curTime=1500 is not yet expired.
      if (userBean != null && userBean.getUpdated() + userInfoExpirationTime < curTime) {
        forLoading.add(new CloudObjLong(userId));
      }
    }

    return forLoading;
  }

}
