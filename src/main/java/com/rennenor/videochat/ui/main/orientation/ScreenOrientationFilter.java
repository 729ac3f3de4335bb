/*
 * Turns accelerometer events into ScreenOrientation values in one map step. Each reading is
 * normalized, and its tilt from flat decides between FACE_UP, FACE_DOWN and tilted. For a tilted
 * reading, the in-plane gravity angle is wrapped into 0 to 359 degrees and assigned to one of four
 * 60-degree sectors. Readings in the gaps, and events from any other sensor type, become UNKNOWN.
 */
package com.rennenor.videochat.ui.main.orientation;

import android.hardware.Sensor;

import com.jaltalin.rxsensor.domain.RxSensorEvent;

import rx.Observable;

public class ScreenOrientationFilter implements Observable.Transformer<RxSensorEvent, ScreenOrientation> {

    /**
     * Degrees from flat within which a reading counts as face up or face down; with 25, the tilted
     * band runs from 25 to 155.
     */
    private int flatThreshold = 25;

    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    @Override
    public Observable<ScreenOrientation> call(Observable<RxSensorEvent> values) {
        return values.map(sensorEvent -> {
                    ScreenOrientation screenOrientation = ScreenOrientation.UNKNOWN;

                    // Events from other sensor types map to UNKNOWN rather than being dropped.
                    if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                        return screenOrientation;
                    }

                    float floatGravity[] = new float[3];

                    // The values are cloned so that normalizing does not write into the event's
                    // own array.
                    float[] g = sensorEvent.values.clone();
                    double norm_Of_g = Math.sqrt((g[_DATA_X] * g[_DATA_X]) + (g[_DATA_Y] * g[_DATA_Y]) + (g[_DATA_Z] * g[_DATA_Z]));

                    // Normalize the accelerometer vector
                    g[_DATA_X] = (float) (g[_DATA_X] / norm_Of_g);
                    g[_DATA_Y] = (float) (g[_DATA_Y] / norm_Of_g);
                    g[_DATA_Z] = (float) (g[_DATA_Z] / norm_Of_g);

                    // This is the angle between the unit vector and the device z axis: 0 when
                    // lying screen up with g = (0,0,1), 180 screen down, and 90 upright. A
                    // zero-length reading makes every component NaN, and Math.round turns NaN into
                    // 0, so such a reading is classed FACE_UP.
                    int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));

                    if (inclination >= flatThreshold && inclination <= 180 - flatThreshold) {

                        floatGravity[0] = -g[0];
                        floatGravity[1] = -g[1];
                        floatGravity[2] = -g[2];

                        // The value stays -1 when the next test fails, and -1 matches no sector,
                        // so the reading becomes UNKNOWN. The test needs horizontal gravity of at
                        // least half the vertical, which is about 26.6 degrees of tilt, so tilts
                        // from 25 to about 26.6 degrees end up here.
                        int orientation = -1;

                        // Only compute a rotation angle when the device is tilted enough from flat
                        if ((float) (floatGravity[0] * floatGravity[0] + floatGravity[1] * floatGravity[1]) * 4 >= floatGravity[2] * floatGravity[2]) {

                            // 57.29578 converts radians to degrees. Upright, g = (0,1,0) negates
                            // to (0,-1,0), atan2(1,0) is 90 degrees, and the orientation is 90 -
                            // 90 = 0. With g = (1,0,0), atan2(0,-1) is 180 degrees, giving -90,
                            // which the loop wraps to 270.
                            float nAngle = (float) Math.atan2(-floatGravity[1], floatGravity[0]);
                            nAngle *= 57.29578F;
                            orientation = 90 - Math.round(nAngle);

                            // Make sure it's a positive value.
                            while (orientation >= 360) {
                                orientation -= 360;
                            }
                            while (orientation < 0) {
                                orientation += 360;
                            }

                        }

                        // The sectors are 60 degrees wide around 0, 90, 180 and 270. The 30-degree
                        // gaps between them (30–59, 120–149, 210–239 and 300–329) stay UNKNOWN, so
                        // a reading must move well into the next sector before its class changes.
                        if (orientation >= 330 || (orientation >= 0 && orientation < 30)) {
                            screenOrientation = ScreenOrientation.ORIENTATION_0;
                        } else if (orientation >= 60 && orientation < 120) {
                            screenOrientation = ScreenOrientation.ORIENTATION_90;
                        } else if (orientation >= 150 && orientation < 210) {
                            screenOrientation = ScreenOrientation.ORIENTATION_180;
                        } else if (orientation >= 240 && orientation < 300) {
                            screenOrientation = ScreenOrientation.ORIENTATION_270;
                        }
                    } else {
                        // This is reached when the inclination is below 25 (screen up) or above
                        // 155 (screen down).
                        screenOrientation = inclination < flatThreshold ?
                                ScreenOrientation.FACE_UP : ScreenOrientation.FACE_DOWN;
                    }
                    return screenOrientation;
                }
        );
    }
}
