/*
 * Keeps the current locale's translations in an in-memory map that the supplier reads directly.
 * The map is persisted in the default SharedPreferences as locale-prefixed keys, a per-locale set
 * of those keys, an update id, the last locale and the app version. Construction and setLocale
 * reset the stored update id when the locale changes, then reload the cache. update merges fetched
 * keys and saves everything. getCurrentUpdateId falls back to the initial id whenever the stored
 * app version differs, so the next fetch starts from scratch.
 */
package com.ralvilin.android.l10n.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralvilin.android.l10n.LocalizationSupplier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class LocalizationModel {
    private static final String L10N_KEYS = "_l10n_keys";
    private static final String L10N_UPDATE_ID = "l10n_update_id";

    private static final String L10N_LAST_LOCALE = "l10n_last_locale";
    private static final long INITIAL_UPDATE_ID = 0L;
    private static final String L10N_UPDATE_APP_VERSION = "l10n_update-app-ver";

    /**
     * The same map instance is passed to the supplier, so clear and put calls are visible to
     * readers immediately.
     */
    private final Map<String, String> l10nCache = new HashMap<>();
    private final SharedPreferences storage;
    private final LocalizationSupplier supplier;

    private Locale locale;

    private Long updateId;
    private String appVersion;

    LocalizationModel(Context context) {
        supplier = new MapLocalizationSupplier(l10nCache);

        storage = PreferenceManager.getDefaultSharedPreferences(context);
        appVersion = getAppVersion(context);

        Locale currentLocale = context.getResources().getConfiguration().locale;
        locale = currentLocale;
        String last = storage.getString(L10N_LAST_LOCALE, null);
        Log.d("L10N", "last locale : " + last);

        // On a first run nothing is stored (last is null), so no reset happens. A different saved
        // locale zeroes the update id before load reads it.
        if (last != null && !last.equals(currentLocale.toString())) {
            Log.d("L10N", "resetting locale");
            SharedPreferences.Editor editor = storage.edit();
            editor.putLong(L10N_UPDATE_ID, INITIAL_UPDATE_ID);
            editor.putString(L10N_LAST_LOCALE, currentLocale.toString());
            editor.commit();
        }

        load();
    }

    Locale getLocale() {
        return locale;
    }

    LocalizationSupplier getSupplier() {
        return supplier;
    }

    synchronized void setLocale(Locale locale) {
        Log.d("L10N", "set locale : " + locale);

        // The id is zeroed only on a real change, but the cache is always cleared and reloaded
        // from storage.
        if (!locale.equals(this.locale)) {
            updateId = INITIAL_UPDATE_ID;
            SharedPreferences.Editor editor = storage.edit();
            editor.putLong(L10N_UPDATE_ID, updateId);
            editor.commit();
        }

        this.locale = locale;
        l10nCache.clear();

        load();
    }

    synchronized long getCurrentUpdateId() {
        String storedAppVer = storage.getString(L10N_UPDATE_APP_VERSION, "");

        // On a first run the stored version is "", which never matches. The current version is
        // written and 0 is returned.
        if (appVersion.equals(storedAppVer)) {
            return storage.getLong(L10N_UPDATE_ID, INITIAL_UPDATE_ID);
        } else {
            SharedPreferences.Editor editor = storage.edit();
            editor.putLong(L10N_UPDATE_ID, INITIAL_UPDATE_ID);
            editor.putString(L10N_UPDATE_APP_VERSION, appVersion);
            editor.commit();
            return INITIAL_UPDATE_ID;
        }
    }

    synchronized void update(Map<String, String> newKeys, Long updateId) {
        Log.d("L10N", "update : " + updateId);

        // Entries are merged rather than replaced, so keys absent from the update keep their old
        // values.
        for (Map.Entry<String, String> entry : newKeys.entrySet()) {
            Log.d("L10N", "@" + entry.getKey() + "=" + entry.getValue());
            l10nCache.put(entry.getKey(), entry.getValue());
        }

        this.updateId = updateId;
        save();
    }

    private void load() {
        updateId = storage.getLong(L10N_UPDATE_ID, INITIAL_UPDATE_ID);
        Log.d("L10N", "loading update : " + updateId);

        Log.d("L10N", "loading [" + locale + L10N_KEYS + "]");
        // For locale fr_CA the set is stored under "fr_CA_l10n_keys" and holds entries such as
        // "fr_CA.greeting".
        Set<String> keys = storage.getStringSet(locale + L10N_KEYS, null);
        if (keys != null) {
            Log.d("L10N", "loaded [" + keys.size() + "] keys");
            for (String key : keys) {
                Log.d("L10N", "caching " + key + "@" + storage.getString(key, null));
                l10nCache.put(getKeyWithoutLocale(key), storage.getString(key, null));
            }
        }
    }

    private void save() {
        Log.d("L10N", "saving update : " + updateId + "@" + locale.toString());
        SharedPreferences.Editor editor = storage.edit();

        // An empty cache leaves the previously stored key set untouched. The whole cache is
        // written each time, including keys loaded earlier.
        if (!l10nCache.isEmpty()) {
            Set<String> keys = new HashSet<>();
            for (Map.Entry<String, String> entry : l10nCache.entrySet()) {
                String key = locale + "." + entry.getKey();
                Log.d("L10N", key + "=" + entry.getValue());
                editor.putString(key, entry.getValue());
                keys.add(key);
            }
            editor.putStringSet(locale + L10N_KEYS, keys);
        }

        editor.putLong(L10N_UPDATE_ID, updateId);
        editor.putString(L10N_LAST_LOCALE, locale.toString());

        editor.commit();
    }

    private String getKeyWithoutLocale(String key) {
        // This strips the locale and the dot: "fr_CA.greeting" minus 5+1 characters gives
        // "greeting".
        return key.substring(locale.toString().length() + 1, key.length());
    }

    /**
     * Returns "undetected" when versionName is null or the lookup throws.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName != null ? pInfo.versionName : "undetected";
        } catch (Exception e) {
            return "undetected";
        }
    }

}
