/*
 * Adapts VideoChatConfig and VideoChatInformation to the resource module's interface. Cache sizes,
 * the wait timeout and the preload limits are forwarded to the config, and the active network
 * lookup is forwarded to the information object, on each call.
 */
package com.rennenor.videochat.config;

import android.net.NetworkInfo;

import com.ralvilin.android.app.resource.ResourceModuleConfig;

public class VideoChatResourceModuleConfig implements ResourceModuleConfig {

    private final VideoChatConfig config;
    private final VideoChatInformation information;

    public VideoChatResourceModuleConfig(VideoChatConfig config, VideoChatInformation information) {
        this.config = config;
        this.information = information;
    }

    @Override
    public int getResourceBitmapsCacheSize() {
        return config.getResourceBitmapsCacheSize();
    }

    @Override
    public long getResourceFacadeWaitTimeout() {
        return config.getResourceFacadeWaitTimeout();
    }

    @Override
    public int getMaxPreloadResourcesCount() {
        return config.getMaxPreloadResourcesCount();
    }

    @Override
    public int getPreloadPriority(int priority) {
        // The caller's priority is passed through unchanged, so any mapping happens inside the
        // config.
        return config.getPreloadPriority(priority);
    }

    @Override
    public boolean isPreloadOnlyOnWifi() {
        return config.isPreloadOnlyOnWifi();
    }

    /**
     * Null means there is no network or the network is not connected, so callers must handle null.
     */
    @Override
    public NetworkInfo getActiveNetworkInfo() {
        return information.getActiveNetworkInfo();
    }
}
