/*
 * Settings for reaching the auth key server and describing this client.
 */
package com.ralvilin.android.authkey;

public interface AuthKeyConfig {

    String getAuthServerHost();
    int getAuthServerPort();
    boolean checkSSLCertificate();
    String getAppVersion();
    String getCountry();

}
