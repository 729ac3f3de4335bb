/*
 * Field indexes for ConfPropertyBean; FIELDS_COUNT equals the highest index.
 */
package com.ralvilin.app.conf.model.property;

public interface ConfPropertyFields
{
	int FIELDS_COUNT = 2;

	int FIELD_KEY = 1;

	int FIELD_VALUE = 2;
}
