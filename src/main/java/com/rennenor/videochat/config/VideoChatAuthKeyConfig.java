/*
 * Supplies the auth key library's connection settings. The server host and port are fixed, and SSL
 * certificate checking is switched on. App version and country are read from the injected
 * VideoChatInformation on each call.
 */
package com.rennenor.videochat.config;

import com.ralvilin.android.authkey.AuthKeyConfig;

public class VideoChatAuthKeyConfig implements AuthKeyConfig {

    private final VideoChatInformation information;

    public VideoChatAuthKeyConfig(VideoChatInformation information) {
        this.information = information;
    }

    @Override
    public String getAuthServerHost() { return "app.server.example"; }

    @Override
    public int getAuthServerPort() {
        return Integer.parseInt("22225");
    }

    @Override
    public String getAppVersion() {
        return information.getAppVersion();
    }

    @Override
    public String getCountry() {
        return information.getDeviceCountryISO();
    }

    @Override
    public boolean checkSSLCertificate() { return true; }
}
