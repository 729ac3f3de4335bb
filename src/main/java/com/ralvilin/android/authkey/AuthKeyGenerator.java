/*
 * Fetches a new auth key from the server, opening one TLS socket per call. generateAuthKey writes
 * a request with the generator version, device type, country and client version. It reads back a
 * status byte, key id and length-prefixed key bytes, and always closes the socket. close may be
 * called from another thread to abort a blocked exchange.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.app.user.model.authkey.AuthKeyBean;
import com.ralvilin.app.user.model.device.DeviceType;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGV;

public class AuthKeyGenerator {
    private static final String TAG = "AuthKeyGenerator";
    public static final byte GENERATOR_VERSION = 4;
    private final SSLSocketFactory socketFactory;
    private final ISocketAddress endpoint;
    private final byte[] clientVersion;
    private final byte[] country;

    /**
     * Volatile, so a close from the watchdog thread sees the socket the generating thread opened.
     */
    private volatile SSLSocket sslSocket;

    public AuthKeyGenerator(SSLSocketFactory socketFactory, ISocketAddress endpoint, String clientVersion, String country) {
        // The country is sent with no length prefix, so exactly two characters are required.
        if ( country.length() != 2 ) {
            throw new IllegalArgumentException("wrong country: "+country);
        }
        this.socketFactory = socketFactory;
        this.endpoint = endpoint;
        // Strings are encoded with the platform default charset.
        this.clientVersion = clientVersion.getBytes();
        this.country = country.getBytes();
    }

    public AuthKeyBean generateAuthKey() throws IOException {
        LOGV(TAG, "generate auth key");
        sslSocket = (SSLSocket) socketFactory.createSocket(endpoint.getHostname(), endpoint.getPort());
        try {
            DataOutputStream authKeyOut = new DataOutputStream(sslSocket.getOutputStream());
            authKeyOut.writeByte(GENERATOR_VERSION);
            // send device type and country
            authKeyOut.writeShort(1);
            authKeyOut.writeShort(DeviceType.Android.num);
            authKeyOut.write(country);
            // send version
            authKeyOut.writeByte(clientVersion.length);
            authKeyOut.write(clientVersion);

            DataInputStream authKeyIn = new DataInputStream(sslSocket.getInputStream());
            // read returns -1 at end of stream, so a closed connection also fails this check.
            int status = authKeyIn.read();
            if(status != 1) throw new IllegalStateException("Server return unavailable status");
            long keyId = authKeyIn.readLong();
            int keyLength = authKeyIn.readShort();
            byte[] key = new byte[keyLength];
            int i = 0;
            int read;
            // Take 32 key bytes: reads of 20 then 12 bring i to 32, and the next zero-length read
            // returns 0, so the i check ends the loop. If the stream ends after 20, read returns
            // -1 and the check below throws.
            while ( (read = authKeyIn.read(key, i, keyLength-i)) >=0 && i < keyLength) {
                i += read;
            }
            if (i < keyLength) {
                throw new IOException("end of stream after " + i + " of " + keyLength + " key bytes");
            }
            LOGV(TAG, "generation complete : " + keyId + "/" + Arrays.toString(key));
            AuthKeyBean authKey = new AuthKeyBean();
            authKey.setId(keyId);
            authKey.setKey(key);
            return authKey;
        } finally {
            close();
        }
    }

    public void close() {
        LOGV(TAG, "close");
        if (sslSocket != null) {
            try {
                sslSocket.close();
            } catch (Exception e) {
                LOGE(TAG, "error while closing ssl socket", e);
            }
            sslSocket = null;
        }
    }

}
