/*
 * Null-tolerant check for blank or whitespace-only text, a fallback for blank values, and
 * truncation that returns shorter strings unchanged.
 */
package com.rennenor.videochat.ui.util;

public final class Strings {
	private Strings() {}

	public static boolean isBlank(CharSequence charSequence) {
		return (charSequence == null) || charSequence.toString().trim().length() == 0;
	}

	public static String valueOrDefault(String value, String defaultValue) {
		return isBlank(value) ? defaultValue : value;
	}

	public static String truncateAt(String str, int length) {
		return (str.length() > length) ? str.substring(0, length) : str;
	}
}
