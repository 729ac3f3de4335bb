/*
 * Answers a conference action request with one ConferenceActionBean in slot 1; the no-argument
 * constructor leaves the slot empty until setConferenceAction fills it.
 */
package com.ralvilin.videchat.model.request.conference.protocol;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class ConferenceActionResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_ACTION_BEAN = 1;

	public ConferenceActionResponseBean()
	{
		super(FIELDS_COUNT, 103, 131, 1);
	}

	public void setConferenceAction(final ConferenceActionBean conferenceAction)
	{
		setElement(FIELD_ACTION_BEAN, conferenceAction);
	}

	public ConferenceActionBean getConferenceAction()
	{
		// This getter reads through getElementSafe, unlike the request's, so callers should allow
		// for an unset action.
		return (ConferenceActionBean) getElementSafe(FIELD_ACTION_BEAN);
	}
}
