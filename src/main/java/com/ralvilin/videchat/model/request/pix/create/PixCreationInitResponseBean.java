/*
 * Returns the pix being created together with a byte-array upload token, in two slots. The
 * two-argument constructor chains to the empty one, then fills slot 1 with the PixBean and slot 2
 * with the token. PixCreationUploadedRequestBean has a matching byte[] upload-token slot.
 */
package com.ralvilin.videchat.model.request.pix.create;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.pix.PixBean;

public class PixCreationInitResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_PIX = 1;
	public static final int FIELD_UPLOAD_TOKEN = 2;

	public PixCreationInitResponseBean(final PixBean pix, final byte[] uploadToken)
	{
		this();
		setElement(FIELD_PIX, pix);
		setElement(FIELD_UPLOAD_TOKEN, uploadToken);
	}

	public PixCreationInitResponseBean()
	{
		super(FIELDS_COUNT, 103, 202, 1);
	}

	public PixBean getPixBean()
	{
		return (PixBean) getElement(FIELD_PIX);
	}

	public byte[] getUploadToken()
	{
		return (byte[]) getElement(FIELD_UPLOAD_TOKEN);
	}
}
