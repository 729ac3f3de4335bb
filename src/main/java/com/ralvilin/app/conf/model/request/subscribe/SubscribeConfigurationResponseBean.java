/*
 * Reply to SubscribeConfigurationRequestBean, with one field and no accessors; its 2 and 101 match
 * the configuration module number and SUBSCRIBE_RES_NUM.
 */
package com.ralvilin.app.conf.model.request.subscribe;

import com.ralvilin.app.conf.model.AppConfBeanRegistry;
import com.ralvilin.app.model.request.CommandResponseBean;

public class SubscribeConfigurationResponseBean extends CommandResponseBean implements AppConfBeanRegistry
{
	public static final int FIELDS_COUNT = 1;
	
	public SubscribeConfigurationResponseBean()
	{
		super(FIELDS_COUNT, 2, 101, 1);
		
	}
}
