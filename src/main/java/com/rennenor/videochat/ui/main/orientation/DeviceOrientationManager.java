/*
 * Tracks physical device orientation from the accelerometer while an activity is resumed and the
 * video chat model is in the UserConference state, and publishes each settled change on the app
 * bus. Three bus handlers each update one of two flags and then call manageListening, which starts
 * or stops a single Rx sensor chain. The subscription field makes both start and stop idempotent.
 * The chain smooths the readings, classifies them with ScreenOrientationFilter, drops UNKNOWN and
 * debounces, then writes the result into volatile fields under a lock before posting
 * DeviceOrientationChangedEvent. Stopping resets those fields, and a token created on each start
 * keeps late events from a cancelled chain from writing.
 */
package com.rennenor.videochat.ui.main.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.jaltalin.rxsensor.RxSensor;
import com.jaltalin.rxsensor.transformer.LowPassFilter;
import com.ralvilin.android.activity.ActivityPauseEvent;
import com.ralvilin.android.activity.ActivityResumeEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.rennenor.videochat.events.DeviceOrientationChangedEvent;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.model.IVideoChatModel;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.DeviceOrientationType;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscription;

import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class DeviceOrientationManager {

    private static final String TAG = makeLogTag(DeviceOrientationManager.class);

    private final AppBus appBus;
    private RxSensor rxSensor;
    private Subscription subscription;

    /**
     * Last classified orientation: UNKNOWN before the first emission of a session and again after
     * stopListening.
     */
    private volatile ScreenOrientation currentScreenOrientation = ScreenOrientation.UNKNOWN;
    /**
     * Null until the first emission of a listening session and again after a stop; it is volatile
     * so getters on other threads see the latest value without taking the lock.
     */
    private volatile DeviceOrientationType currentDeviceOrientationType;
    /**
     * Only the four rotation cases set this, so FACE_UP and FACE_DOWN keep the previous degree,
     * which is 0 after a stop.
     */
    private volatile int currentScreenOrientationDegree;
    /**
     * Identifies the current sensor subscription; null while not listening.
     */
    private volatile Object listeningToken;
    /**
     * The sensor runs only while both flags are true; each bus handler changes one flag and then
     * re-evaluates through manageListening.
     */
    private boolean activityResumed;
    private boolean existsListener;

    @Inject
    public DeviceOrientationManager(Context context, AppBus appBus) {
        this.appBus = appBus;
        rxSensor = new RxSensor(context);
        // Registering here means the @BusSubscribe handlers below receive events from construction
        // on.
        appBus.register(this);
    }

    public DeviceOrientationType getCurrentDeviceOrientationType() {
        return currentDeviceOrientationType;
    }

    public int getCurrentScreenOrientationDegree() {
        return currentScreenOrientationDegree;
    }

    @BusSubscribe
    public void handle(ActivityResumeEvent event) {
        activityResumed = true;
        manageListening();
    }

    @BusSubscribe
    public void handle(ActivityPauseEvent event) {
        activityResumed = false;
        manageListening();
    }

    @BusSubscribe
    public void handle(VideoChatModelChangeEvent event) {
        // This is true only in the UserConference state, so any other model state stops the
        // sensor.
        existsListener = event.model.getCurrentState().getState() == IVideoChatModel.State.UserConference;
        manageListening();
    }

    private void manageListening() {
        if (activityResumed && existsListener) {
            startListening();
        } else {
            stopListening();
        }
    }

    private void startListening() {
        // If the chain is already running, a repeated resume or model event must not open a second
        // sensor subscription.
        if (subscription != null) {
            return;
        }

        LOGV(TAG, "Start DeviceOrientationManager work ...");
        // A fresh token on each start lets the callback tell whether its own chain is still the
        // current one.
        final Object token = new Object();
        listeningToken = token;

        // The order of the steps matters. The first distinctUntilChanged keeps repeated identical
        // readings from restarting the 200 ms debounce window, so a steady value is emitted 200 ms
        // after it first appears. The second drops a debounced value equal to the last one: after
        // an earlier 0, a change to 90 and back to 0 within 200 ms emits nothing.
        subscription =
                rxSensor.observe(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_NORMAL)
                        .compose(new LowPassFilter(0.5f))
                        .compose(new ScreenOrientationFilter())
                        .filter(orientation -> ScreenOrientation.UNKNOWN != orientation)
                        .distinctUntilChanged()
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .doOnNext(currentScreenOrientation -> {
                          // Inside the lambda, this is the manager, so this is the same lock
                          // stopListening takes; the token check and the writes happen as one step
                          // relative to a stop.
                          synchronized (this) {
                            // A null or replaced token means this chain was stopped after the
                            // reading was queued, so it returns and leaves the reset fields as
                            // they are.
                            if (listeningToken != token) {
                                return;
                            }
                            this.currentScreenOrientation = currentScreenOrientation;

                            switch (currentScreenOrientation) {
                                case ORIENTATION_0:
                                    currentScreenOrientationDegree = 0;
                                    currentDeviceOrientationType = DeviceOrientationType.portrait;
                                    break;
                                case ORIENTATION_90:
                                    currentScreenOrientationDegree = 90;
                                    currentDeviceOrientationType = DeviceOrientationType.landscape;
                                    break;
                                case ORIENTATION_180:
                                    currentScreenOrientationDegree = 180;
                                    currentDeviceOrientationType = DeviceOrientationType.portrait;
                                    break;
                                case ORIENTATION_270:
                                    currentScreenOrientationDegree = 270;
                                    currentDeviceOrientationType = DeviceOrientationType.landscape;
                                    break;
                                case FACE_UP:
                                    currentDeviceOrientationType = DeviceOrientationType.faceUp;
                                    break;
                                case FACE_DOWN:
                                    currentDeviceOrientationType = DeviceOrientationType.faceDown;
                                    break;
                            }

                            LOGV(TAG, "Orientation changed, screen: " + this.currentScreenOrientation
                                    + ", device: " + currentDeviceOrientationType + ", degree: " + currentScreenOrientationDegree);
                            // The event carries the manager itself, and receivers read the new
                            // values through the getters.
                            appBus.postOverBackground(new DeviceOrientationChangedEvent(this));
                          }
                        })
                        .subscribe();
    }

    private void stopListening() {
        // There is nothing to stop; this is also the path taken on the first pause or on a
        // non-conference model event.
        if (subscription == null) {
            return;
        }
        LOGV(TAG, "... DeviceOrientationManager work stopped");
        subscription.unsubscribe();
        subscription = null;

        // The token is cleared under the callback's lock, so an emission in progress either
        // finishes before the reset or sees the null token and returns.
        synchronized (this) {
            listeningToken = null;
            currentScreenOrientation = ScreenOrientation.UNKNOWN;
            currentScreenOrientationDegree = 0;
            currentDeviceOrientationType = null;
        }
    }
}
