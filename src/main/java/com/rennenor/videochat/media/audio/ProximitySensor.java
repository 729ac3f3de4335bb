package com.rennenor.videochat.media.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells whether something (an ear) is near the screen. Each change of the near/far state runs the
 * given callback. start() and stop() may be repeated; a device without the sensor reports far.
 */
public class ProximitySensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Runnable onSensorStateListener;
    private Sensor proximitySensor;
    private boolean listening;
    private boolean lastStateReportIsNear;

    public ProximitySensor(Context context, Runnable onSensorStateListener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.onSensorStateListener = onSensorStateListener;
    }

    public void start() {
        if (listening) return;
        if (proximitySensor == null && sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        if (proximitySensor == null) return;
        listening = sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (!listening) return;
        sensorManager.unregisterListener(this, proximitySensor);
        listening = false;
    }

    public boolean sensorReportsNearState() {
        return lastStateReportIsNear;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A value below the maximum range means near; many sensors only report 0 or the maximum.
        boolean near = event.values[0] < proximitySensor.getMaximumRange();
        if (near == lastStateReportIsNear) return;
        lastStateReportIsNear = near;
        onSensorStateListener.run();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
