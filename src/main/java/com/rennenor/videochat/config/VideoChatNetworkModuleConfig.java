/*
 * Adapts VideoChatConfig and VideoChatInformation to the network module's interface. Host, port
 * and the test-release flag are fixed; timeouts and retry lists come from the config, and device
 * and app details come from the information object. It also maps resource types to the command ids
 * used to download or upload them, and throws for types it does not cover. The getters forward on
 * every call, so they reflect whatever the config returns at that moment.
 */
package com.rennenor.videochat.config;

import com.ralvilin.android.app.net.NetworkModuleConfig;
import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.app.avatar.AppAvatarCommandRequests;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

import java.util.List;

public class VideoChatNetworkModuleConfig implements NetworkModuleConfig {

    private final VideoChatConfig config;
    private final VideoChatInformation information;

    public VideoChatNetworkModuleConfig(VideoChatConfig config, VideoChatInformation information) {
        this.config = config;
        this.information = information;
    }

    @Override
    public String getServerHost() {
        return "app.server.example";
    }

    @Override
    public int getServerPort() {
        return Integer.parseInt("22223");
    }

    @Override
    public boolean isTestRelease() {
        return false;
    }

    @Override
    public int getResourcePoolSize() {
        return config.getResourcePoolSize();
    }

    @Override
    public long getResourcesDiscCacheSize() {
        return config.getResourcesDiscCacheSize();
    }

    @Override
    public long getClientServerMediatorWaitTimeout() {
        return config.getClientServerMediatorWaitTimeout();
    }

    @Override
    public long getSleepNetworkTimeout() {
        return config.getSleepNetworkTimeout();
    }

    @Override
    public List<Long> getRetryConnectSleepTimes() {
        return config.getRetryConnectSleepTimes();
    }

    @Override
    public List<Long> getSocketConnectingTimeouts() {
        return config.getSocketConnectingTimeouts();
    }

    @Override
    public List<Long> getHandshakeTimeouts() {
        return config.getHandshakeTimeouts();
    }

    @Override
    public String getDeviceModel() {
        return information.getDeviceModel();
    }

    @Override
    public String getDeviceOsVersion() {
        return information.getDeviceOsVersion();
    }

    @Override
    public String getDeviceCountry() {
        return information.getDeviceCountryISO();
    }

    @Override
    public String getAppVersion() {
        return information.getAppVersion();
    }

    @Override
    public Long getDownloadCommandId(ResourceId id) {
        // Downloads cover avatar types 0 to 2 and story pix types 10 to 12. For example, type 11
        // returns the PIX_IMAGE_DOWNLOAD command id, while type 3 throws
        // UnsupportedOperationException carrying the id's string form.
        switch (id.getType()) {
            // avatar resource types
            case 0:
            case 1:
            case 2:
                return AppAvatarCommandRequests.AVATAR_IMAGE_DOWNLOAD.getCommandId();
            // story pix resource types
            case 10:
            case 11:
            case 12:
                return AppVideoChatCommandRequests.PIX_IMAGE_DOWNLOAD.getCommandId();
            default: throw new UnsupportedOperationException(String.valueOf(id));
        }
    }

    @Override
    public Long getUploadCommandId(ResourceId id) {
        // Uploads are narrower than downloads: only type 0 maps to the avatar upload command and
        // only type 10 to pix upload. Types 1, 2, 11 and 12 can be downloaded but throw here.
        switch (id.getType()) {
            case 0: return AppAvatarCommandRequests.AVATAR_IMAGE_UPLOAD.getCommandId();
            case 10:
                return AppVideoChatCommandRequests.PIX_IMAGE_UPLOAD.getCommandId();
            default: throw new UnsupportedOperationException(String.valueOf(id));
        }
    }
}
