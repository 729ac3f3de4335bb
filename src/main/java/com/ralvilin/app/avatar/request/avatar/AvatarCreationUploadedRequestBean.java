/*
 * Reports that an avatar upload has finished, carrying the avatar id and the upload token as
 * fields 1 and 2. createResponseBean pairs it with AvatarCreationUploadedResponseBean.
 */
package com.ralvilin.app.avatar.request.avatar;

import com.ralvilin.app.avatar.AppAvatarCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class AvatarCreationUploadedRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_AVATAR_ID = 1;
	public static final int FIELD_UPLOAD_TOKEN = 2;

	public AvatarCreationUploadedRequestBean()
	{
		super(AppAvatarCommandRequests.AVATAR_CREATION_UPLOADED, FIELDS_COUNT, 102, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new AvatarCreationUploadedResponseBean();
	}

	public void setAvatarId(Long avatarId)
	{
		setElement(FIELD_AVATAR_ID, avatarId);
	}

	public Long getAvatarId()
	{
		return (Long) getElement(FIELD_AVATAR_ID);
	}

	public void setUploadToken(byte[] uploadToken)
	{
		setElement(FIELD_UPLOAD_TOKEN, uploadToken);
	}

	/**
	 * Returns the same array type as AvatarCreationInitResponseBean.getUploadToken, so a token
	 * from that response can be given to setUploadToken as it is.
	 */
	public byte[] getUploadToken()
	{
		return (byte[]) getElement(FIELD_UPLOAD_TOKEN);
	}
}
