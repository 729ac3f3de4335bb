/*
 * Float definition that serves as its own parser and validator. parseValue logs the raw text with
 * the key, then converts it, and validateValue passes the number through unless a subclass
 * overrides it.
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfValueParser;
import com.ralvilin.android.config.ConfValueValidator;
import com.ralvilin.android.util.LogUtils;

public class ConfDefinitionFloat extends AConfDefinition<Float> 
	implements ConfValueValidator<Float>, ConfValueParser<Float>  {

	public ConfDefinitionFloat(final String key, final Float defaultValue) {
		super(key, defaultValue);
	}
	
	
	public Float parseValue(final String value) throws Exception {
		LogUtils.LOGD(getConfKey(), "parse : " + value);
		// Throws NumberFormatException on malformed text such as "1,5" and NullPointerException on
		// null, so the failure reaches the caller.
		return Float.parseFloat(value);
	}


	/**
	 * Pass-through hook that ConfDefinitionFloatRange overrides to clamp.
	 */
	public Float validateValue(final Float value) throws Exception {
		return value;
	}
	
	@Override
	public String toString() {
		return "Float:" + super.toString();
	}

	@Override
	public ConfValueParser<Float> getParser() {
		return this;
	}

	@Override
	public ConfValueValidator<Float> getValidator() {
		return this;
	}
	
}
