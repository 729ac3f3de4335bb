/*
 * Registers a one-time purchase by SKU and purchase token, both strings, under
 * REGISTER_ONE_TIME_PURCHASE. Unlike the Apple requests, it carries no user id or receipt.
 * RegisterOneTimePurchaseResponseBean answers with the PurchaseBean.
 */
package com.ralvilin.videchat.model.request.purchase;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class RegisterOneTimePurchaseRequestBean extends CommandRequestBean
{
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_SKU = 1;
	public static final int FIELD_PURCHASE_TOKEN = 2;

	public RegisterOneTimePurchaseRequestBean()
	{
		super(AppVideoChatCommandRequests.REGISTER_ONE_TIME_PURCHASE, FIELDS_COUNT, 194, 1);
	}

	@Override
	public CommandResponseBean createResponseBean()
	{
		return new RegisterOneTimePurchaseResponseBean();
	}

	public void setSku(final String sku)
	{
		setElement(FIELD_SKU, sku);
	}

	public String getSku()
	{
		return (String) getElementSafe(FIELD_SKU);
	}

	public void setPurchaseToken(final String purchaseToken)
	{
		setElement(FIELD_PURCHASE_TOKEN, purchaseToken);
	}

	public String getPurchaseToken()
	{
		// Both getters use getElementSafe, so check an unset SKU or token before use.
		return (String) getElementSafe(FIELD_PURCHASE_TOKEN);
	}
}
