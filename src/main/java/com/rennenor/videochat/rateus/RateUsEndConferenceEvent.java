/*
 * Holds the conversation attributes that are checked against the rate-us config conditions when a
 * conference ends.
 */
package com.rennenor.videochat.rateus;

import java.util.Map;

public class RateUsEndConferenceEvent {

	public final Map<String, Object> attributes;

	public RateUsEndConferenceEvent(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

}
