/*
 * Holds the result of starting avatar creation: an AvatarBean in field 1 and an upload token byte
 * array in field 2. The two-argument constructor runs the no-argument one first, so the two-field
 * layout is built before either element is stored.
 */
package com.ralvilin.app.avatar.request.avatar;

import com.ralvilin.app.avatar.AppAvatarBeanRegistry;
import com.ralvilin.app.avatar.model.avatar.AvatarBean;
import com.ralvilin.app.model.request.CommandResponseBean;

/**
 * Avatar generation result 
 */
public class AvatarCreationInitResponseBean extends CommandResponseBean implements AppAvatarBeanRegistry
{
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_AVATAR = 1;
	public static final int FIELD_UPLOAD_TOKEN = 2;

	public AvatarCreationInitResponseBean(AvatarBean avatar, byte[] uploadToken)
	{
		this();
		setElement(FIELD_AVATAR, avatar);
		setElement(FIELD_UPLOAD_TOKEN, uploadToken);
	}

	public AvatarCreationInitResponseBean()
	{
		super(FIELDS_COUNT, 7, 101, 1);
	}

	public AvatarBean getAvatarBean()
	{
		return (AvatarBean) getElement(FIELD_AVATAR);
	}

	public byte[] getUploadToken()
	{
		return (byte[]) getElement(FIELD_UPLOAD_TOKEN);
	}

}
