/*
 * Stores the key and value strings in fields 1 and 2, taken from ConfPropertyFields. The
 * constructor passes 2 and 10, which equal the configuration module number and CONF_PROPERTY_NUM.
 */
package com.ralvilin.app.conf.model.property;

import com.ralvilin.app.util.Bean;

/**
 * Configuration property as a key and value pair.
 */
public class ConfPropertyBean extends Bean implements ConfPropertyFields
{
	public ConfPropertyBean()
	{
		super(FIELDS_COUNT, 2, 10, 1);

	}

	public void setKey(String key)
	{
		setElement(FIELD_KEY, key);
	}

	public String getKey()
	{
		return (String) getElement(FIELD_KEY);
	}

	public void setValue(String value)
	{
		setElement(FIELD_VALUE, value);
	}

	public String getValue()
	{
		return (String) getElement(FIELD_VALUE);
	}

}
