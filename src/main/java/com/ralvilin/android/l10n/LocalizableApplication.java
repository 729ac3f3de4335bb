/*
 * Base application that routes its Resources and system services through a subclass-supplied
 * LocalizationFactory. The factory swaps in its own layout inflater and passes every other service
 * through.
 */
package com.ralvilin.android.l10n;

import android.app.Application;
import android.content.res.Resources;

public abstract class LocalizableApplication extends Application implements LocalizationSupplierProvider {

    @Override
    public final Resources getResources() {
        return getLocalizationFactory().getResources(super.getResources());
    }

	@Override
	public final Object getSystemService(final String name) {
		return getLocalizationFactory().getSystemService(name, super.getSystemService(name));
	}

	protected abstract LocalizationFactory getLocalizationFactory();

}
