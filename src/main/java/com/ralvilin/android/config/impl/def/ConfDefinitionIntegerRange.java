/*
 * Integer definition whose validation clamps values into the closed range from min to max.
 */
package com.ralvilin.android.config.impl.def;

public class ConfDefinitionIntegerRange extends ConfDefinitionInteger {

	private final int max;

	private final int min;

	public ConfDefinitionIntegerRange(final String key, final Integer defaultValue, final int min, final int max) {
		super(key, defaultValue);

		this.min = min;
		this.max = max;
	}

	@Override
	public Integer validateValue(final Integer value) throws Exception {
		// With min 1 and max 10, 42 gives 10 and -3 gives 1. If min exceeds max, min always wins.
		return Math.max(min, Math.min(max, value));
	}
	
	@Override
	public String toString() {
		return "Range:" + super.toString() + "@" + min + "/" + max;
	}
}
