/*
 * Sets up the application process: it installs MultiDex, then on creation initialises Firebase, an
 * RxJava error handler, fonts, the dependency graph, logging, analytics and WebRTC. Last, it
 * fetches a Firebase instance token in the background and posts it on the app bus. The component
 * built in onCreate supplies the bus and localization supplier kept in fields. Later callbacks
 * such as onLifecycleEvent, getLocalizationSupplier and getLocalizationController read those
 * fields, so they depend on onCreate having run. Activity lifecycle events are forwarded as bus
 * events, and log messages at INFO or above can be copied to Crashlytics.
 */
package com.rennenor.videochat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ralvilin.android.activity.ActivityPauseEvent;
import com.ralvilin.android.activity.ActivityResumeEvent;
import com.ralvilin.android.activity.ActivityStartEvent;
import com.ralvilin.android.activity.ActivityStopEvent;
import com.ralvilin.android.app.device.DeviceTokenObtainEvent;
import com.ralvilin.android.app.l10n.LocalizationController;
import com.ralvilin.android.app.l10n.LocalizationControllerApplication;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.l10n.LocalizableApplication;
import com.ralvilin.android.l10n.LocalizationFactory;
import com.ralvilin.android.l10n.LocalizationSupplier;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.app.InjectHelperKt;
import com.rennenor.videochat.events.DoApplicationStartWrapperEvent;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.LifecycleListener;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import org.webrtc.PeerConnectionFactory;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class VideoChatApp extends LocalizableApplication implements LocalizationControllerApplication, LifecycleListener<Activity> {

    /**
     * Built once in the constructor, with the app passed as both arguments, and returned by
     * getLocalizationFactory.
     */
    private final LocalizationFactory localizationFactory;
    /**
     * Read only in onCreate: when true, one crash is registered with the StatsRegistrar and the
     * flag is cleared.
     */
    private boolean crashDetected = false;

    /**
     * Both volatile fields are assigned in onCreate and may be read from callbacks on other
     * threads; volatile makes the writes visible there.
     */
    private volatile AppBus appBus;
    private volatile LocalizationSupplier localizationSupplier;
    /**
     * Null until onCreate builds it, so component() and getLocalizationController must not be used
     * earlier.
     */
    private ApplicationComponent component;

    public VideoChatApp() {
        this.localizationFactory = new LocalizationFactory(this, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase comes first because the Rx error handler and the log handler installed below
        // both report to Crashlytics.
        FirebaseApp.initializeApp(this);
        setRxErrorHandler();

        FirstLaunch.getInstance(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_main))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // The component must exist before the bus, localization supplier, config and stats
        // registrar can be read from it below.
        component = ApplicationComponentFactory.init(this);
        InjectHelperKt.initKoin(this);
        appBus = component.getAppBus();
        localizationSupplier = component.getLocalizationModel().getSupplier();

        // The config flag is captured once here, so later changes to it do not affect the log
        // handler.
        initLogging(component.getVideoChatConfig().isCrashlyticsLogEnabled());

        registerActivityLifecycleCallbacks(component.getVideoChatController());
        StatsRegistrar statsRegistrar = component.getStatsRegistrar();
        if (crashDetected) {
            crashDetected = false;
            statsRegistrar.registerCrash();
        }

        InjectHelperKt.getAppAnalytics().init();

        initPeerConnectionFactory();

        // The listener runs asynchronously after onCreate returns. A failed task is only logged, a
        // null result is skipped, and any exception is caught so the callback never throws.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            try {
                if (!task.isSuccessful()) {
                    Timber.e("Error in task get instanceId");
                } else {
                    InstanceIdResult result = task.getResult();
                    if (result != null) {
                        String instanceId = result.getId();
                        String token = result.getToken();
                        Timber.i("Receive instance id: %s", instanceId);
                        // The token is wrapped in a start wrapper event and posted off the main
                        // thread.
                        appBus.postOverBackground(new DoApplicationStartWrapperEvent(new DeviceTokenObtainEvent(token)));
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "Error while handle instance id task");
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.w("On low memory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.d("Configuration changed : " + newConfig);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext and before onCreate, so secondary dex files are
        // available to the classes used during startup.
        MultiDex.install(this);
    }

    public ApplicationComponent component() {
        return component;
    }

    @Override
    public void onLifecycleEvent(Activity source, LifecycleListener.Event event) {
        // Events that arrive before onCreate has set the bus are dropped.
        if (appBus == null) {
            return;
        }

        switch (event) {
            case Start:
                appBus.postOverBackground(new ActivityStartEvent(source));
                break;
            case Resume:
                appBus.postOverBackground(new ActivityResumeEvent(source));
                break;
            case Pause:
                appBus.postOverBackground(new ActivityPauseEvent(source));
                break;
            case Stop:
                appBus.postOverBackground(new ActivityStopEvent(source));
                break;
            // Event values other than the four above are ignored.
            default:
                break;
        }
    }

    @Override
    protected LocalizationFactory getLocalizationFactory() {
        return localizationFactory;
    }

    @Override
    public LocalizationSupplier getLocalizationSupplier() {
        return localizationSupplier;
    }

    @Override
    public LocalizationController getLocalizationController() {
        // Unlike getLocalizationSupplier, this reads through the component on each call.
        return component.getLocalizationController();
    }

    private void setRxErrorHandler() {
        // An UndeliverableException is recorded as is; any other throwable is recorded wrapped in
        // a new Exception that keeps it as the cause.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException) {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("TODO: Undeliverable exception received", throwable));
            }
        });
    }

    private void initLogging(boolean crashlyticsLogEnabled) {
        // Messages are copied only when the flag is on and the priority is at least Log.INFO (4):
        // INFO, WARN, ERROR and ASSERT pass, while VERBOSE and DEBUG are dropped. If a throwable
        // is given, its stack trace is appended to the message.
        LogUtils.setLogHandler((priority, tag, msg, tr) -> {
            if (crashlyticsLogEnabled && android.util.Log.INFO <= priority) {
                if (tr != null) {
                    msg += " \n " + Log.getStackTraceString(tr);
                }
                FirebaseCrashlytics.getInstance().log(msg);
            }
        });
    }

    private void initPeerConnectionFactory() {
        // A failure is logged and swallowed, so app startup continues without WebRTC initialised.
        try {
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions
                            .builder(this)
                            .createInitializationOptions()
            );
        } catch (Exception e) {
            Timber.e(e, "Error while initialize peer connection factory");
        }
    }
}
