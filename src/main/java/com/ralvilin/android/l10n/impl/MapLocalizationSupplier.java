/*
 * Answers text lookups from a map held by reference, so later changes to that map show up without
 * rebuilding the supplier. The quantity argument never affects the result. Only the two getText
 * methods report misses to the listener, and each key is reported once at most.
 */
package com.ralvilin.android.l10n.impl;

import com.ralvilin.android.l10n.LocalizationSupplier;
import com.ralvilin.android.l10n.LocalizationSupplierListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapLocalizationSupplier implements LocalizationSupplier {
    private final Map<String, String> translations;
    /**
     * Keeps insertion order and remembers every key already reported. The set is not cleared when
     * the listener is replaced.
     */
    private final Set<String> missingKeys = new LinkedHashSet<String>();
    private LocalizationSupplierListener listener;

    public MapLocalizationSupplier(Map<String, String> translations) {
        this.translations = translations;
    }

    @Override
    public void setListener(LocalizationSupplierListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence getText(String textId) {
        // A key present but mapped to null returns null without notifying.
        if (translations != null && translations.containsKey(textId)) {
            return translations.get(textId);
        }

        notifyListenerAboutMissingKey(textId);

        return null;
    }

    @Override
    public CharSequence getQuantityText(String textId, int quantity) {
        if (translations != null && translations.containsKey(textId)) {
            return translations.get(textId);
        }

        return null;
    }

    @Override
    public String getQuantityString(String i18nKey, int quantity, Object... params) {
        // The quantity is ignored. This delegates to the formatted getString, which returns null
        // on a miss.
        return getString(i18nKey, params);
    }

    @Override
    public String getQuantityString(String i18nKey, int quantity) {
        if (translations != null && translations.containsKey(i18nKey)) {
            return translations.get(i18nKey);
        }

        return null;
    }

    @Override
    public CharSequence getText(String textId, CharSequence defaultValue) {
        if (translations != null && translations.containsKey(textId)) {
            return translations.get(textId);
        }

        notifyListenerAboutMissingKey(textId);

        return defaultValue;
    }

    @Override
    public String[] getStringArray(String id) {
        // The value is a comma-separated list of other keys, each of which is resolved. With
        // "days"="mon,tue", "mon"="Monday" and "tue" missing, the result is ["Monday"]. Parts are
        // not trimmed, so " tue" never matches.
        if (translations != null && translations.containsKey(id)) {
            String translation = translations.get(id);
            try {
                String[] values = translation.split(",");
                if (values.length > 0) {
                    List<String> translatedValues = new ArrayList<String>();
                    for (String v : values) {
                        if (translations.get(v) != null) {
                            translatedValues.add(translations.get(v));
                        }
                    }

                    // If no part resolves, null is returned rather than an empty array.
                    if (!translatedValues.isEmpty()) {
                        return translatedValues.toArray(new String[translatedValues.size()]);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    private void notifyListenerAboutMissingKey(String textId) {
        // A miss while no listener is set is not recorded, so it is reported later once a listener
        // exists.
        if (listener != null && !missingKeys.contains(textId)) {
            missingKeys.add(textId);
            listener.onLocalizationKeyMissing(textId);
        }
    }

    @Override
    public CharSequence[] getTextArray(String id) {
        return null;
    }

    @Override
    public String getString(String i18nKey) {
        if (translations != null && translations.containsKey(i18nKey)) {
            return translations.get(i18nKey);
        }

        return null;
    }

    @Override
    public String getString(String i18nKey, Object... params) {
        if (translations != null && translations.containsKey(i18nKey)) {
            // The stored value is the format template, so "Hello %s" with "world" gives "Hello
            // world".
            return String.format(translations.get(i18nKey), params);
        }

        return null;
    }
}
