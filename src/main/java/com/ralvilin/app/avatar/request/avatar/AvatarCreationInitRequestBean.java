/*
 * Describes the command request that starts avatar creation, with one optional field holding
 * avatar options as a Long; createResponseBean pairs it with AvatarCreationInitResponseBean, so
 * the reply is read into that type.
 */
package com.ralvilin.app.avatar.request.avatar;

import com.ralvilin.app.avatar.AppAvatarCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

/**
 * Request to start avatar creation, optionally with avatar options.
 */
public class AvatarCreationInitRequestBean extends CommandRequestBean
{
	public static final int VERSION_WITHOUT_OPTIONS = 1;
	/**
	 * Evaluates to 2, one above VERSION_WITHOUT_OPTIONS, and is the version passed to the
	 * superclass.
	 */
	public static final int VERSION = VERSION_WITHOUT_OPTIONS + 1;
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_AVATAR_OPTIONS = 1;

	public AvatarCreationInitRequestBean()
	{
		super(AppAvatarCommandRequests.AVATAR_CREATION_INIT, FIELDS_COUNT, 100, VERSION);

	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new AvatarCreationInitResponseBean();
	}

	public void setAvatarOptions(Long options)
	{
		setElement(FIELD_AVATAR_OPTIONS, options);
	}

	public Long getAvatarOptions()
	{
		return (Long) getElementSafe(FIELD_AVATAR_OPTIONS);
	}
}
