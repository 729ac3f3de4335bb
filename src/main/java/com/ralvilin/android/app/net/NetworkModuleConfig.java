/*
 * Supplies the settings the network layer reads: resource pool and disc cache sizes, the server
 * endpoint, device and app details for the client config, and timing lists that ServerController
 * feeds into its adaptive connector config.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.app.resource.ResourceModule;

import java.util.List;

public interface NetworkModuleConfig extends ResourceModule.CommandIdResolver {

    public int getResourcePoolSize();

    public long getResourcesDiscCacheSize();


    public boolean isTestRelease();


    public String getServerHost();

    public int getServerPort();

    public List<Long> getRetryConnectSleepTimes();

    public List<Long> getSocketConnectingTimeouts();

    public List<Long> getHandshakeTimeouts();


    public String getAppVersion();

    public String getDeviceCountry();

    public String getDeviceModel();

    public String getDeviceOsVersion();

    public long getSleepNetworkTimeout();

    public long getClientServerMediatorWaitTimeout();

}
