/*
 * Wraps a ConferenceActionBean as the single element of a CONFERENCE_ACTION_TO_SERVER request.
 * createResponseBean pairs the request with ConferenceActionResponseBean, which carries the same
 * bean type back.
 */
package com.ralvilin.videchat.model.request.conference.protocol;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class ConferenceActionRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_ACTION_BEAN = 1;

	public ConferenceActionRequestBean()
	{
		super(AppVideoChatCommandRequests.CONFERENCE_ACTION_TO_SERVER, FIELDS_COUNT, 130, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new ConferenceActionResponseBean();
	}

	public void setConferenceAction(final ConferenceActionBean conferenceAction)
	{
		setElement(FIELD_ACTION_BEAN, conferenceAction);
	}

	/**
	 * Casts whatever sits in slot 1, so that slot must hold a ConferenceActionBean set through
	 * setConferenceAction, or a ClassCastException follows.
	 */
	public ConferenceActionBean getConferenceAction()
	{
		return (ConferenceActionBean) getElement(FIELD_ACTION_BEAN);
	}
}
