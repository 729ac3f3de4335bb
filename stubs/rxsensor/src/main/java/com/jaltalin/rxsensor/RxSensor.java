// Stand-in for the rxsensor library (com.jaltalin.rxsensor), which is not served: sensor readings
// as an RxJava 1 Observable over SensorManager.
package com.jaltalin.rxsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jaltalin.rxsensor.domain.RxSensorEvent;

import rx.Emitter;
import rx.Observable;

public class RxSensor {
    private final SensorManager sensorManager;

    public RxSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Registers a listener on subscription and unregisters it on unsubscription. A device without
     * the sensor gives an empty stream.
     */
    public Observable<RxSensorEvent> observe(int sensorType, int samplingPeriodUs) {
        return Observable.create(emitter -> {
            Sensor sensor = sensorManager.getDefaultSensor(sensorType);
            if (sensor == null) {
                emitter.onCompleted();
                return;
            }
            SensorEventListener listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    emitter.onNext(new RxSensorEvent(event.values.clone(), event.sensor, event.timestamp));
                }

                @Override
                public void onAccuracyChanged(Sensor s, int accuracy) {
                }
            };
            sensorManager.registerListener(listener, sensor, samplingPeriodUs);
            emitter.setCancellation(() -> sensorManager.unregisterListener(listener));
        }, Emitter.BackpressureMode.LATEST);
    }
}
