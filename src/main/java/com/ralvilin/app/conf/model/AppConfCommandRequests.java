/*
 * Defines the configuration command ids; the private constructor fixes the first superclass
 * argument at 2, matching AppConfModule.MODULE_NUM, so only num and version vary.
 */
package com.ralvilin.app.conf.model;

import com.ralvilin.app.model.request.CommandId;

/**
 * Command ids of the configuration module.
 */
public class AppConfCommandRequests extends CommandId
{
	public static final CommandId SUBSCRIBE_GET_CONFIGURATION = new AppConfCommandRequests(10, 1);
	
	public static final CommandId CHANGE_CONFIGURATION = new AppConfCommandRequests(11, 1);

	private AppConfCommandRequests(int num, int version)
	{
		super(2, num, version);
	}
}
