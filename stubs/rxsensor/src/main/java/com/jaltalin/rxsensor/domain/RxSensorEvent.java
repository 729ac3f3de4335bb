// Stand-in for the rxsensor library (com.jaltalin.rxsensor), which is not served: one sensor
// reading, copied from android.hardware.SensorEvent.
package com.jaltalin.rxsensor.domain;

import android.hardware.Sensor;

public class RxSensorEvent {
    public float[] values;
    public Sensor sensor;
    public long timestamp;

    public RxSensorEvent(float[] values, Sensor sensor, long timestamp) {
        this.values = values;
        this.sensor = sensor;
        this.timestamp = timestamp;
    }
}
