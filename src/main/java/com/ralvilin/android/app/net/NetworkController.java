/*
 * Tracks three flags under one lock: initialized, in use and asleep. It turns bus requests into
 * NetworkAvailable, NetworkInitialized and NetworkDown events. A thread started in the constructor
 * runs SleepNetworkManager, which waits on the same lock. Starting the timer arms it. If no other
 * start or stop happens within the configured sleep timeout, the network is marked asleep and
 * NetworkDownEvent is posted, but only when it is awake and not in use. Activate requests stop the
 * timer and wake a sleeping network, suspend requests rearm it, and NetworkUpEvent is held back
 * until initialization and then forwards its wrapped event.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.LOGW;

/**
 * Controls connections lifecycle. Supports network restore.
 */
@Singleton
public class NetworkController {

    private static final String TAG = LogUtils.makeLogTag("NetworkController");

    private final AppBus appBus;
    private boolean networkUsing;
    private boolean networkInitialized;
    private boolean networkSlept;
    private final NetworkModuleConfig config;
    private final SleepNetworkManager sleepNetworkManager = new SleepNetworkManager();
    /**
     * Guards all three flags and is also the monitor the sleep thread waits on, so each timer call
     * must happen while holding it.
     */
    private final Object lock = new Object();

    @Inject
    public NetworkController(AppBus appBus, NetworkModuleConfig config) {
        this.appBus = appBus;
        this.appBus.register(this);
        this.config = config;
        this.networkUsing = false;
        this.networkInitialized = false;
        // Asleep until initialized, so an activate request before init only sets the in-use flag.
        this.networkSlept = true;
        new Thread(this.sleepNetworkManager, "Resources sleep manager").start();
    }

    @BusSubscribe
    public void handle(NetworkInitEvent event) {
        LOGV(TAG, "handle : " + event);
        synchronized (lock) {
            // A repeated init is ignored until a dispose clears the flag.
            if (networkInitialized) {
                return;
            }
            LOGD(TAG, "initializing network ...");
            this.networkInitialized = true;
            this.networkSlept = false;
            sleepNetworkManager.startSleepTimer();
            appBus.postOverBackground(new NetworkAvailableEvent());
            appBus.postOverBackground(new NetworkInitializedEvent());
        }
    }

    @BusSubscribe
    public void handle(NetworkDisposeEvent event) {
        LOGV(TAG, "handle : " + event);
        synchronized (lock) {
            this.networkInitialized = false;
            this.networkSlept = true;
            sleepNetworkManager.stopSleepTimer();
        }
        LOGW(TAG, "network disposed");
    }

    @BusSubscribe
    public void handle(RequestToActivateNetworkEvent event) {
        LOGV(TAG, "handle : " + event);
        synchronized (lock) {
            this.networkUsing = true;
            sleepNetworkManager.stopSleepTimer();
            // The in-use flag is set before this early return, so after a later init the timer
            // cannot put the network to sleep until a suspend arrives.
            if (!networkInitialized) {
                return;
            }
            if (networkSlept) {
                networkSlept = false;
                appBus.postOverBackground(new NetworkAvailableEvent());
            }
        }
    }

    @BusSubscribe
    public void handle(RequestToSuspendNetworkEvent event) {
        LOGV(TAG, "handle : " + event);
        synchronized (lock) {
            this.networkUsing = false;
            sleepNetworkManager.startSleepTimer();
        }
    }

    @BusSubscribe
    public void handle(NetworkUpEvent event) {
        LOGV(TAG, "handle : " + event);
        synchronized (lock) {
            if (!networkInitialized) {
                LOGD(TAG, "network is not initialized : reposting event ...");
                try {
                    // wait releases the lock, so init can run meanwhile. The event is then
                    // reposted, which repeats about once a second until the network is
                    // initialized. A timer notifyAll can end the wait sooner.
                    lock.wait(1000);
                } catch (InterruptedException ignore) {
                }
                appBus.postOverBackground(event);
                return;
            }
            // An up event wakes a sleeping network and rearms the timer so it can go back to sleep
            // later.
            if (networkSlept) {
                networkSlept = false;
                appBus.postOverBackground(new NetworkAvailableEvent());
                sleepNetworkManager.startSleepTimer();
            }
            LOGV(TAG, "trigger : " + event.wrappedEvent);
            appBus.postOverBackground(event.wrappedEvent);
        }
    }

    /**
     * Runs on the sleep thread while it holds the lock.
     */
    private void sleepNetwork() {
        if (!this.networkSlept && !this.networkUsing) {
            LOGW(TAG, "downing network ...");
            this.networkSlept = true;
            appBus.postOverBackground(new NetworkDownEvent());
        }
    }

    private class SleepNetworkManager implements Runnable {

        /**
         * Nonzero means the timer is armed. Stop sets it back to 0.
         */
        private int start;
        /**
         * Bumped on every start or stop so a pending timeout can tell it was superseded.
         */
        private long changes;

        void startSleepTimer() {
            start++;
            changes++;
            lock.notifyAll();
        }

        void stopSleepTimer() {
            start = 0;
            changes++;
            lock.notifyAll();
        }

        @Override
        public void run() {
            synchronized (lock) {
                while (true) {
                    if (start == 0) {
                        waitStart();
                    } else {
                        waitDoSleep();
                    }
                }
            }
        }

        private void waitStart() {
            LOGV(TAG, "waiting start check sleep signal ...");
            try {
                lock.wait();
            } catch (InterruptedException ignore) {
            }
        }

        private void waitDoSleep() {
            LOGV(TAG, "waiting sleep timeout ...");
            // For example, with a 30000 ms timeout and a start at 10 s, changes differs and the
            // loop exits without sleeping. run then calls this again with a fresh deadline,
            // because start is still nonzero. A stop sets start to 0 and returns the thread to
            // waitStart.
            long currentChanges = changes;
            long deadline = System.currentTimeMillis() + config.getSleepNetworkTimeout();
            long remaining;
            while (currentChanges == changes
                    && (remaining = deadline - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(remaining);
                } catch (InterruptedException ignore) {
                }
            }
            if (currentChanges == changes) {
                LOGV(TAG, "timer fired ...");
                // Disarmed before sleeping, so the thread goes back to waiting for the next start.
                start = 0;
                sleepNetwork();
            }
        }
    }
}
