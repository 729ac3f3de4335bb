/*
 * Module number 6, matching the value LogBean and the feedback command ids pass.
 */
package com.ralvilin.app.feedback.model;

public interface AppFeedbackModule
{
	int MODULE_NUM = 6;
}
