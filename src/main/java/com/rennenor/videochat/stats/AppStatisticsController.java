/*
 * Builds the analytics pipeline when the controller is constructed. It initializes Amplitude,
 * Firebase Analytics, Facebook app events and the Dradelix client, wraps each in a consumer, and
 * registers the consumers by name in an EventProcessor whose routing comes from JSON
 * configuration. The constructor order matters: the user properties need dradelixClient and
 * firebaseAnalytics, the processor needs every consumer, and StatsRegistrarImpl needs the
 * processor. At startup the configuration comes from a cache or a bundled default, and a property
 * listener later downloads it from a URL and applies it. The Dradelix consumer also posts a
 * rate-us event on the app bus whenever an EndConference event is registered.
 */
package com.rennenor.videochat.stats;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.analytics.processor.EventProcessor;
import com.ralvilin.android.analytics.processor.json.JsonUtil;
import com.ralvilin.android.app.l10n.LocalizationModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.config.ConfProperty;
import com.ralvilin.android.config.ConfPropertyListener;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rateus.RateUsEndConferenceEvent;
import com.rennenor.videochat.resources.URLResourceLoader;
import com.rennenor.videochat.stats.consumers.AmplitudeConsumer;
import com.rennenor.videochat.stats.consumers.FacebookConsumer;
import com.rennenor.videochat.stats.consumers.FirebaseConsumer;
import com.rennenor.videochat.stats.consumers.LogConsumer;
import com.rennenor.videochat.stats.consumers.DradelixConsumer;
import com.rennenor.videochat.stats.consumers.DradelixConsumer.EventBuilderImpl;
import com.dradelix.stream.DevicePropertyConfig;
import com.dradelix.stream.DevicePropertyFactory;
import com.dradelix.stream.InitConfig;
import com.dradelix.stream.Logger;
import com.dradelix.stream.Dradelix;
import com.dradelix.stream.DradelixClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AppStatisticsController {
  private static final String TAG = LogUtils.makeLogTag(AppStatisticsController.class);

  /**
   * This is the resource system name under which URLResourceLoader caches and clears downloaded
   * processor configurations.
   */
  private static final String CONF_RESOURCE_SYSTEM = "configuration";

  private final Application application;

  private final AppBus appBus;

  private final VideoChatConfig config;
  private final URLResourceLoader URLResourceLoader;

  private final StatsUserProperties statsUserProperties;
  private final StatsRegistrar statsRegistrar;

  private AmplitudeConsumer amplitudeConsumer;
  private EventProcessor eventProcessor;
  private FirebaseAnalytics firebaseAnalytics;
  private FirebaseConsumer firebaseConsumer;
  private DradelixClient dradelixClient;
  private DradelixConsumer dradelixConsumer;
  private FacebookConsumer facebookConsumer;

  /**
   * Kept as a field so the startup download thread and later property changes share one instance,
   * along with its remembered URL and content.
   */
  private EventProcessorConfigurationListener eventProcessorConfigurationListener;

  public AppStatisticsController(Application application, AppBus appBus, VideoChatConfig config,
                                 VideoChatModel videoChatModel, URLResourceLoader resourceLoader,
                                 LocalizationModel localizationModel) {
    this.application = application;

    this.appBus = appBus;
    this.config = config;
    URLResourceLoader = resourceLoader;

    initAmplitude();
    initFirebaseAnalytics(application);
    initFacebook();
    initDradelix(application);
    statsUserProperties = new StatsUserPropertiesImpl(appBus, dradelixClient, firebaseAnalytics, localizationModel);

    initBusinessEventProcessor();

    statsRegistrar = new StatsRegistrarImpl(statsUserProperties, eventProcessor, videoChatModel);
  }

  public StatsRegistrar getStatsRegistrar() {
    return statsRegistrar;
  }

  /**
   * Business events pass through the configured routing to the named consumers. Technical events
   * from the next getter go straight to the Dradelix consumer, whatever the configuration says.
   */
  public EventBuilderFactory getBusinessEventProcessor() {
    return eventProcessor;
  }

  public EventBuilderFactory getTechnicalEventProcessor() {
    return dradelixConsumer;
  }


  public StatsUserProperties getStatsUserProperties() {
    return statsUserProperties;
  }

  private void initAmplitude() {
    // Foreground tracking and session events are enabled. Activity that resumes within 30 seconds
    // (30,000 ms) of the last event continues the same session.
    Amplitude.getInstance().initialize(application, "YOUR_AMPLITUDE_API_KEY")
        .enableForegroundTracking(application)
        .trackSessionEvents(true)
        .setMinTimeBetweenSessionsMillis(TimeUnit.SECONDS.toMillis(30));
    amplitudeConsumer = new AmplitudeConsumer();
  }

  private void initFirebaseAnalytics(Context context) {
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    firebaseConsumer = new FirebaseConsumer(firebaseAnalytics);
  }

  private void initFacebook() {
    facebookConsumer = new FacebookConsumer(AppEventsLogger.newLogger(application));
  }

  private void logToConsole(int level, String tag, String message, Throwable t) {
    System.out.println(getLevelLabel(level) + "[" + tag + "] " + message);
    if (t != null) {
      t.printStackTrace();
    }
  }

  private void initDradelix(Application application) {
    Logger logger = Logger.INSTANCE;
    logger.setLevel(5);
    // Every message given to this consumer is recorded in Crashlytics as a non-fatal
    // IllegalStateException, whatever its level. For example, a level 5 message from tag X is
    // recorded as "WARN[X] message", followed by ", " and the throwable's message if there is one.
    logger.setConsumer((level, tag, message, t) -> {
      final String errorMessage = getLevelLabel(level) + "[" + tag + "] " + message + (t == null ? "" : (", " + t.getMessage()));
      FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(errorMessage));
    });

    // Each tracked property is computed by its lambda: a constant "android", Build.MODEL, and the
    // SDK level as text, for example "33".
    InitConfig initConfig = new InitConfig()
        .enableFlushOnClose(application)
        .setDevicePropertyConfig(
            new DevicePropertyConfig()
                .trackCacheProperty("deviceType", c -> "android")
                .trackCacheProperty("device", c -> Build.MODEL)
                .trackCacheProperty("osVer", c -> String.valueOf(Build.VERSION.SDK_INT))
                .trackCacheProperty("appVer", DevicePropertyFactory.INSTANCE::getAppVersion)
                .trackCountry()
        );


    // Device and user ids saved in this preferences file are passed to the client, so the client
    // keeps the same identity across launches; each id is set only when present.
    final SharedPreferences sharedPreferences = application.getSharedPreferences("ralvilin_analytics", Context.MODE_PRIVATE);
    final String clientId = sharedPreferences.getString("clientId", null);
    if (clientId != null) {
      initConfig.setInitialDeviceId(clientId);
    }
    final String userId = sharedPreferences.getString("userId", null);
    if (userId != null) {
      initConfig.setInitialUserId(userId);
    }


    dradelixClient = Dradelix.INSTANCE.initialize(application, "YOUR_DRADELIX_API_KEY", initConfig);
    dradelixConsumer = new DradelixConsumer(dradelixClient) {
      @Override
      public EventBuilder createBuilder(String eventName) {
        // Only EndConference events get this wrapping builder; every other name gets the normal
        // builder.
        if (eventName.equals("EndConference")) {
          return new EventBuilderImpl(dradelixClient, eventName) {
            // A new map is created per builder, so attributes from one event never carry over into
            // the next.
            private final Map<String, Object> attributes = new HashMap<>();

            @Override
            public EventBuilder setAttr(String property, Object value) {
              attributes.put(property, value);
              return super.setAttr(property, value);
            }

            @Override
            public void register() {
              super.register();
              // super.register runs first, so the event is sent before the bus subscribers receive
              // RateUsEndConferenceEvent with the same attributes.
              appBus.post(new RateUsEndConferenceEvent(attributes));
            }
          };
        }


        return super.createBuilder(eventName);
      }
    };
  }

  private void initBusinessEventProcessor() {
    // The keys are the consumer names that the JSON configuration uses to route events.
    Map consumerMap = new HashMap<>();
    consumerMap.put("microLog", new LogConsumer("DEBUG"));
    consumerMap.put("businessLog", new LogConsumer("LOG"));
    consumerMap.put("rlt", dradelixConsumer);
    consumerMap.put("amplitude", amplitudeConsumer);
    consumerMap.put("crashlytics", firebaseConsumer);
    consumerMap.put("facebook", facebookConsumer);

    eventProcessor = new EventProcessor(consumerMap) {
      @Override
      protected Action1<Throwable> createErrorHandler() {
        return new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Log.e(TAG, "Failure while perform event processor", throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
          }
        };
      }
    };

    final ConfProperty processorConfiguration = config.getEventProcessorConfiguration();
    final String configurationUrl = (String) processorConfiguration.getValue();

    String configuration = null;
    // The value "default" selects the bundled configuration. Any other value is treated as a URL,
    // and only its cached copy is read here, so no download happens in the constructor.
    if ("default".equals(configurationUrl)) {
      configuration = config.getEventProcessorConfigurationDefault();
    } else {
      try {
        byte[] cachedConfiguration = URLResourceLoader.getResourceFromCache(CONF_RESOURCE_SYSTEM, configurationUrl);
        if (cachedConfiguration != null) {
          configuration = new String(cachedConfiguration, "UTF-8");
        }
      } catch (UnsupportedEncodingException ignore) {
      }
    }

    // The listener is seeded with the startup URL and content. When that content is non-null, a
    // later callback for the same URL returns without downloading.
    processorConfiguration.addListener(eventProcessorConfigurationListener = new EventProcessorConfigurationListener(configurationUrl, configuration));

    if (configuration != null) {
      configureEventProcessor(configuration);
      URLResourceLoader.clearUnusedResources(CONF_RESOURCE_SYSTEM);
      Log.i(TAG, "Used initial configuration: " + configurationUrl);
    } else {
      // With no cached content, the bundled default is applied so events are routed immediately.
      // The download then runs on a new thread, outside the constructor's thread, and does not
      // return early because the listener's content is still null.
      configureEventProcessor(config.getEventProcessorConfigurationDefault());
      Log.i(TAG, "Used default configuration");
      new Thread(new Runnable() {
        @Override
        public void run() {
          eventProcessorConfigurationListener.propertyChanged(processorConfiguration);
        }
      }).start();
    }
  }

  /**
   * The download is applied only when its text differs from the previous content. It is returned
   * either way, so it becomes the listener's new previous content.
   */
  private String configureEventProcessorFromUrl(String url, String previousConfiguration) throws IOException {
    byte[] configuration = URLResourceLoader.loadResourceFromURL(CONF_RESOURCE_SYSTEM, url);
    final String configurationString = new String(configuration, StandardCharsets.UTF_8);
    if (!configurationString.equals(previousConfiguration)) {
      configureEventProcessor(configurationString);
    }
    return configurationString;
  }

  private void configureEventProcessor(String configuration) {
    JsonUtil.configureEventProcessor(eventProcessor.getConfigurator(), configuration);
  }

  private class EventProcessorConfigurationListener implements ConfPropertyListener {

    private String previousUrl;
    private String previousContent;

    private EventProcessorConfigurationListener(String previousUrl, String previousContent) {
      this.previousUrl = previousUrl;
      this.previousContent = previousContent;
    }

    @Override
    public synchronized void propertyChanged(final ConfProperty property) {
      try {
        final String url = property.getValue().toString();
        // A download is skipped only for the same URL with content already known. A new URL, or
        // the same URL whose earlier load left no content, triggers a fetch.
        if (previousUrl.equals(url) && previousContent != null) {
          return;
        }

        Log.i(TAG, "Configure event processor: " + url);

        previousContent = configureEventProcessorFromUrl(url, previousContent);
        // Reached only on success. If anything throws, both fields keep their old values, so the
        // next callback retries.
        previousUrl = url;
      } catch (Exception ex) {
        Log.e(TAG, "Failure while configure event processor", ex);
        FirebaseCrashlytics.getInstance().recordException(ex);
      }
    }
  }

  // Levels follow the android.util.Log priorities
  private String getLevelLabel(int level) {
    switch (level) {
      case 3:
        return "DEBUG";
      case 4:
        return "INFO";
      case 5:
        return "WARN";
      case 6:
        return "ERROR";
    }
    // Any other level, such as 2 or 7, gets the label UNKNOWN.
    return "UNKNOWN";
  }


}
