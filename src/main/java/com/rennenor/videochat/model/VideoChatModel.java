/*
 * Singleton holder of app-wide video-chat state: the current and previous IVideoChatState, the
 * network, maintenance and user-deleting flags, a pending open Intent, and the server time
 * difference. Only the time difference is persisted, through KeyValueStorage under one key, and it
 * is read back lazily. setCurrentState is the only way to move between states, and it keeps the
 * prior state as previousState.
 */
package com.rennenor.videochat.model;

import android.content.Intent;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.cloud.objs.CloudObjLong;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VideoChatModel implements IVideoChatModel {

    private static final String TAG = LogUtils.makeLogTag(VideoChatModel.class);

    private static final String SERVER_TIME_DIFF_KEY = "serverTimeDiff";
    private final KeyValueStorage storage;

    /**
     * State meant for use after sign-in; it defaults to a rooms state with no error and can be
     * replaced through setInitUserSignedState.
     */
    private IVideoChatState initUserSignedState = new UserRoomsState();
    /**
     * Starts in the anonymous WAIT_START state; previousState stays null until the first
     * setCurrentState call.
     */
    private IVideoChatState currentState = AnonymousState.WAIT_START;
    private IVideoChatState previousState = null;
    private boolean networkAvailable = false;
    private boolean maintenance = false;
    private long serverTimeDiff;
    private Intent openIntent;
    private boolean userDeleting = false;

    @Inject
    public VideoChatModel(AppBus appBus, KeyValueStorage storage) {
        this.storage = storage;
        appBus.register(this);
    }

    @Override
    public IVideoChatState getCurrentState() {
        return currentState;
    }

    @Override
    public IVideoChatState getPreviousState() {
        return previousState;
    }

    @Override
    public boolean isMaintenance() {
        return maintenance;
    }

    @Override
    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    @Override
    public long getServerTimeDiff() {
        // Zero doubles as "not loaded", so the stored value is fetched only while the field is 0;
        // a real difference of exactly 0 causes a storage read on every call, and with nothing
        // stored the method returns 0.
        if (serverTimeDiff == 0L) {
            CloudObjLong timeDiff = (CloudObjLong) storage.get(SERVER_TIME_DIFF_KEY);
            if (timeDiff != null) {
                serverTimeDiff = timeDiff.getValue();
            }
        }
        return serverTimeDiff;
    }

    @SuppressWarnings("unused")
    public void setInitUserSignedState(IVideoChatState initUserSignedState) {
        this.initUserSignedState = initUserSignedState;
    }

    public IVideoChatState getInitUserSignedState() {
        return initUserSignedState;
    }

    public void setCurrentState(IVideoChatState currentState) {
        // The old state is captured before it is overwritten; setting the same state twice makes
        // previous equal current.
        this.previousState = this.currentState;
        this.currentState = currentState;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    /**
     * Updates memory and persists the value, so it survives a restart: setServerTimeDiff(1500)
     * stores 1500, a fresh instance starts at 0, and its first getServerTimeDiff reads back 1500.
     */
    public void setServerTimeDiff(long serverTimeDiff) {
        LogUtils.LOGD(TAG, "server time diff : " + serverTimeDiff);
        this.serverTimeDiff = serverTimeDiff;
        CloudObjLong timeDiff = new CloudObjLong(serverTimeDiff);
        storage.put(SERVER_TIME_DIFF_KEY, timeDiff);
    }

    public Intent getOpenIntent() {
        return openIntent;
    }

    public void setOpenIntent(Intent openIntent) {
        this.openIntent = openIntent;
    }

    public void setUserDeleting(boolean userDeleting) {
        this.userDeleting = userDeleting;
    }

    public boolean isUserDeleting() {
        return userDeleting;
    }

    @Override
    public String toString() {
        return "VideoChatModel{" + "currentState=" + currentState + ", previousState=" + previousState + ", networkAvailable=" + networkAvailable + ", maintenance=" + maintenance + ", serverTimeDiff=" + serverTimeDiff + ", openIntent=" + openIntent + ", userDeleting=" + userDeleting + '}';
    }
}
