/*
 * Receives Firebase Cloud Messaging messages and forwards each message's data map to the app bus.
 * The data is posted as a PushNotificationEvent wrapped in DoApplicationStartWrapperEvent. Android
 * creates the service itself, so the bus field is filled from the application's component on the
 * first message rather than at construction.
 */
package com.rennenor.videochat.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.events.DoApplicationStartWrapperEvent;
import com.rennenor.videochat.notification.PushNotificationEvent;

import javax.inject.Inject;

import static com.ralvilin.android.util.LogUtils.LOGD;

public class FirebaseMessagingServiceImpl extends FirebaseMessagingService {
  private static final String TAG = LogUtils.makeLogTag(FirebaseMessagingServiceImpl.class);

  @Inject
  AppBus appBus;
  
  private void initService() {
    // The null check makes injection run once per service instance; later messages reuse the bus
    // that is already injected.
    if (appBus == null) {
      ((VideoChatApp) getApplicationContext()).component().inject(this);
    }
  }

  /**
   * Called when message is received.
   */
  @Override
  public void onMessageReceived(RemoteMessage message) {
    initService();

    LOGD(TAG, "Received message: " + message);
    // The data map goes on the bus through postOverBackground, wrapped twice so that subscribers
    // to the wrapper type receive it.
    appBus.postOverBackground(new DoApplicationStartWrapperEvent(
            new PushNotificationEvent(message.getData())));
  }
}
