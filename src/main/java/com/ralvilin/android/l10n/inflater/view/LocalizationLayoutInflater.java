/*
 * Layout inflater that replaces text attributes of inflated views with strings from localization
 * resources. Views are created either through InflaterFactory, for fully qualified class names, or
 * through onCreateView, which tries the android.widget. and android.webkit. packages before the
 * superclass default. Both paths then pass the view to updateTextForView, which runs each
 * registered updater whose matches accepts it. cloneInContext keeps the same provider, so
 * inflaters derived for other contexts localize too.
 */
package com.ralvilin.android.l10n.inflater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvilin.android.l10n.LocalizationResourcesProvider;

import java.util.HashSet;
import java.util.Set;

public class LocalizationLayoutInflater extends LayoutInflater {

    private static final String[] CLASS_PREFIXES = {
            "android.widget.",
            "android.webkit."
    };

    private LocalizationResourcesProvider localizationResourcesProvider;

    private final Set<LocalizationTextUpdater> updaters = new HashSet<>();

    private boolean initialized;

    public LocalizationLayoutInflater(Context context, LocalizationResourcesProvider resourcesProvider) {
        super(context);
        init(resourcesProvider);
    }

    public LocalizationLayoutInflater(LayoutInflater original, Context newContext, LocalizationResourcesProvider resourcesProvider) {
        super(original, newContext);
        init(resourcesProvider);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new LocalizationLayoutInflater(this, newContext, localizationResourcesProvider);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        // For the name TextView, the first prefix yields android.widget.TextView; a
        // ClassNotFoundException just moves on to the next prefix.
        for (String prefix : CLASS_PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        if (view == null) {
            // The superclass default tries the android.view. package and throws
            // ClassNotFoundException if that also fails.
            view = super.onCreateView(name, attrs);
        }

        if (view != null) {
            updateTextForView(view, attrs);
        }

        return view;
    }

    @Override
    public void setFactory(Factory factory) {
        // Once init has installed InflaterFactory, later calls are ignored so it cannot be
        // replaced; the flag is still false during init's own call.
        if (!initialized) {
            super.setFactory(factory);
        }
    }

    public void updateTextForView(View view, AttributeSet attrs) {
        // Each matching updater runs; a HashSet gives no fixed order among several updaters.
        for (LocalizationTextUpdater updater : updaters) {
            if (updater.matches(view)) {
                updater.update(view, attrs);
            }
        }
    }

    /**
     * Called from both constructors; the factory must be set before initialized turns true, or the
     * setFactory override would drop it.
     */
    private void init(LocalizationResourcesProvider localizationResourcesProvider) {
        this.localizationResourcesProvider = localizationResourcesProvider;

        updaters.add(new TextViewTextUpdater(this.localizationResourcesProvider));

        setFactory(new InflaterFactory(this));
        initialized = true;
    }

}
