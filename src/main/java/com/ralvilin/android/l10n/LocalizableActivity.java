/*
 * Base activity that routes layout inflation, resources and menu inflation through a
 * subclass-supplied LocalizationFactory. onCreate builds a private inflater whose view factory
 * localizes each created view. getLayoutInflater and the layout-inflater system service both
 * return that inflater once it exists. Subclasses must return a usable factory before onCreate
 * runs.
 */
package com.ralvilin.android.l10n;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

public abstract class LocalizableActivity extends AppCompatActivity {

	private LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A clone bound to this activity takes the factory, so the inflater obtained from the
		// superclass is not given it.
		layoutInflater = getLayoutInflater().cloneInContext(this);
		LayoutInflaterCompat.setFactory(layoutInflater,
				new LocalizationLayoutInflaterFactory(layoutInflater, getLocalizationFactory()));
	}

	@Override
	public final LayoutInflater getLayoutInflater() {
		// Before onCreate assigns the field, this falls back to the superclass inflater.
		return layoutInflater != null ? layoutInflater : super.getLayoutInflater();
	}

	@Override
	public final Object getSystemService(final String name) {
		switch (name) {
			case Context.LAYOUT_INFLATER_SERVICE:
				// LayoutInflater.from(activity) asks this service, so views inflated that way are
				// localized too.
				return layoutInflater != null ? layoutInflater : super.getSystemService(name);
			default:
				return super.getSystemService(name);
		}
	}

	@Override
	public final Resources getResources() {
		// The factory keeps the wrapper made on its first call, so later base Resources are
		// ignored.
		return getLocalizationFactory().getResources(super.getResources());
	}

	@Override
	public final MenuInflater getMenuInflater() {
		return getLocalizationFactory().getMenuInflater();
	}

	protected abstract LocalizationFactory getLocalizationFactory();

}
