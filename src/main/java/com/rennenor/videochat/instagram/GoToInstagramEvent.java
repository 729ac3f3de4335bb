/*
 * Bus request to open Instagram. InstagramController reports the carried InstagramSource to
 * statsRegistrar after the launch.
 */
package com.rennenor.videochat.instagram;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public class GoToInstagramEvent {

  public final BusinessAnalyticsTracker.InstagramSource source;

  public GoToInstagramEvent(final BusinessAnalyticsTracker.InstagramSource source) {
    this.source = source;
  }
}
