/*
 * Bus request asking UsersController to make sure users are cached. It pairs an iterator of
 * arbitrary values with an adapter that pulls a Long user id from each value. It can also hold an
 * optional listener for the result, plus a reload flag that bypasses the cache check.
 */
package com.ralvilin.android.app.user;

import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;

import java.util.Iterator;
import java.util.List;

public class UsersLoadEvent<V> {

  public static interface UserIdAdapter<V> {

    Long getUserId(V value);

  }

  /**
   * Identity adapter for events whose values are already user ids.
   */
  public static final UserIdAdapter<Long> LONG_ADAPTER = new UserIdAdapter<Long>() {
    @Override
    public Long getUserId(Long value) {
      return value;
    }
  };

  /**
   * Takes the id from a CloudObjLong via getValue.
   */
  public static final UserIdAdapter<CloudObjLong> CLOUD_LONG_ADAPTER = new UserIdAdapter<CloudObjLong>() {
    @Override
    public Long getUserId(CloudObjLong value) {
      return value.getValue();
    }
  };

  /**
   * Builds a cache-respecting load for plain ids with no listener, so the controller's default
   * listener reports the result.
   */
  public static UsersLoadEvent<Long> create(Iterator<Long> userIdsIterator) {
    return new UsersLoadEvent<>(false, userIdsIterator, LONG_ADAPTER);
  }

  public final boolean reload;
  /**
   * The handler consumes this iterator, so an event can be processed only once.
   */
  public final Iterator<V> values;
  public final UsersLoadEvent.UserIdAdapter<V> adapter;
  public final UsersLoadedListener listener;

  public UsersLoadEvent(boolean reload, Iterator<V> values, UsersLoadEvent.UserIdAdapter<V> adapter) {
    this(reload, values, adapter, null);
  }

  public UsersLoadEvent(boolean reload, Iterator<V> values, UsersLoadEvent.UserIdAdapter<V> adapter, UsersLoadedListener listener) {
    this.reload = reload;
    this.values = values;
    this.adapter = adapter;
    this.listener = listener;
  }

  @Override
  public String toString() {
    return "UsersLoad:" + reload;
  }

  /**
   * UsersController calls exactly one method per handled request. It calls loaded after a
   * successful response, error after a failed one, and exists with an empty list when nothing
   * needed loading.
   */
  public static interface UsersLoadedListener {

    void loaded(CloudObjList useridsAsLong, DistData<PList<UserBean>> usersData);

    void error(CloudObjList useridsAsLong);

    void exists(List<CloudObjLong> useridsAsLong);

  }

}
