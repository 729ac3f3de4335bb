/*
 * Float definition whose validation clamps every value into the closed range from min to max.
 */
package com.ralvilin.android.config.impl.def;

public class ConfDefinitionFloatRange extends ConfDefinitionFloat {

	private final float max;

	private final float min;

	public ConfDefinitionFloatRange(final String key, final Float defaultValue, final float min, final float max) {
		super(key, defaultValue);

		this.min = min;
		this.max = max;
	}

	@Override
	public Float validateValue(final Float value) throws Exception {
		// With min 0 and max 1, 1.5 gives 1 and -0.2 gives 0. If min exceeds max, the result is
		// always min.
		return Math.max(min, Math.min(max, value));
	}
	
	@Override
	public String toString() {
		return "Range:" + super.toString() + "@" + min + "/" + max;
	}
}
