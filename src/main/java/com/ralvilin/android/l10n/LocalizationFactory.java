/*
 * Central object that ties localization together. It creates one layout inflater and one menu
 * inflater, both given this factory, and lazily wraps base Resources in LocalizationResources
 * backed by the supplier provider. Activities and applications call getResources, getSystemService
 * and getMenuInflater on it. The inflaters can read the wrapper back through
 * getLocalizationResources.
 */
package com.ralvilin.android.l10n;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.View;

import com.ralvilin.android.l10n.inflater.menu.LocalizationMenuInflater;
import com.ralvilin.android.l10n.inflater.view.LocalizationLayoutInflater;

public class LocalizationFactory implements LocalizationResourcesProvider {

	/**
	 * Created on the first getResources call; until then getLocalizationResources returns null.
	 */
	private LocalizationResources localizationResources;

	private final LocalizationSupplierProvider localizationSupplierProvider;

	private final LocalizationLayoutInflater localizationLayoutInflater;

	private final LocalizationMenuInflater menuInflater;

	public LocalizationFactory(final Context context, final LocalizationSupplierProvider localizationSupplierProvider) {
		this.localizationSupplierProvider = localizationSupplierProvider;
		localizationLayoutInflater = new LocalizationLayoutInflater(context, this);
		menuInflater = new LocalizationMenuInflater(context, this);
	}

	public Object getSystemService(final String name, final Object originalService) {
		switch (name) {
			case Context.LAYOUT_INFLATER_SERVICE:
				// Only the layout inflater service is replaced; every other name returns the
				// caller's original service.
				return localizationLayoutInflater;
			default:
				return originalService;
		}
	}

	public void localize(final View view, final AttributeSet attrs) {
		localizationLayoutInflater.updateTextForView(view, attrs);
	}

    public Resources getResources(final Resources original) {
		// Only the Resources from the first call becomes the base; later arguments are ignored.
		if (null == localizationResources) {
			localizationResources = new LocalizationResources(original, localizationSupplierProvider);
		}
		return localizationResources;
	}

	public MenuInflater getMenuInflater() {
		return menuInflater;
	}

    @Override
    public LocalizationResources getLocalizationResources() {
        return localizationResources;
    }
}
