/*
 * String definition that serves as its own parser and validator. Both parsing and validation
 * return their input untouched, so text is neither trimmed nor checked.
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfValueParser;
import com.ralvilin.android.config.ConfValueValidator;

public class ConfDefinitionString extends AConfDefinition<String> 
	implements ConfValueValidator<String>, ConfValueParser<String> {

	public ConfDefinitionString(final String key, final String defaultValue) {
		super(key, defaultValue);
	}

	@Override
	public String toString() {
		return "String:" + super.toString();
	}

	@Override
	public ConfValueParser<String> getParser() {
		return this;
	}

	@Override
	public ConfValueValidator<String> getValidator() {
		return this;
	}

	@Override
	public String parseValue(String value) throws Exception {
		return value;
	}

	@Override
	public String validateValue(String value) throws Exception {
		return value;
	}

}
