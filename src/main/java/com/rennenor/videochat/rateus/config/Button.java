/*
 * Immutable description of one dialog button parsed from the rate-us JSON. action is matched
 * against the three constants, and the JSON constructor throws JSONException if key, style or
 * action is missing.
 */
package com.rennenor.videochat.rateus.config;

import org.json.JSONException;
import org.json.JSONObject;

public class Button {

	public final static String BUTTON_GO_TO_APPSTORE = "goToAppStore";
	public final static String BUTTON_SKIP = "skip";
	public final static String BUTTON_TURN_OFF = "turnOff";

	public final String key;
	public final String style;
	public final String action;

	public Button(String key, String style, String action) {
		this.key = key;
		this.style = style;
		this.action = action;
	}

	public Button(JSONObject jsonObject) throws JSONException {
		this(jsonObject.getString("key"), jsonObject.getString("style"), jsonObject.getString("action"));
	}

}
