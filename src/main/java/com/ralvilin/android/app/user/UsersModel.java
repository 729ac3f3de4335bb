/*
 * Two-level cache of UserBean by id: a ConcurrentHashMap in memory backed by file storage named
 * "users", keyed by the id's decimal string. An EMPTY_USER sentinel records ids already missing
 * from storage, so they are not looked up again. Ids whose load failed are kept as a list in the
 * separately injected storage. That list is guarded by locking on needToLoadUserIds, whose value
 * tells whether a list is pending. Sign-off clears the memory map and both flags but leaves the
 * files.
 */
package com.ralvilin.android.app.user;

import android.content.Context;

import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.storage.KeyValueStorageInFiles;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.LOGW;

/**
 * Caches user information in memory and in file storage.
 */
@Singleton
public class UsersModel {

  private static final String TAG = LogUtils.makeLogTag("UsersModel");

  private static final String KEY_USERS_NEED_TO_LOAD = "users_need_to_load";

  private final KeyValueStorage usersStorage;
  private final KeyValueStorage storage;

  private final Map<Long, UserBean> users = new ConcurrentHashMap<>();

  /**
   * Identity-compared sentinel; getUserBean turns it into null and getAllUserIds leaves it out.
   */
  private final UserBean EMPTY_USER = new UserBean();

  private final AtomicBoolean needToLoadUserIds = new AtomicBoolean(false);
  private final AtomicBoolean loadedUsersFromDB = new AtomicBoolean(false);

  @Inject
  public UsersModel(Context context, AppBus appBus, KeyValueStorage storage, ISerializationStrategy<Object> strategy) {
    appBus.register(this);

    this.storage = storage;
    this.usersStorage = new KeyValueStorageInFiles("users", context, strategy);
  }

  public UserBean getUserBean(Long userId) {
    UserBean userBean = users.get(userId);
    // A known miss returns null without touching file storage.
    if (userBean == EMPTY_USER) return null;

    if (userBean == null) {
      userBean = (UserBean) usersStorage.get(getKey(userId));

      // Both hits and misses are memoized, so each id reads storage at most once until sign-off.
      if (userBean == null) users.put(userId, EMPTY_USER);
      else users.put(userId, userBean);
    }

    return userBean;
  }

  void storeUserBean(UserBean user) {
    final Long userId = user.getId();

    // The file is written before the map; a stored user also replaces any EMPTY_USER entry for
    // that id.
    usersStorage.put(getKey(userId), user);

    users.put(userId, user);
  }

  void addNeedToLoadUsers(CloudObjList userIds) {
    synchronized (needToLoadUserIds) {
      final PList<CloudObjLong> needToLoadPList = storage.get(KEY_USERS_NEED_TO_LOAD, new PList<CloudObjLong>());

      // Ids are appended to any list already stored, without removing duplicates.
      Collections.addAll((PList) needToLoadPList, userIds.getValue());

      storage.put(KEY_USERS_NEED_TO_LOAD, needToLoadPList);

      needToLoadUserIds.set(true);
    }
  }

  PList<CloudObjLong> pullNeedToLoadUsers() {
    synchronized (needToLoadUserIds) {
      // The flag starts false and sign-off resets it. In either case, a list left in storage is
      // reported only after a later add.
      if (!needToLoadUserIds.get()) return null;

      try {

        return (PList<CloudObjLong>) storage.get(KEY_USERS_NEED_TO_LOAD);

      } finally {
        // The finally block clears storage and the flag even if reading the list throws.
        storage.put(KEY_USERS_NEED_TO_LOAD, null);
        needToLoadUserIds.set(false);
      }
    }
  }

  public List<Long> getAllUserIds() {
    // The first call reads every stored user into memory; later calls use only the map.
    loadUsersFromDB();

    final List<Long> ids = new ArrayList<>();
    for (Map.Entry<Long, UserBean> entry : users.entrySet()) {
      if (entry.getValue() != EMPTY_USER) ids.add(entry.getKey());
    }
    return ids;
  }

  @BusSubscribe
  public void handle(UserSignedOffEvent signedOffEvent) {
    LOGV(TAG, "handle : " + signedOffEvent);

    users.clear();
    needToLoadUserIds.set(false);
    // Resetting this makes the next getAllUserIds reread storage.
    loadedUsersFromDB.set(false);
  }

  private String getKey(Long userId) {
    return String.valueOf(userId);
  }

  private void loadUsersFromDB() {
    LOGV(TAG, "loading users from db");

    if (loadedUsersFromDB.get()) return;
    loadedUsersFromDB.set(true);

    final List<String> keys = usersStorage.getKeys();
    if (keys == null) {
      LOGV(TAG, "no keys found");
      return;
    }

    LOGV(TAG, "loading : " + keys);

    for (String key : keys) {
      try {
        getUserBean(Long.parseLong(key));

      } catch (NumberFormatException exc) {
        // Keys that are not numbers are logged and skipped; the rest still load.
        LOGW(TAG, "wrong key in users DB: " + key);
      }
    }
  }

}
