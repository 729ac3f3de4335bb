/*
 * A lazily created singleton ties together the model, the REST manager, the context and the
 * analytics tracker, all set by initialize, which must run before getSupplier, reset or fetchKeys.
 * getSupplier hands out the model's map-backed supplier. reset reloads the model for the device
 * locale. fetchKeys asks the REST manager for keys newer than the stored update id, then merges
 * them into the model.
 */
package com.ralvilin.android.l10n.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralvilin.android.l10n.LocalizationSupplier;
import com.ralvilin.android.l10n.impl.rest.ILocalizationRestParams;
import com.ralvilin.android.l10n.impl.rest.LocalizationRestManager;

import java.util.Locale;

public final class LocalizationController {

    private static LocalizationController instance;

    private static final String FALLBACK_LOCALE = "en";
    private LocalizationRestManager restManager;
    private LocalizationModel localizationModel;
    private Context context;
    private ILocalizationAnalyticsTracker analyticsTracker;

    public static LocalizationController getInstance() {
        if(instance == null) {
            instance = new LocalizationController();
        }

        return instance;
    }

    private LocalizationController(){}

    public void initialize(Context context, ILocalizationRestParams params, ILocalizationAnalyticsTracker analyticsTracker) {
        this.context = context;
        localizationModel = new LocalizationModel(context);
        restManager = new LocalizationRestManager(context, params, analyticsTracker);
        this.analyticsTracker = analyticsTracker;
    }

    public boolean isInitialized() {
        return context != null && localizationModel != null && restManager != null;
    }

    public LocalizationSupplier getSupplier() {
        if(localizationModel == null) {
            throw new IllegalStateException("Localization controller is not initialized!");
        }

        return localizationModel.getSupplier();
    }

    /**
     * This is synchronized on the controller, so a locale switch cannot interleave with the apply
     * step at the end of fetchKeys.
     */
    public synchronized void reset() {
        localizationModel.setLocale(context.getResources().getConfiguration().locale);
    }

    protected void fetchKeys() {
        final Locale locale = localizationModel.getLocale();
        final String language = locale.getLanguage();
        final String country = locale.getCountry();

        // Builds the fallback, the language and the language_country tags. For fr_CA: "en", then
        // "-fr", then "-fr_CA", which lowercases to "en-fr-fr_ca". A country-less "de" gives
        // "en-de".
        final StringBuilder localeBuilder = new StringBuilder(FALLBACK_LOCALE);
        localeBuilder.append("-").append(language);
        if (!TextUtils.isEmpty(country)) {
            localeBuilder.append("-").append(language).append("_").append(country);
        }

        final String countryAndLanguage = localeBuilder.toString().toLowerCase();
        // The network fetch runs outside the lock, so reset may change the locale while it is in
        // progress.
        final LocalizationRestManager.UpdateData updateData = restManager.fetchUpdate(localizationModel.getCurrentUpdateId(), countryAndLanguage);

        // The result is applied only if it is non-null and the locale is unchanged since the
        // request began. A reset in between makes the fetched keys belong to another locale.
        synchronized (this) {
            if (updateData != null && locale.equals(localizationModel.getLocale())) {
                localizationModel.update(updateData.getData(), updateData.getUpdateId());
            }
        }
    }

    /**
     * Returns null before initialize.
     */
    protected ILocalizationAnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }
}
