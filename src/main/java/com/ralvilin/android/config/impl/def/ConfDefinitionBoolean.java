/*
 * Boolean definition that serves as its own parser and validator, since getParser and getValidator
 * both return this. Text goes through Boolean.parseBoolean, and validation returns the value
 * unchanged.
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfValueParser;
import com.ralvilin.android.config.ConfValueValidator;

public class ConfDefinitionBoolean extends AConfDefinition<Boolean> 
	implements ConfValueValidator<Boolean>, ConfValueParser<Boolean>  {

	public ConfDefinitionBoolean(final String key, final Boolean defaultValue) {
		super(key, defaultValue);
	}

	public Boolean parseValue(final String value) throws Exception {
		// parseBoolean never throws: "TRUE" gives true, while "yes", "1" or null give false.
		return Boolean.parseBoolean(value);
	}
	
	@Override
	public String toString() {
		return "Boolean:" + super.toString();
	}

	@Override
	public ConfValueParser<Boolean> getParser() {
		return this;
	}

	@Override
	public ConfValueValidator<Boolean> getValidator() {
		return this;
	}

	@Override
	public Boolean validateValue(Boolean value) throws Exception {
		return value;
	}
	
}
