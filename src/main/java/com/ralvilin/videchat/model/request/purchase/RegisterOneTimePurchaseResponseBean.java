/*
 * Answers a one-time purchase registration with a single PurchaseBean. The convenience constructor
 * chains to the empty one so the base setup runs before setPurchase writes slot 1. getPurchase
 * uses a plain getElement cast, so any value other than a PurchaseBean throws ClassCastException.
 */
package com.ralvilin.videchat.model.request.purchase;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.purchase.PurchaseBean;

public class RegisterOneTimePurchaseResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{
	public static final int FIELDS_COUNT = 1;
	public static final int FIELDS_PURCHASE = 1;

	public RegisterOneTimePurchaseResponseBean(final PurchaseBean purchase)
	{
		this();
		setPurchase(purchase);
	}

	public RegisterOneTimePurchaseResponseBean()
	{
		super(FIELDS_COUNT, 103, 195, 1);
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
