/*
 * Field indexes 1 to 4 for LogBean; FIELDS_COUNT equals the highest.
 */
package com.ralvilin.app.feedback.model.log;

public interface LogFields
{
	int FIELDS_COUNT = 4;
	int FIELD_ID = 1;
	int FIELD_USER_ID = 2;
	int FIELD_CREATED = 3;
	int FIELD_STATUS = 4;
}
