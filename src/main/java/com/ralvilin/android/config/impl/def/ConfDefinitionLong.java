/*
 * Long definition that serves as its own parser and validator. Parsing uses Long.parseLong, and
 * validation returns the value unchanged.
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfValueParser;
import com.ralvilin.android.config.ConfValueValidator;

public class ConfDefinitionLong extends AConfDefinition<Long>
		implements ConfValueValidator<Long>, ConfValueParser<Long> {

	public ConfDefinitionLong(final String key, final Long defaultValue) {
		super(key, defaultValue);
	}
	
	public Long parseValue(final String value) throws Exception {
		// Throws NumberFormatException for text outside long range or with spaces, such as " 5".
		return Long.parseLong(value);
	}
	
	@Override
	public String toString() {
		return "Long:" + super.toString();
	}

	@Override
	public ConfValueParser<Long> getParser() {
		return this;
	}

	@Override
	public ConfValueValidator<Long> getValidator() {
		return this;
	}

	@Override
	public Long validateValue(Long value) throws Exception {
		return value;
	}
}
