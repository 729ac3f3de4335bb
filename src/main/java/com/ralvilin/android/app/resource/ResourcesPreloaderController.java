/*
 * Preloads bitmaps into ResourcesLoader's cache when a ResourcePreloadEvent arrives. While
 * activity is not shown and config limits preloading to Wi-Fi, ids on other networks are stored in
 * ResourcesPreloaderModel instead, and failed loads are stored there too. A
 * RequestToActivateNetworkEvent marks activity as shown and drains up to the configured number of
 * stored ids. A suspend event starts the grace period after which activity counts as hidden.
 */
package com.ralvilin.android.app.resource;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvilin.android.app.net.RequestToActivateNetworkEvent;
import com.ralvilin.android.app.net.RequestToSuspendNetworkEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;

import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Preload resource (i.e. simple download into the bitmap cache).
 */
@Singleton
public class ResourcesPreloaderController {

    private static final String TAG = LogUtils.makeLogTag("ResourcesPreloaderController");

    private final ResourcesPreloaderModel model;
    private final ResourceModuleConfig config;
    private final ResourcesLoader resourcesLoader;
    /**
     * Shared by every preload. Only onLoadError is overridden, and it stores the id again for a
     * later retry.
     */
    private final ResourceLoadCallback resourceLoadCallback;

    @Inject
    public ResourcesPreloaderController(AppBus appBus, ResourceModuleConfig config, final ResourcesPreloaderModel model, ResourcesLoader resourcesLoader) {
        appBus.register(this);
        this.config = config;
        this.model = model;
        this.resourcesLoader = resourcesLoader;

        resourceLoadCallback = new ResourceLoadCallbackAdapter() {
            public void onLoadError(ResourceId resourceId) {
                LogUtils.LOGV(TAG, "load error @ " + resourceId);
                model.pushPreloadTask(resourceId);
            }
        };
    }

    @BusSubscribe
    public void handle(RequestToActivateNetworkEvent e) {
        LogUtils.LOGV(TAG, "handle : " + e);
        model.setShowActivityStatus(true);

        int count = config.getMaxPreloadResourcesCount();
        // The count is decremented before each test, so with a maximum of 2 the values 1 and 0
        // pass and -1 stops the loop after two preloads.
        for (Iterator<ResourceId> iterator = model.pullPreloadedTasks(); iterator.hasNext() && --count>=0;) {
            preload(iterator.next());
        }
    }

    @BusSubscribe
    public void handle(RequestToSuspendNetworkEvent e) {
        LogUtils.LOGV(TAG, "handle : " + e);
        model.setShowActivityStatus(false);
    }

    @BusSubscribe
    public void handle(ResourcePreloadEvent e) {
        LogUtils.LOGD(TAG, "handle : " + e);

        // Priority comes from config per image type and is kept with the id if the preload is
        // deferred.
        ResourceId resourceId = new ResourceId(e.imageType, e.id, config.getPreloadPriority(e.imageType));

        // Defers only when all three hold: activity not shown (past the grace period), Wi-Fi-only
        // preloading enabled, and the active network not Wi-Fi.
        if (!model.isShowActivity() && config.isPreloadOnlyOnWifi() && !isNetworkWifi()) {
            model.pushPreloadTask(resourceId);
        } else {
            preload(resourceId);
        }
    }

    private boolean isNetworkWifi() {
        NetworkInfo activeNetwork = config.getActiveNetworkInfo();
        // A Wi-Fi network that is still connecting counts as Wi-Fi; no active network gives false.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    private void preload(ResourceId resourceId) {
        resourceId.getType();
        resourcesLoader.loadBitmap(resourceId, resourceLoadCallback);
    }
}
