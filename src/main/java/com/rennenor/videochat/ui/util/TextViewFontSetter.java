/*
 * Loads three typefaces from assets, at paths named by string resources, and applies them to text
 * views. init must run before any setter, because the static fields stay null until then. Only the
 * first call loads the fonts; later calls with other contexts change nothing.
 */
package com.rennenor.videochat.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import com.rennenor.videochat.R;

public class TextViewFontSetter {
	private static Typeface mainTypeface;
	private static Typeface demiBoldTypeface;
	private static Typeface boldTypeface;

	public static void init(Context context) {
		// The check covers only mainTypeface because all three fields are assigned together.
		if (mainTypeface == null) {
			AssetManager assetManager = context.getAssets();
			Resources resources = context.getResources();
			mainTypeface = Typeface.createFromAsset(assetManager, resources.getString(R.string.font_main));
			demiBoldTypeface = Typeface.createFromAsset(assetManager, resources.getString(R.string.font_demi_bold));
			boldTypeface = Typeface.createFromAsset(assetManager, resources.getString(R.string.font_bold));
		}
	}

	public static void setMainFont(TextView textView) {
		textView.setTypeface(TextViewFontSetter.mainTypeface);
	}

	public static void setDemiBoldFont(TextView textView) {
		textView.setTypeface(TextViewFontSetter.demiBoldTypeface);
	}

	public static void setBoldFont(TextView textView) {
		textView.setTypeface(TextViewFontSetter.boldTypeface);
	}
}
