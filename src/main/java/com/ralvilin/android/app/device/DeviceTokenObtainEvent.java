/*
 * Bus event carrying an obtained device token to FcmDeviceController, which stores and syncs it
 * only when it differs from the stored one.
 */
package com.ralvilin.android.app.device;

public class DeviceTokenObtainEvent {

    public final String token;

    public DeviceTokenObtainEvent(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "DeviceTokenRegistrationEvent@" + token;
    }
}
