/*
 * Parses the rate-us JSON into skip and maximum thresholds, a list of conditions and a list of
 * buttons, and checks conversation attributes against those conditions. create() gathers the
 * fields through a private builder that hands its values to the config's final fields.
 * isValidConditions() is what RateUsManager consults after each conference.
 */
package com.rennenor.videochat.rateus.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateUsConfig {

	public final int howManyTimesToSkipBeforeShowingForTheFirstTime;
	public final int howManyTimesToShowMaximum;
	public final List<Condition> conditionList;
	public final List<Button> buttonList;


	public RateUsConfig(RateUsConfigBuilder builder) {
		howManyTimesToSkipBeforeShowingForTheFirstTime = builder.howManyTimesToSkipBeforeShowingForTheFirstTime;
		howManyTimesToShowMaximum = builder.howManyTimesToShowMaximum;
		conditionList = builder.conditionList;
		buttonList = builder.buttonList;
	}

	/**
	 * Create {@link RateUsConfig} by given JSON object.
	 *
	 * @param rateUsAsString - JSONObject as String, what contains RateUs config value.
	 * @return {@link RateUsConfig}
	 * @throws JSONException if the string is not valid JSON or a required field is missing
	 */
	public static RateUsConfig create(String rateUsAsString) throws JSONException {
		// Expected shape: an object with the two integer thresholds, a conditions object and a
		// buttons array. getInt, getJSONObject and getJSONArray throw JSONException when any of
		// these is missing or has the wrong type.
		RateUsConfigBuilder rateUsConfigBuilder = new RateUsConfigBuilder();
		JSONObject rate = new JSONObject(rateUsAsString);
		rateUsConfigBuilder
			.howManyTimesToSkipBeforeShowingForTheFirstTime(rate.getInt("howManyTimesToSkipBeforeShowingForTheFirstTime"))
			.howManyTimesToShowMaximum(rate.getInt("howManyTimesToShowMaximum"));

		final List<Condition> conditionList = new ArrayList<>();
		final List<com.rennenor.videochat.rateus.config.Button> buttonList = new ArrayList<>();

		JSONObject conditions = rate.getJSONObject("conditions");
		Iterator<String> keys = conditions.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Each condition key maps to an array of sign and value; for example, "a": [">", "60"]
			// becomes Condition(a, >, 60). Arrays with fewer than two entries are dropped, and
			// entries past the second are ignored.
			JSONArray keyTriples = conditions.getJSONArray(key);
			if (keyTriples.length() < 2) {
				continue;
			}
			conditionList.add(
					new Condition(
							key,
							keyTriples.getString(0),
							keyTriples.getString(1)
					)
			);
		}
		JSONArray buttons = rate.getJSONArray("buttons");
		// Button order follows the JSON array, and one malformed button fails the whole parse.
		for (int i = 0; i < buttons.length(); i++) {
			buttonList.add(new com.rennenor.videochat.rateus.config.Button(buttons.getJSONObject(i)));
		}
		rateUsConfigBuilder
				.conditionList(conditionList)
				.buttonList(buttonList);
		return rateUsConfigBuilder.build();
	}

	/**
	 * Checking whether the specified {@code stateConversation} satisfies the conditions, specified in the config.
	 *
	 * @param stateConversation specified {@code Map<String, Object>}.
	 * @return <i>true</i> if the specified {@code stateConversation} satisfies all the conditions; <i>false</i> - otherwise
	 */
	public boolean isValidConditions(Map<String, Object> stateConversation) {
		// A condition is checked only if the map has its key, so a key missing from the map leaves
		// that condition unchecked, and an empty condition list or map passes. Example: conditions
		// a > 60 and b == x with attributes {a: "90"} return true, because b is absent.
		for (Condition condition : conditionList) {
			for (Map.Entry<String, Object> entry : stateConversation.entrySet()) {
				final String conversationKey = entry.getKey();
				final Object conversationValue = entry.getValue();
				if (condition.isEqualKey(conversationKey)) {
					if (!condition.isSatisfiedByValue(conversationValue)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Collects the parsed values for create(); the lists are passed on by reference, so the config
	 * holds the same list objects the builder received.
	 */
	private static class RateUsConfigBuilder {

		private int howManyTimesToSkipBeforeShowingForTheFirstTime;
		private int howManyTimesToShowMaximum;
		private java.util.List<Condition> conditionList;
		private java.util.List<Button> buttonList;

		RateUsConfigBuilder() {
		}

		RateUsConfigBuilder howManyTimesToSkipBeforeShowingForTheFirstTime(int howManyTimesToSkipBeforeShowingForTheFirstTime) {
			this.howManyTimesToSkipBeforeShowingForTheFirstTime = howManyTimesToSkipBeforeShowingForTheFirstTime;
			return this;
		}

		RateUsConfigBuilder howManyTimesToShowMaximum(int howManyTimesToShowMaximum) {
			this.howManyTimesToShowMaximum = howManyTimesToShowMaximum;
			return this;
		}

		RateUsConfigBuilder conditionList(java.util.List<Condition> conditionList) {
			this.conditionList = conditionList;
			return this;
		}

		RateUsConfigBuilder buttonList(java.util.List<Button> buttonList) {
			this.buttonList = buttonList;
			return this;
		}

		public RateUsConfig build() {
			return new RateUsConfig(this);
		}

	}
}
