/*
 * Inflater factory that creates each view with a delegate LayoutInflater, then hands the new view
 * and its attributes to LocalizationFactory.localize for text updates.
 */
package com.ralvilin.android.l10n;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

class LocalizationLayoutInflaterFactory implements LayoutInflaterFactory {

	private final LayoutInflater delegate;

	private final LocalizationFactory localizationFactory;

	LocalizationLayoutInflaterFactory(final LayoutInflater delegate, final LocalizationFactory localizationFactory) {
		this.delegate = delegate;
		this.localizationFactory = localizationFactory;
	}

	@Override
	public View onCreateView(final View parent, final String name, final Context context, final AttributeSet attrs) {
		try {
			// createView needs a package prefix for framework short names; getPrefix supplies it,
			// or null for qualified names.
			final View createdView = delegate.createView(name, getPrefix(name), attrs);
			if (createdView != null) {
				localizationFactory.localize(createdView, attrs);
			}
			return createdView;
		} catch (ClassNotFoundException | InflateException e) {
			// Returning null tells LayoutInflater to create the view its usual way, so such views
			// skip localization.
			return null;
		}
	}

	/**
	 * "View" maps to android.view., and "TextView" to android.widget. A dotted name like
	 * "com.a.MyView" gets null because it is already fully qualified.
	 */
	private static String getPrefix(final String name) {
		switch (name) {
			case "View":
				return "android.view.";
			default:
				final int index = name.indexOf('.');
				if (index != -1) {
					return null;
				}
				return "android.widget.";
		}
	}
}
