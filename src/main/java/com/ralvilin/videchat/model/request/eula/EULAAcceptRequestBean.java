/*
 * Sends the user's EULA choice as a single Boolean under the ACCEPT_EULA command;
 * createResponseBean pairs it with EULAAcceptResponseBean, which carries a UserBean back.
 */
package com.ralvilin.videchat.model.request.eula;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class EULAAcceptRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_ACCEPTED = 1;

	public EULAAcceptRequestBean()
	{
		super(AppVideoChatCommandRequests.ACCEPT_EULA, FIELDS_COUNT, 167, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new EULAAcceptResponseBean();
	}

	/**
	 * The boxed Boolean lets the slot hold null as well as true or false, and getAccepted casts it
	 * back unchanged.
	 */
	public void setAccepted(final Boolean accepted)
	{
		setElement(FIELD_ACCEPTED, accepted);
	}

	public Boolean getAccepted()
	{
		return (Boolean) getElement(FIELD_ACCEPTED);
	}
}
