/*
 * Opens Instagram when a GoToInstagramEvent arrives, preferring the installed app and falling back
 * to a web link. processInstagramEvent builds a view intent for the configured package Uri,
 * restricted to the app's package. It asks the package manager whether any activity can handle
 * that intent, and otherwise swaps in an intent for the configured link. The launch and the
 * statsRegistrar report of the chosen destination both run on the UI thread.
 */
package com.rennenor.videochat.instagram;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.rennenor.videochat.config.InstagramConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;

import java.util.List;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.makeLogTag;
import static com.ralvilin.android.util.UiUtils.runOnUiThread;

public class InstagramController {
  private static final String TAG = makeLogTag(InstagramController.class);

  private final Context context;
  private final AppBus appBus;
  private final VideoChatConfig config;
  private final StatsRegistrar statsRegistrar;

  public InstagramController(final Context context,
                             final AppBus appBus,
                             final VideoChatConfig config,
                             final StatsRegistrar statsRegistrar) {
    this.context = context;
    this.appBus = appBus;
    this.config = config;
    this.statsRegistrar = statsRegistrar;
    // Subscribing in the constructor means the controller hears GoToInstagramEvent from the moment
    // it is built.
    appBus.register(this);
  }

  @BusSubscribe
  public void handle(final GoToInstagramEvent event) {
    LOGD(TAG, "handle @ " + event);
    processInstagramEvent(event.source);
  }

  private void processInstagramEvent(final BusinessAnalyticsTracker.InstagramSource source) {
    InstagramConfig instagramConfig = (InstagramConfig) config.getInstagramConfig().getConfig();
    Uri uri = Uri.parse(instagramConfig.getPackageUri());
    Intent intent;
    final BusinessAnalyticsTracker.InstagramDestination destination;
    intent = new Intent(Intent.ACTION_VIEW, uri);
    // Restricting the intent to one package makes the check below answer whether that app is
    // installed and can open the Uri.
    intent.setPackage("com.instagram.android");
    // prefer the Instagram app, fall back to the web link
    if (isIntentAvailable(intent)) {
      destination = BusinessAnalyticsTracker.InstagramDestination.app;
    } else {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramConfig.getLink()));
      destination = BusinessAnalyticsTracker.InstagramDestination.web;
    }
    // The anonymous Runnable can only capture an effectively final variable, and intent may have
    // been reassigned, so it is copied here.
    final Intent startIntent = intent;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // NEW_TASK is needed because context is not necessarily an Activity, and Android refuses
          // to start an activity from a non-Activity context without it.
          startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(startIntent);
          // Stats are recorded only after startActivity returns, so a failed launch is logged but
          // not counted.
          statsRegistrar.goToInstagram(source, destination);
        } catch (Exception e) {
          LOGE(TAG, "Error while goto instagram", e);
        }
      }
    });
  }

  private boolean isIntentAvailable(final Intent intent) {
    final PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    // MATCH_DEFAULT_ONLY keeps only activities that accept the default category. An empty list
    // sends the caller to the web link.
    return list.size() > 0;
  }
}
