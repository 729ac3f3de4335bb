/*
 * Persists the two rate-us counters in a private SharedPreferences file so they survive restarts.
 * Both read as 0 until written. Writes use apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a read right after an increment sees the new value.
 */
package com.rennenor.videochat.rateus;

import android.content.Context;
import android.content.SharedPreferences;

public class RateUsPreferences {

	private static final String STORAGE_NAME = "rate_us_storage";
	private static final String KEY_SKIP_COUNT_FOR_FIRST_TIME = "SkipCountBeforeShowingForTheFirstTime";
	private static final String KEY_SHOW_COUNT = "ShowCount";
	/**
	 * Sentinel written as the show count to stop further prompts; it works only while the
	 * configured maximum does not exceed it.
	 */
	public static final int UNREACHEABLE_SHOWN_LIMIT = 99999;

	private final SharedPreferences sharedPreferences;

	public RateUsPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
	}

	public int getSkipCountBeforeShowingForTheFirstTime() {
		return sharedPreferences.getInt(KEY_SKIP_COUNT_FOR_FIRST_TIME, 0);
	}

	/**
	 * Read then write: the stored value becomes the current value plus one.
	 */
	public void incrementSkipCountBeforeShowingForTheFirstTime() {
		final int rateUsSkipCount = getSkipCountBeforeShowingForTheFirstTime();
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_SKIP_COUNT_FOR_FIRST_TIME, rateUsSkipCount + 1);
		editor.apply();
	}

	public int getShowCount() {
		return sharedPreferences.getInt(KEY_SHOW_COUNT, 0);
	}

	/**
	 * Sets the number of times the pop-up has been shown.
	 *
	 * @param showCount int value
	 */
	public void setShowCount(int showCount) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_SHOW_COUNT, showCount);
		editor.apply();
	}

	public void incrementShowCount() {
		final int rateUsShowCount = sharedPreferences.getInt(KEY_SHOW_COUNT, 0);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_SHOW_COUNT, rateUsShowCount + 1);
		editor.apply();
	}

}
