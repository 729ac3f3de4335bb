/*
 * Asks to restore Apple purchases under RESTORE_APPLE_PURCHASES. It uses the same three slots as
 * CreateOneTimeApplePurchaseRequestBean: Apple user id, SKU and receipt bytes. What sets it apart
 * is the command, the constructor's numbers and the paired response type,
 * RestoreApplePurchasesResponseBean.
 */
package com.ralvilin.videchat.model.request.purchase;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class RestoreApplePurchasesRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 3;
	public static final int FIELD_APPLE_USER_ID = 1;
	public static final int FIELD_SKU = 2;
	public static final int FIELD_RECEIPT = 3;

	public RestoreApplePurchasesRequestBean()
	{
		super(AppVideoChatCommandRequests.RESTORE_APPLE_PURCHASES, FIELDS_COUNT, 198, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new RestoreApplePurchasesResponseBean();
	}

	public void setAppleUserId(final String appleUserId)
	{
		setElement(FIELD_APPLE_USER_ID, appleUserId);
	}

	public String getAppleUserId()
	{
		return (String) getElementSafe(FIELD_APPLE_USER_ID);
	}

	public void setSku(final String sku)
	{
		setElement(FIELD_SKU, sku);
	}

	public String getSku()
	{
		return (String) getElementSafe(FIELD_SKU);
	}

	public void setReceipt(final byte[] receipt)
	{
		setElement(FIELD_RECEIPT, receipt);
	}

	public byte[] getReceipt()
	{
		// The receipt is a byte array cast straight from slot 3, without conversion.
		return (byte[]) getElementSafe(FIELD_RECEIPT);
	}
}
