/*
 * One config rule that compares a named conversation attribute with a stored text value using the
 * operator ==, > or <.
 */
package com.rennenor.videochat.rateus.config;

public class Condition {

	public final String key;
	public final String sign;
	public final String value;

	public Condition(String key, String sign, String value) {
		this.key = key;
		this.sign = sign;
		this.value = value;
	}

	public boolean isEqualKey(String key) {
		return this.key != null && this.key.equals(key);
	}

	/**
	 * Any null input fails. With ==, the stored text is compared to value, so only an equal String
	 * matches. With > and <, both sides are parsed as ints; for example, stored 60 and actual "90"
	 * give true for >. Unparseable text, objects that are neither String nor Integer, and unknown
	 * signs all yield false.
	 */
	public boolean isSatisfiedByValue(Object value) {
		if (sign == null || this.value == null || value == null) {
			return false;
		}
		if (sign.equals("==")) {
			return this.value.equals(value);
		}

		try {
			int conditionValue = Integer.parseInt(this.value);
			int actualValue;
			if (value instanceof  String) {
				actualValue = Integer.parseInt((String)value);
			} else {
				actualValue = (int)value;
			}
			if (sign.equals(">")) {
				return actualValue > conditionValue;
			} else if (sign.equals("<")) {
				return actualValue < conditionValue;
			}
		} catch (NumberFormatException e) {
			return false;
		} catch (ClassCastException e) {
			return false;
		}
		return false;
	}
}
