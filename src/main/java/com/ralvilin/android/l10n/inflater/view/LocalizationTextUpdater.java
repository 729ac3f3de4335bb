/*
 * Contract for applying localized text to views that an updater claims through matches.
 */
package com.ralvilin.android.l10n.inflater.view;

import android.util.AttributeSet;
import android.view.View;

public interface LocalizationTextUpdater <V extends View> {

    boolean matches(View view);

    void update(V view, AttributeSet attrs);
}
