/*
 * Keeps a typed configuration object parsed from a JSON string property. The property's default is
 * the text of an asset file. A listener re-parses the JSON on every property change; if parsing
 * fails, the exception is recorded to Crashlytics and the asset JSON is parsed instead. The
 * constructor calls the listener once, so getConfig() already has a value when construction
 * returns.
 */
package com.rennenor.videochat.config;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvilin.android.config.ConfProperty;
import com.ralvilin.android.config.ConfPropertyListener;
import com.ralvilin.android.config.Configuration;
import com.ralvilin.android.config.impl.def.ConfDefinitionString;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ModuleConfig<T> {

    private final ConfProperty<String> confProperty;
    /**
     * Volatile so readers on other threads see the latest object the listener assigned.
     */
    private volatile T config;

    public ModuleConfig(Context context, Configuration configuration, String assetFile, String confProperty, Class<T> clazz) {
        // The asset is read first; a missing or unreadable asset makes the constructor throw
        // RuntimeException.
        String base = getRawText(context, assetFile);
        this.confProperty = configuration.getConfProperty(new ConfDefinitionString(confProperty, base));
        ConfPropertyListener confPropertyListener = new ConfPropertyListener() {
            @Override
            public void propertyChanged(ConfProperty p) {
                try {
                    Gson gson = new GsonBuilder().create();
                    config = gson.fromJson((String) p.getValue(), clazz);
                } catch (Throwable t) {
                    FirebaseCrashlytics.getInstance().recordException(t);
                    Gson gson = new GsonBuilder().create();
                    // This fallback parse has no catch, so a failure here propagates out of
                    // propertyChanged.
                    config = gson.fromJson(base, clazz);
                }
            }
        };
        this.confProperty.addListener(confPropertyListener);

        // The explicit first call fills config; without it, getConfig() would return null until
        // the property first changed.
        confPropertyListener.propertyChanged(this.confProperty);
    }

    public T getConfig() {
        return config;
    }

    private String getRawText(Context context, String assetFile) {
        InputStream raw = null;
        try {
            raw = context.getAssets().open(assetFile);
            // The "\A" delimiter matches only the start of input, so next() returns the whole
            // stream as one token. An empty asset makes next() throw, and that is rethrown as
            // RuntimeException.
            return new Scanner(raw).useDelimiter("\\A").next();
        } catch (Exception ioe) {
            throw new RuntimeException(ioe);
        } finally {
            // The stream is closed on both paths; a failure while closing is ignored.
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException ioe) {
                    // Do nothing.
                }
            }
        }
    }

}
