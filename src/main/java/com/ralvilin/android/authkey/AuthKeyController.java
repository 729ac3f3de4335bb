/*
 * Makes sure an auth key is stored and announces it on the bus. On init it posts AuthKeyReadyEvent
 * for a stored key. Otherwise it starts a thread that retries against the server every five
 * seconds until it succeeds. Each attempt has a watchdog thread that closes the connection after
 * fifteen seconds. Wrong-key and reset events clear the stored key and post
 * AuthKeyInvalidateEvent.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.user.model.authkey.AuthKeyBean;
import com.ralvilin.net.transport.socket.SocketAddress;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.LOGW;

public @Singleton class AuthKeyController {
    private static final String TAG = "AuthKeyController";

    /**
     * Time an attempt may run before the watchdog closes its generator.
     */
    private static final long AUTH_WAIT_TIMEOUT = TimeUnit.SECONDS.toMillis(15);
    /**
     * Pause after a failed attempt before the next try.
     */
    private static final long AUTH_RETRY_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    private final AppBus appBus;
    private final AuthKeyModel authKeyModel;
    private final AuthKeyConfig config;
    private final AuthKeyControllerListener listener;

    public @Inject AuthKeyController(AppBus appBus, AuthKeyModel authKeyModel, AuthKeyConfig config,
                                     AuthKeyControllerListener listener) {
        this.appBus = appBus;
        appBus.register(this);
        this.authKeyModel = authKeyModel;
        this.config = config;
        this.listener = listener;
    }

    @BusSubscribe
    public void handle( AuthKeyInitEvent authKeyInitEvent ) {
        LOGV(TAG, "handle : "+authKeyInitEvent);
        AuthKeyBean authKey = authKeyModel.getAuthKey();
        // With no stored key, generation runs on its own thread. AuthKeyReadyEvent is posted only
        // once an attempt succeeds.
        if ( authKey == null ) {
            // no stored key, generate a new one
            new GenerationThread().start();
        } else {
            LOGD(TAG, "auth key ready : "+authKey);
            appBus.post( new AuthKeyReadyEvent(authKey) );
        }
    }

    @BusSubscribe
    public void handle( AuthKeyWrongEvent authKeyWrongEvent ) {
        LOGV(TAG, "handle : "+authKeyWrongEvent);
        // The lock makes the compare and the clear one step relative to the reset handler. A
        // report naming a key other than the stored one leaves the stored key in place.
        synchronized( this ) {
            if ( authKeyWrongEvent.wrongKey.equals( authKeyModel.getAuthKey() ) ) {
                LOGW(TAG, "invalidate auth key");
                authKeyModel.store(null);
                appBus.postOverBackground(new AuthKeyInvalidateEvent());
            }
        }
    }

    @BusSubscribe
    public void handle( AuthKeyResetEvent authKeyResetEvent ) {
        LOGV(TAG, "handle : "+authKeyResetEvent);
        synchronized( this ) {
            LOGW(TAG, "reset auth key");
            authKeyModel.store(null);
            appBus.postOverBackground(new AuthKeyInvalidateEvent());
        }
    }

    private AuthKeyGenerator createAuthKeyGenerator() throws Exception {
        SocketAddress endpoint = new SocketAddress(config.getAuthServerHost(), config.getAuthServerPort());
        String version = config.getAppVersion();
        String country = config.getCountry();
        LOGV(TAG, "create auth key generator : " + version + "/" + country+"@"+endpoint);
        // With certificate checking, the platform default SSL factory is used. Otherwise
        // DevAuthKeyGenerator is built from the endpoint and strings alone.
        if (config.checkSSLCertificate()) {
            SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            return new AuthKeyGenerator(socketFactory, endpoint, version, country);
        } else {
            return new DevAuthKeyGenerator(endpoint, version, country);
        }
    }

    private class GenerationThread extends Thread {
        private GenerationThread() {
            super("auth key generation thread");
        }

        @Override
        public void run() {
            // Attempt number, starting at 1. It is passed to the listener and to
            // AuthKeyUnavailableEvent.
            int count = 1;
            while( true ) {
                LOGI(TAG, "generating auth key # "+count);
                long start = System.currentTimeMillis();
                AuthKeyBean key;

                // A new watchdog is needed for each attempt, because a Thread can be started only
                // once.
                Checker checker = new Checker();
                try {
                    AuthKeyGenerator authKeyGenerator = createAuthKeyGenerator();
                    // The watchdog starts before the blocking generate call, so it can close the
                    // socket if that call hangs.
                    checker.check(start, count, authKeyGenerator);
                    key = authKeyGenerator.generateAuthKey();
                    // Cancelled before storing, so a late watchdog wake-up neither closes nor
                    // reports a finished attempt.
                    checker.cancel();
                    authKeyModel.store(key);
                    LOGI(TAG, "auth key generated : "+key);
                    listener.authKeyGenerated( start, count, key );
                    appBus.post( new AuthKeyReadyEvent(key) );
                    break;
                } catch( Exception e ) {
                    LOGE(TAG, "error while generating auth key", e);
                    checker.cancel();
                    listener.authKeyGenerationError( start, count, e );
                    appBus.post(new AuthKeyUnavailableEvent(count, e));
                }

                // Reached only after a failure, since success breaks the loop. An interrupt just
                // shortens the pause.
                try {
                    Thread.sleep ( AUTH_RETRY_TIMEOUT );
                } catch (InterruptedException ignored) {
                }
                count++;
            }
        }
    }

    /**
     * Watchdog that waits on its own monitor until AUTH_WAIT_TIMEOUT passes or cancel wakes it. If
     * the generator is still set at that point, it reports an interruption and closes the
     * generator.
     */
    private class Checker extends Thread {
        private long start;
        private int tryCount;
        private AuthKeyGenerator generator;

        void check(long start, int tryCount, AuthKeyGenerator generator) {
            this.start = start;
            this.tryCount = tryCount;
            this.generator = generator;
            start();
        }

        @Override
        public synchronized void run() {
            try {
                wait( AUTH_WAIT_TIMEOUT );
            } catch (InterruptedException e) {
            }

            // A cancel before this point leaves the copy null and skips the close.
            AuthKeyGenerator generator = this.generator;
            if ( generator != null ) {
                if ( listener != null ) {
                    listener.authKeyGenerationInterrupt(start, tryCount);
                }
                generator.close();
            }
        }

        public synchronized void cancel() {
            generator = null;
            notifyAll();
        }
    }
}
