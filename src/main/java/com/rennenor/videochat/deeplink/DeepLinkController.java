/*
 * Turns a deep-link Uri received on the app bus into a room name and announces the outcome. handle
 * passes the event's Uri to processUri, which rejects empty paths and picks a handler by host.
 * Every outcome is recorded through statsRegistrar and answered with a result event on the same
 * bus. Links on BRANCH_HOST read the room from a query parameter and answer with
 * BranchResolvedEvent. Other links read it from the second path segment and answer with
 * DeepLinkResolvedEvent.
 */
package com.rennenor.videochat.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.rennenor.videochat.branch.BranchResolvedEvent;
import com.rennenor.videochat.stats.StatsRegistrar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class DeepLinkController {
  private static final String TAG = makeLogTag(DeepLinkController.class);

  private static final String BRANCH_HOST = "deeplinks.example";
  private static final String PARAM_JOIN_ROOM_NAME = "joinRoomName";

  private final AppBus appBus;
  private final StatsRegistrar statsRegistrar;

  @Inject
  public DeepLinkController(final AppBus appBus, StatsRegistrar statsRegistrar) {
    this.appBus = appBus;
    this.statsRegistrar = statsRegistrar;
    // Registering in the constructor means the instance receives DeepLinkResolveEvent as soon as
    // it is built.
    appBus.register(this);
  }

  @BusSubscribe
  public void handle(final DeepLinkResolveEvent event) {
    LOGD(TAG, "handle @ " + event);
    processUri(event.data);
  }

  private void processUri(final Uri uri) {
    String host = uri.getHost();
    List<String> pathSegments = uri.getPathSegments();
    // Without a path, neither handler can read segment 0. The link is reported as a failure with
    // an empty DeepLinkResolvedEvent, whose isSuccess is false.
    if(pathSegments == null || pathSegments.isEmpty()) {
      LOGE(TAG, "No deep link path defined");
      statsRegistrar.activateAppOverDeepLink(host, null, false, null);
      appBus.post(new DeepLinkResolvedEvent());
      return;
    }
    // Any Throwable from either handler ends in the same failure report, so subscribers still get
    // an answer. One example is the IllegalArgumentException that URLDecoder throws on a malformed
    // escape.
    try {
      if (BRANCH_HOST.equals(host)) {
        handleBranchDeepLink(uri);
      } else {
        handleOriginalDeepLink(uri);
      }
    } catch (Throwable e) {
      LOGE(TAG, "Failure while processing deepLink uri", e);
      statsRegistrar.activateAppOverDeepLink(host, null, false, null);
      appBus.post(new DeepLinkResolvedEvent());
    }
  }

  private void handleBranchDeepLink(final Uri uri) {
    LOGI(TAG, "handling branch deep link @ " + uri);

    // Reading segment 0 cannot fail here, because processUri has already rejected empty paths.
    String deepLinkType = uri.getPathSegments().get(0);

    String roomName = uri.getQueryParameter(PARAM_JOIN_ROOM_NAME);
    // isEmpty treats a missing parameter and an empty value alike, so ?joinRoomName= counts as no
    // room.
    if (!TextUtils.isEmpty(roomName)) {
      statsRegistrar.activateAppOverDeepLink(uri.getHost(), deepLinkType, true, roomName);
      appBus.post(new BranchResolvedEvent(true, roomName));
    } else {
      LOGE(TAG, "Can not parse room name");
      statsRegistrar.activateAppOverDeepLink(uri.getHost(), deepLinkType, false, null);
      appBus.post(new BranchResolvedEvent(true));
    }
  }

  private void handleOriginalDeepLink(final Uri uri) throws UnsupportedEncodingException {
    LOGI(TAG, "handling original deep link @ " + uri);

    List<String> segments = uri.getPathSegments();
    String deepLinkType = segments.get(0);
    // Exactly two segments are required. For /join/a+b the type is "join" and the room is "a b",
    // because URLDecoder turns '+' into a space. One segment or three count as unparseable.
    if (segments.size() == 2) {
      String roomName = URLDecoder.decode(segments.get(1), "UTF-8");
      statsRegistrar.activateAppOverDeepLink(uri.getHost(), deepLinkType, true, roomName);
      appBus.post(new DeepLinkResolvedEvent(roomName));
    } else {
      LOGE(TAG, "Can not parse room name");
      statsRegistrar.activateAppOverDeepLink(uri.getHost(), deepLinkType, false, null);
      appBus.post(new DeepLinkResolvedEvent());
    }
  }

}
