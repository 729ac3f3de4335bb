/*
 * Gives every SdpObserver callback a body that only logs at error level. Subclasses can then
 * override just the callbacks they need, and any other callback that fires shows up in the log as
 * not overridden.
 */
package com.rennenor.videochat.media.webrtc;

import com.ralvilin.android.util.LogUtils;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import static com.ralvilin.android.util.LogUtils.LOGE;

/**
 * Implementation for the {@link SdpObserver}.
 */
public class SdpObserverAdapter implements SdpObserver {
    private static final String TAG = LogUtils.makeLogTag(SdpObserverAdapter.class);

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        LOGE(TAG, "Not overwrite call onCreateSuccess: " + sessionDescription);
    }

    @Override
    public void onSetSuccess() {
        LOGE(TAG, "Not overwrite call onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        LOGE(TAG, "Not overwrite call onCreateFailure: " + s);
    }

    @Override
    public void onSetFailure(String s) {
        LOGE(TAG, "Not overwrite call onSetFailure: " + s);
    }
}
