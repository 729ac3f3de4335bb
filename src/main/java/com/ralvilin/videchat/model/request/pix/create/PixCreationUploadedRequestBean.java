/*
 * Reports a finished pix upload with four slots: the pix id, the upload token and, from bean
 * version 2, the media type and media format. The constructor stamps each new bean with VERSION.
 * The two int getters check getBeanVersion against VERSION_WITHOUT_MEDIA_TYPE to decide whether a
 * missing media field is an error or reads as 0.
 */
package com.ralvilin.videchat.model.request.pix.create;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class PixCreationUploadedRequestBean extends CommandRequestBean
{
	/**
	 * Version 1 beans lack slots 3 and 4; getPixMediaType and getPixMediaFormat compare the bean
	 * version against this value.
	 */
	public static final int VERSION_WITHOUT_MEDIA_TYPE = 1;
	public static final int VERSION = 2;

	public static final int FIELDS_COUNT = 4;
	public static final int FIELD_PIX_ID = 1;
	public static final int FIELD_UPLOAD_TOKEN = 2;
	public static final int FIELD_PIX_MEDIA_TYPE = 3;
	public static final int FIELD_PIX_MEDIA_FORMAT = 4;

	public PixCreationUploadedRequestBean()
	{
		super(AppVideoChatCommandRequests.PIX_CREATION_UPLOADED, FIELDS_COUNT, 203, VERSION);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new PixCreationUploadedResponseBean();
	}

	public void setPixId(final Long pixId)
	{
		setElement(FIELD_PIX_ID, pixId);
	}

	public Long getPixId()
	{
		return (Long) getElement(FIELD_PIX_ID);
	}

	public void setUploadToken(final byte[] uploadToken)
	{
		setElement(FIELD_UPLOAD_TOKEN, uploadToken);
	}

	public byte[] getUploadToken()
	{
		return (byte[]) getElement(FIELD_UPLOAD_TOKEN);
	}

	public void setPixMediaType(final int mediaType)
	{
		// The int is widened and boxed as a Long, the type the getter casts slot 3 back to; an
		// Integer stored there would make the getter throw ClassCastException.
		setElement(FIELD_PIX_MEDIA_TYPE, Long.valueOf(mediaType));
	}

	/**
	 * Worked cases: slot 3 holding 5L gives 5; an empty slot on a version 1 bean gives 0; an empty
	 * slot on a version 2 bean throws IllegalStateException.
	 */
	public int getPixMediaType()
	{
		final Long mediaType = (Long) getElementSafe(FIELD_PIX_MEDIA_TYPE);
		if (mediaType != null)
		{
			return mediaType.intValue();
		}
		if (getBeanVersion() > VERSION_WITHOUT_MEDIA_TYPE)
		{
			throw new IllegalStateException("Not set media type");
		}
		// older beans carry no media type; fall back to the default one
		return 0;
	}

	public void setPixMediaFormat(final int mediaFormat)
	{
		setElement(FIELD_PIX_MEDIA_FORMAT, Long.valueOf(mediaFormat));
	}

	/**
	 * Follows the same rules as getPixMediaType, applied to slot 4.
	 */
	public int getPixMediaFormat()
	{
		final Long mediaFormat = (Long) getElementSafe(FIELD_PIX_MEDIA_FORMAT);
		if (mediaFormat != null)
		{
			return mediaFormat.intValue();
		}
		if (getBeanVersion() > VERSION_WITHOUT_MEDIA_TYPE)
		{
			throw new IllegalStateException("Not set media format");
		}
		// older beans carry no media format; fall back to the default one
		return 0;
	}
}
