/*
 * Abstract base for configuration definitions that holds a key and a default value, both fixed at
 * construction. Subclasses supply the parser and validator, and toString prints
 * ConfDefinition[key:default].
 */
package com.ralvilin.android.config.impl.def;

import com.ralvilin.android.config.ConfDefinition;

public abstract class AConfDefinition<T> implements ConfDefinition<T> {

	private final String key;

	private final T defaultValue;

	public AConfDefinition(final String key, final T defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getConfKey() {
		return key;
	}

	public T getDefaultValue() {
		return defaultValue;
	}
	
	@Override
	public String toString() {
		return "ConfDefinition[" + key + ":" + defaultValue + "]";
	}

}
