/*
 * Opens a pix creation under PIX_CREATION_INIT with no readable fields. Its answer,
 * PixCreationInitResponseBean, returns the new PixBean and an upload token.
 */
package com.ralvilin.videchat.model.request.pix.create;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class PixCreationInitRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 1;

	public PixCreationInitRequestBean()
	{
		super(AppVideoChatCommandRequests.PIX_CREATION_INIT, FIELDS_COUNT, 201, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new PixCreationInitResponseBean();
	}
}
