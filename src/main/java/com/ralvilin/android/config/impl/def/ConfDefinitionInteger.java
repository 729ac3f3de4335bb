/*
 * Integer definition that serves as its own parser and validator. Parsing uses Integer.parseInt,
 * and validation passes the value through unless ConfDefinitionIntegerRange overrides it.
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfValueParser;
import com.ralvilin.android.config.ConfValueValidator;

public class ConfDefinitionInteger extends AConfDefinition<Integer>
		implements ConfValueValidator<Integer>, ConfValueParser<Integer>{

	public ConfDefinitionInteger(final String key, final Integer defaultValue) {
		super(key, defaultValue);
	}

	public Integer parseValue(final String value) throws Exception {
		// Throws NumberFormatException on blanks, decimals or values outside int, such as
		// "2147483648".
		return Integer.parseInt(value);
	}
	
	@Override
	public String toString() {
		return "Integer:" + super.toString();
	}

	@Override
	public ConfValueParser<Integer> getParser() {
		return this;
	}

	@Override
	public ConfValueValidator<Integer> getValidator() {
		return this;
	}

	@Override
	public Integer validateValue(Integer value) throws Exception {
		return value;
	}
	
}
