package com.jaltalin.rxsensor.transformer;

import com.jaltalin.rxsensor.domain.RxSensorEvent;

import rx.Observable;
import rx.functions.Func1;

/**
 * This implements a first order low pass filter: Y[i] = Y[i-1] + α * (X[i] - Y[i-1])
 * We need to tradeoff between min sensitivity and low processing latency. So there is a factor to
 * represent how much we need to respond fast i.e : tradeoff between 2 requirement above
 */
public class LowPassFilter implements Observable.Transformer<RxSensorEvent, RxSensorEvent> {

    /**
     * Last filtered values
     */
    private float[] sensorValue;

    /**
     * This is the alpha factor
     */
    private final float factor;

    public LowPassFilter(float factor) {
        this.factor = factor;
    }

    @Override
    public Observable<RxSensorEvent> call(Observable<RxSensorEvent> observable) {

        return observable.map(new Func1<RxSensorEvent, RxSensorEvent>() {
            @Override
            public RxSensorEvent call(RxSensorEvent rxSensorEvent) {

                // The input array is cloned so the filter never writes into the incoming event's
                // values. The first event passes through unfiltered and becomes the filter state.
                sensorValue = lowPass(rxSensorEvent.values.clone(), sensorValue);
                // A copy is handed downstream so later changes to the event cannot alter the
                // stored filter state.
                rxSensorEvent.values = sensorValue.clone();
                return rxSensorEvent;
            }
        });
    }

    /**
     * A low pass signal will use this api to filter
     *
     * @param currentSensorValue is the current event.values
     * @param previousValue      is the history value
     */
    protected float[] lowPass(float[] currentSensorValue, float[] previousValue) {
        if (previousValue == null) {
            return currentSensorValue;
        }

        // The previous array must be at least as long as the current one. Example: factor 0.1,
        // previous 10, current 20 gives 11.
        for (int i = 0; i < currentSensorValue.length; i++) {

            //---- implement low pass filter for X, Y, Z value
            previousValue[i] = previousValue[i] + factor * (currentSensorValue[i] - previousValue[i]);
        }

        return previousValue;
    }
}
