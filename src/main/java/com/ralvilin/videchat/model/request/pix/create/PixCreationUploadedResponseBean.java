/*
 * Acknowledges a pix upload report; it declares one field slot and exposes no accessors, so a
 * caller reads nothing from it.
 */
package com.ralvilin.videchat.model.request.pix.create;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class PixCreationUploadedResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 1;

	public PixCreationUploadedResponseBean()
	{
		super(FIELDS_COUNT, 103, 204, 1);
	}
}
