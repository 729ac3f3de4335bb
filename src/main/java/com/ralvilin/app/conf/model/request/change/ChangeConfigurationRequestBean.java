/*
 * Carries a configuration change: an update id in field 1 and a PList of ConfPropertyBean in field
 * 2, sent under CHANGE_CONFIGURATION with bean number 102, which matches
 * CHANGED_CONFIGURATION_REQ_NUM. It extends CommandBean and defines no createResponseBean.
 */
package com.ralvilin.app.conf.model.request.change;

import com.ralvilin.app.conf.model.AppConfCommandRequests;
import com.ralvilin.app.conf.model.property.ConfPropertyBean;
import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.util.PList;

/**
 * Carries an update id and a list of configuration properties.
 */
public class ChangeConfigurationRequestBean extends CommandBean
{
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_UPDATE_ID = 1;
	public static final int FIELD_CONFIGURATION_PROPERTIES = 2;

	public ChangeConfigurationRequestBean()
	{
		super(AppConfCommandRequests.CHANGE_CONFIGURATION, FIELDS_COUNT, 102,
				1);

	}

	public Long getUpdateId()
	{
		return (Long) getElement(FIELD_UPDATE_ID);
	}

	public void setUpdateId(Long updateId)
	{
		setElement(FIELD_UPDATE_ID, updateId);
	}

	/**
	 * The cast is unchecked, so it only checks for a PList; a list holding other element types is
	 * returned without error and fails only when one of its elements is used as a
	 * ConfPropertyBean.
	 */
	@SuppressWarnings("unchecked")
	public PList<ConfPropertyBean> getConfigurationProperties()
	{
		return (PList<ConfPropertyBean>) getElement(FIELD_CONFIGURATION_PROPERTIES);
	}

	public void setConfigurationProperties(
			PList<ConfPropertyBean> configurationProperties)
	{
		setElement(FIELD_CONFIGURATION_PROPERTIES, configurationProperties);
	}
	
}
