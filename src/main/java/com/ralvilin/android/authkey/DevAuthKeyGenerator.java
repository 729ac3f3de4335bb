/*
 * Builds an AuthKeyGenerator whose SSL socket factory accepts any certificate chain the server
 * presents. The factory comes from a TLS context whose single trust manager does no checks.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.net.transport.socket.ISocketAddress;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Auth key generator for development servers: the same exchange over SSL, but the server's
 * certificate is not checked (AuthKeyConfig.checkSSLCertificate() false).
 */
public class DevAuthKeyGenerator extends AuthKeyGenerator {

    public DevAuthKeyGenerator(ISocketAddress endpoint, String clientVersion, String country) throws GeneralSecurityException {
        // The factory must exist before super runs, so a static helper builds it inside the call.
        // A GeneralSecurityException from it propagates out of the constructor.
        super(uncheckedSocketFactory(), endpoint, clientVersion, country);
    }

    private static SSLSocketFactory uncheckedSocketFactory() throws GeneralSecurityException {
        // getInstance throws NoSuchAlgorithmException, a GeneralSecurityException, when no
        // provider offers TLS.
        SSLContext context = SSLContext.getInstance("TLS");
        // The null key managers and null SecureRandom leave those to the installed providers'
        // defaults; only the trust manager is replaced.
        context.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // No issuer is named as accepted.
                return new X509Certificate[0];
            }
        }}, null);
        return context.getSocketFactory();
    }
}
