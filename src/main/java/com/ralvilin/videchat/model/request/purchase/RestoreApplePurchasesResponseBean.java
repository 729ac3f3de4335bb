/*
 * Returns one PurchaseBean in its single slot after a restore request. The one-argument
 * constructor chains to the empty one before storing the purchase, and getPurchase casts slot 1
 * straight to PurchaseBean.
 */
package com.ralvilin.videchat.model.request.purchase;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.purchase.PurchaseBean;

public class RestoreApplePurchasesResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELDS_PURCHASE = 1;

	public RestoreApplePurchasesResponseBean(final PurchaseBean purchase)
	{
		this();
		setPurchase(purchase);
	}

	public RestoreApplePurchasesResponseBean()
	{
		super(FIELDS_COUNT, 103, 199, 1);
	}

	public void setPurchase(final PurchaseBean purchase)
	{
		setElement(FIELDS_PURCHASE, purchase);
	}

	public PurchaseBean getPurchase()
	{
		return (PurchaseBean) getElement(FIELDS_PURCHASE);
	}
}
