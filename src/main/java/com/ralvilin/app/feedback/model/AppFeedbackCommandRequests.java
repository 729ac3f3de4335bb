/*
 * Defines the feedback command ids; the constructor fixes the first superclass argument at 6, the
 * value of AppFeedbackModule.MODULE_NUM, and the four ids use nums 10 to 13, all at version 1.
 */
package com.ralvilin.app.feedback.model;

import com.ralvilin.app.model.request.CommandId;

/**
 * Command ids of the feedback module.
 */
public class AppFeedbackCommandRequests extends CommandId
{
	public static final CommandId FEEDBACK_SEND = new AppFeedbackCommandRequests(10, 1);

	public static final CommandId INIT_UPLOADING_LOG = new AppFeedbackCommandRequests(11, 1);

	public static final CommandId LOG_UPLOADED = new AppFeedbackCommandRequests(12, 1);

	public static final CommandId LOG_RESOURCE_UPLOAD = new AppFeedbackCommandRequests(13, 1);

	AppFeedbackCommandRequests(int num, int version)
	{
		super(6, num, version);
	}

}
