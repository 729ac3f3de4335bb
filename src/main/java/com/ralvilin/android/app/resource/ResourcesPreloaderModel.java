/*
 * Holds the preloading state: whether the app counts as showing activity, and a queue of deferred
 * preload ids persisted in KeyValueStorage as a list of tuples. The list is loaded lazily on the
 * first push or pull, and every push rewrites the stored copy. A pull hands out all queued ids
 * newest first while storing an empty list. Push and pull are synchronized on this model, while
 * the activity field is volatile and read without locking.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.util.PList;
import com.ralvilin.app.util.PTuple;
import com.ralvilin.cloud.objs.CloudObjLong;

import java.util.Collections;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ResourcesPreloaderModel {

    private static final String TAG = LogUtils.makeLogTag("ResourcesPreloaderModel");

    /**
     * Grace period in milliseconds after a suspend during which activity still counts as shown.
     */
    public static final long STOP_ACTIVITY_DELAY = 5000L;

    private static final String KEY_PRELOADED_TASK = "resources_preloaded_tasks";

    private final KeyValueStorage storage;
    /**
     * Null until first use and after sign-off; the next push or pull then loads it from storage.
     */
    private PList<PTuple> preloadedTasks;

    private volatile Long stopActivityShowing = 0L; // null while activity is shown, otherwise the time it stopped being shown

    @Inject
    public ResourcesPreloaderModel(AppBus eventBus, KeyValueStorage storage) {
        this.storage = storage;
        eventBus.register(this);
    }

    void setShowActivityStatus(boolean value) {
        if (value) {
            this.stopActivityShowing = null;
        } else {
            this.stopActivityShowing = System.currentTimeMillis();
        }
    }

    boolean isShowActivity() {
        Long stopActivityShowing = this.stopActivityShowing;
        // The volatile field is copied once, so the null check and the sum see the same value. For
        // example, stopped at 10000 gives true through 14999 and false from 15000.
        return stopActivityShowing == null || stopActivityShowing + STOP_ACTIVITY_DELAY > System.currentTimeMillis();
    }

    synchronized void pushPreloadTask(ResourceId resourceId) {
        if (preloadedTasks == null) {
            preloadedTasks = storage.get(KEY_PRELOADED_TASK,  new PList<PTuple>());
        }
        preloadedTasks.add(resourceId2tuple(resourceId));
        LogUtils.LOGD(TAG, "Storing new preload tasks : " + preloadedTasks);
        // The whole list is written back on each push, so the stored copy matches memory after
        // every push.
        storage.put(KEY_PRELOADED_TASK, preloadedTasks);
    }

    synchronized Iterator<ResourceId> pullPreloadedTasks() {
        if (preloadedTasks == null) {
            preloadedTasks = storage.get(KEY_PRELOADED_TASK, new PList<PTuple>());
        }
        if (preloadedTasks.isEmpty()) {
            return Collections.<ResourceId>emptyList().iterator();
        } else {
            LogUtils.LOGD(TAG, "Pulled preload tasks : " + preloadedTasks);
            // Reversed in place so the most recently pushed id comes first. The list is then
            // detached and an empty one stored, so ids pushed during iteration go into the new
            // list.
            Collections.reverse(preloadedTasks);
            final Iterator<PTuple> it = preloadedTasks.iterator();
            preloadedTasks = new PList<PTuple>();
            storage.put(KEY_PRELOADED_TASK, preloadedTasks);
            return new Iterator<ResourceId>() {
                public boolean hasNext() { return it.hasNext(); }
                public ResourceId next() { return tuple2resourceId(it.next()); }
                // Removal is refused because the tuples are already out of the stored list.
                public void remove() { throw new IllegalStateException(); }
            };
        }
    }

    @BusSubscribe
    public void handle(UserSignedOffEvent e) {
        LogUtils.LOGV(TAG, "handle : " + e);
        // Drops only the in-memory list, so the next access reads storage again; stored contents
        // are left as they are.
        preloadedTasks = null;
    }

    private static PTuple resourceId2tuple(ResourceId resourceId) {
        return new PTuple(new CloudObjLong(resourceId.getType()),
                new CloudObjLong(resourceId.getId()),
                new CloudObjLong(resourceId.getPriority()));
    }

    private static ResourceId tuple2resourceId(PTuple tuple) {
        // Type and priority are narrowed back to int, as resourceId2tuple widened them into longs.
        return new ResourceId(tuple.getLong(1).intValue(), tuple.getLong(2), tuple.getLong(3).intValue());
    }
}
