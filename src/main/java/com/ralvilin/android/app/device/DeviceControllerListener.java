/*
 * Called by FcmDeviceController after it stores a changed token.
 */
package com.ralvilin.android.app.device;

public interface DeviceControllerListener {
    void deviceTokenObtained(int actionStage, long timestamp, String token);
}
