/*
 * Bus request to open the profile screen, carrying the tracker's OpenProfileSource value for
 * subscribers to use.
 */
package com.rennenor.videochat.events;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public class OpenProfileScreenEvent {

  public final BusinessAnalyticsTracker.OpenProfileSource source;

  public OpenProfileScreenEvent(final BusinessAnalyticsTracker.OpenProfileSource source) {
    this.source = source;
  }
}
