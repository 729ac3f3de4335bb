/*
 * Settings source for resource preloading, bitmap cache size, facade wait timeout and current
 * network state.
 */
package com.ralvilin.android.app.resource;

import android.net.NetworkInfo;

public interface ResourceModuleConfig {

	int getPreloadPriority(int imageType);

	boolean isPreloadOnlyOnWifi();

	int getMaxPreloadResourcesCount();

	int getResourceBitmapsCacheSize();

	long getResourceFacadeWaitTimeout();

	NetworkInfo getActiveNetworkInfo();

}
