/*
 * Reply to AvatarCreationUploadedRequestBean with no accessors; its number 103 follows the
 * request's 102.
 */
package com.ralvilin.app.avatar.request.avatar;

import com.ralvilin.app.avatar.AppAvatarBeanRegistry;
import com.ralvilin.app.model.request.CommandResponseBean;

public class AvatarCreationUploadedResponseBean extends CommandResponseBean implements AppAvatarBeanRegistry
{
	public static final int FIELDS_COUNT = 1;

	public AvatarCreationUploadedResponseBean()
	{
		super(FIELDS_COUNT, 7, 103, 1);
	}

}
