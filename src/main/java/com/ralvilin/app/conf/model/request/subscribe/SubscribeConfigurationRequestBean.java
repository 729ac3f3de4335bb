/*
 * Builds a one-field request under SUBSCRIBE_GET_CONFIGURATION; createResponseBean supplies the
 * SubscribeConfigurationResponseBean that receives the reply.
 */
package com.ralvilin.app.conf.model.request.subscribe;

import com.ralvilin.app.conf.model.AppConfCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

/**
 * Subscribes to configuration changes starting from the given update id.
 */
public class SubscribeConfigurationRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_UPDATE_ID = 1;

	public SubscribeConfigurationRequestBean()
	{
		super(AppConfCommandRequests.SUBSCRIBE_GET_CONFIGURATION, FIELDS_COUNT, 100, 1);

	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new SubscribeConfigurationResponseBean();
	}

	/**
	 * Calls this() first to build the one-field layout, then stores the id through setUpdateId; a
	 * null id is handed to setElement as it is.
	 */
	public SubscribeConfigurationRequestBean(Long updateId)
	{
		this();
		setUpdateId(updateId);
	}

	public Long getUpdateId()
	{
		return (Long) getElement(FIELD_UPDATE_ID);
	}

	public void setUpdateId(Long updateId)
	{
		setElement(FIELD_UPDATE_ID, updateId);
	}
}
