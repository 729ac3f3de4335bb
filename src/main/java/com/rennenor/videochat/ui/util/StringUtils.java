/*
 * Formats a timestamp as relative text. It uses the just_now string for anything up to one minute
 * old, including future times, and the platform's relative span otherwise.
 */
package com.rennenor.videochat.ui.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.rennenor.videochat.R;

import java.util.concurrent.TimeUnit;

/**
 * Class with helper methods, which handle string values.
 */
public class StringUtils {
	private StringUtils() {}

	public static CharSequence formatRelativeTimeSpan(Context context, long timeInMillis) {
		long deltaMillis = System.currentTimeMillis() - timeInMillis;

		if (deltaMillis <= TimeUnit.MINUTES.toMillis(1))
			return context.getResources().getString(R.string.just_now);
		else
			return DateUtils.getRelativeTimeSpanString(timeInMillis);
	}
}
