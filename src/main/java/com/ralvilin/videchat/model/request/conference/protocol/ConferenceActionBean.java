/*
 * Holds one conference action as three strings in the element slots of a CommandBean, tagged with
 * CONFERENCE_ACTION_TO_CLIENT: the conference id, the action type and the action's JSON text.
 * ConferenceActionRequestBean and ConferenceActionResponseBean each carry an instance of this
 * class as their only element, so the same object shape appears in both directions.
 */
package com.ralvilin.videchat.model.request.conference.protocol;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class ConferenceActionBean extends CommandBean
{
	/**
	 * Slot indices here run from 1 up to FIELDS_COUNT, and each setter writes the slot whose
	 * getter reads it back.
	 */
	public static final int FIELDS_COUNT = 3;
	public static final int FIELD_CONFERENCE_ID = 1;
	public static final int FIELD_ACTION_TYPE = 2;
	public static final int FIELD_ACTION_JSON = 3;

	public ConferenceActionBean()
	{
		super(AppVideoChatCommandRequests.CONFERENCE_ACTION_TO_CLIENT, 3, 7, 3);
	}

	public void setConferenceId(final String conferenceId)
	{
		setElement(FIELD_CONFERENCE_ID, conferenceId);
	}

	public String getConferenceId()
	{
		return (String) getElement(FIELD_CONFERENCE_ID);
	}

	public void setActionType(final String actionType)
	{
		setElement(FIELD_ACTION_TYPE, actionType);
	}

	public String getActionType()
	{
		return (String) getElement(FIELD_ACTION_TYPE);
	}

	public void setConferenceActionJSON(final String actionJSON)
	{
		setElement(FIELD_ACTION_JSON, actionJSON);
	}

	/**
	 * Unlike the other two getters, this one reads through getElementSafe, the accessor whose null
	 * result PixCreationUploadedRequestBean treats as an unset field.
	 */
	public String getConferenceActionJSON()
	{
		return (String) getElementSafe(FIELD_ACTION_JSON);
	}
}
