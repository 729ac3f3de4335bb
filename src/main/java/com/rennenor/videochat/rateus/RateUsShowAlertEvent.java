package com.rennenor.videochat.rateus;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

/**
 * Bus event signals the need to show Pop-up.
 */
public class RateUsShowAlertEvent {

	/**
	 * What triggered the alert. RateUsManager posts endConference when a conference ends.
	 */
	public final BusinessAnalyticsTracker.RateUsSource rateUsSource;

	public RateUsShowAlertEvent(BusinessAnalyticsTracker.RateUsSource rateUsSource) {
		this.rateUsSource = rateUsSource;
	}

}
