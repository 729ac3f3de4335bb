/*
 * Serves bitmaps by resource id. loadBitmap first checks an in-memory cache sized in kilobytes; on
 * a miss it queues a LoadTask on a single background handler thread. That task fetches bytes
 * through the resource facade, decodes them into the cache and posts each outcome through
 * UiUtils.runOnUiThread. The same queue also carries block messages raised by network, sign-in and
 * connector events. While a block runs, the thread waits on ConnectionWaiterTask until the
 * connector reports Connected or the configured timeout passes, so loads queued behind it do not
 * start before then.
 */
package com.ralvilin.android.app.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ralvilin.android.app.net.NetworkAvailableEvent;
import com.ralvilin.android.app.net.NetworkDownEvent;
import com.ralvilin.android.app.net.ResourceConnectorStateChangedEvent;
import com.ralvilin.android.app.net.ResourcesController;
import com.ralvilin.android.app.user.sign.UserSignedEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;
import com.ralvilin.commons.resource.IResourceFacade;
import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.net.client.IConnector;

import java.util.zip.CRC32;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ResourcesLoader {

    private static final String TAG = LogUtils.makeLogTag("ResourcesLoader");

    /**
     * Message codes for the handler: MSG_TASK carries a LoadTask in obj, and MSG_BLOCK makes the
     * handler thread wait for the resource connection.
     */
    private static final int MSG_TASK = 1;
    private static final int MSG_BLOCK = 2;

    private final ResourceModuleConfig config;
    private final ResourcesController resourcesController;
    /**
     * Registered on the bus as a separate subscriber, so connection events can release a wait
     * running on the handler thread.
     */
    private final ConnectionWaiterTask connectionWaiter;

    private final ResourcesCache<Bitmap> bitmapsCache;

    private Handler handler;

    @Inject
    public ResourcesLoader(AppBus appBus, ResourceModuleConfig config, ResourcesController resourcesController) {
        appBus.register(this);

        this.config = config;
        this.resourcesController = resourcesController;

        bitmapsCache = createBitmapCache(config);

        appBus.register(this);

        connectionWaiter = new ConnectionWaiterTask();
        appBus.register(connectionWaiter);

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // Bound to this thread's looper, so every message runs there, off the UI thread. getLooper
        // waits until the looper is prepared, so handler is set before the constructor returns.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages run one at a time in queue order, so a MSG_BLOCK holds back every
                // LoadTask queued after it until the wait ends.
                switch (msg.what) {
                    case MSG_TASK:
                        ((LoadTask) msg.obj).execute();
                        break;
                    case MSG_BLOCK:
                        connectionWaiter.waitAvailability();
                        break;
                }
            }
        };
    }

    /**
     * Returns bitmap from the memory cache or downloads it from IResourceFacade.
     */
    public void loadBitmap(ResourceId resourceId, ResourceLoadCallback<Bitmap> callback) {
        LogUtils.LOGV(TAG, "load bitmap @ " + resourceId);

        // A cache hit completes synchronously on the caller's thread without startLoading. A miss
        // calls startLoading before queuing the task, so startLoading precedes any later callback
        // for that request.
        Bitmap bitmap = bitmapsCache.get(resourceId);
        if (bitmap == null) {
            callback.startLoading(resourceId);
            handler.obtainMessage(MSG_TASK, new LoadTask<Bitmap>(bitmapsCache, resourceId, callback)).sendToTarget();
        } else {
            callback.loadCompleted(resourceId, bitmap);
        }
    }

    /**
     * Memory-only lookup: returns null on a miss and never starts a download.
     */
    public Bitmap getBitmapFromMemory(ResourceId resourceId){
        LogUtils.LOGV(TAG, "get bitmap from memory @ " + resourceId);
        return bitmapsCache.get(resourceId);
    }

    /**
     * Capacity comes from config in kilobytes, matching the kilobyte weights returned by sizeOf.
     */
    private ResourcesCache<Bitmap> createBitmapCache(ResourceModuleConfig config) {
        int cacheSize = config.getResourceBitmapsCacheSize();
        LogUtils.LOGD(TAG, "Create bitmap cache @ " + cacheSize + " Kb");
        return new ResourcesCache<Bitmap>(cacheSize) {
            // BitmapFactory returns null for bytes it cannot decode.
            protected Bitmap decode(byte[] data) {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            // Weight is the bitmap's byte count in kilobytes, rounded up, so 512x256 ARGB_8888
            // gives 512 and no image weighs 0.
            protected int sizeOf(ResourceId key, Bitmap value) {
                return (value.getRowBytes() * value.getHeight() + 1023) / 1024;
            }
        };
    }

    /**
     * One request. It is executed on the handler thread and passes itself to the facade as the
     * listener. The listener methods may run on whatever thread the facade uses; notifyResult
     * moves only the callback invocation.
     */
    private class LoadTask<R> implements IResourceListener<ResourceId> {

        final ResourcesCache<R> cache;
        final ResourceId resourceId;
        final ResourceLoadCallback<R> callback;

        LoadTask(ResourcesCache<R> cache, ResourceId resourceId, ResourceLoadCallback<R> callback) {
            this.cache = cache;
            this.resourceId = resourceId;
            this.callback = callback;
        }

        void execute() {
            IResourceFacade<ResourceId> resourceFacade = resourcesController.getResourceFacade();
            // With no facade available the request fails at once with onLoadError instead of
            // waiting for a connection.
            if (resourceFacade == null) {
                notifyResult(new Runnable() {
                    public void run() {
                        callback.onLoadError(resourceId);
                    }
                });
            } else {
                resourceFacade.get(resourceId, this);
            }
        }

        void notifyResult(Runnable runnable) {
            UiUtils.runOnUiThread(runnable);
        }

        @Override
        public void complete(final ResourceId resourceId, final byte[] content) {
            LogUtils.LOGV(TAG, "complete @ " + resourceId + "/" + content.length);
            LogUtils.LOGD(TAG, "resourceId=" + resourceId + "/checkSum=" + calculateChecksum(content));
            // Decoding and caching happen on the listener's thread before posting, so the callback
            // receives the finished object. A null result is reported as a load error.
            final R resource = cache.put(resourceId, content);
            notifyResult(new Runnable() {
                public void run() {
                    if (resource == null) {
                        callback.onLoadError(resourceId);
                        return;
                    }
                    callback.loadCompleted(resourceId, resource);
                }
            });
        }

        @Override
        public void progress(final ResourceId resourceId, final long total, final long remaining) {
            LogUtils.LOGV(TAG, "progress @ " + resourceId + "/" + total + "/" + remaining);
            notifyResult(new Runnable() {
                public void run() {
                    callback.onLoadProgress(resourceId, total, remaining);
                }
            });
        }

        @Override
        public void error(final ResourceId resourceId) {
            LogUtils.LOGV(TAG, "error @ " + resourceId);
            notifyResult(new Runnable() {
                public void run() {
                    callback.onLoadError(resourceId);
                }
            });
        }

        @Override
        public void aborted(final ResourceId resourceId) {
            // An abort reaches the callback the same way as an error.
            LogUtils.LOGV(TAG, "aborted @ " + resourceId);
            notifyResult(new Runnable() {
                public void run() {
                    callback.onLoadError(resourceId);
                }
            });
        }

        @Override
        public void notFound(final ResourceId resourceId) {
            // The only outcome with its own callback, so callers can tell a missing resource from
            // a failure.
            LogUtils.LOGV(TAG, "not found @ " + resourceId);
            notifyResult(new Runnable() {
                public void run() {
                    callback.resourceNotFound(resourceId);
                }
            });
        }
    }

    /**
     * CRC32 of the payload, used only in the debug log; for example, empty content gives 0.
     */
    private long calculateChecksum(byte[] buf) {
        CRC32 crc = new CRC32();
        crc.update(buf);
        return crc.getValue();
    }

    /**
     * needWait starts true, so the first block waits. Every access goes through this object's
     * monitor, which the Connected handler also uses to wake the waiter.
     */
    private class ConnectionWaiterTask {
        private boolean needWait = true;

        /**
         * Called only from the MSG_BLOCK case on the handler thread. wait releases the monitor,
         * letting the Connected handler acquire it and notify. Whether woken, timed out or
         * interrupted, needWait ends false, so later queued blocks return at once until an event
         * sets it again.
         */
        void waitAvailability() {
            synchronized (this) {
                if (needWait) {
                    LogUtils.LOGD(TAG, "Waiting resource facade connection ...");
                    try {
                        this.wait(config.getResourceFacadeWaitTimeout());
                    } catch (InterruptedException e) {
                    }
                }
                needWait = false;
                LogUtils.LOGD(TAG, "Stop waiting resource facade connection");
            }
        }

        @BusSubscribe
        public void handle(NetworkDownEvent e) {
            synchronized (this) {
                needWait = true;
            }
        }

        @BusSubscribe
        public void handle(NetworkAvailableEvent e) {
            synchronized (this) {
                if (needWait) {
                    handler.obtainMessage(MSG_BLOCK, this).sendToTarget();
                }
            }
        }

        @BusSubscribe
        public void handle(UserSignedEvent e) {
            synchronized (this) {
                needWait = true;
                handler.obtainMessage(MSG_BLOCK, this).sendToTarget();
            }
        }

        @BusSubscribe
        public void handle(ResourceConnectorStateChangedEvent e) {
            synchronized (this) {
                if (needWait) {
                    if (e.connectorState == IConnector.State.Connected) {
                        LogUtils.LOGD(TAG, "Touch stop waiting resource facade connection");
                        // Must run while holding this monitor, the one waitAvailability waits on.
                        // Clearing needWait keeps a block queued before the wait starts from waiting.
                        notifyAll();
                        needWait = false;
                    }
                }
            }
        }
    }
}
