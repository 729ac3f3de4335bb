/*
 * Keeps the app's localized strings in step with the server over the bus. When the primary
 * connector reports Connected, or when reset() is called, subscribe() records the device's current
 * locale in the model and posts a subscription request with the model's last update id and a list
 * of candidate locale names. Change requests that arrive from the bus are merged into the model,
 * and then a LocalizationUpdatedEvent is posted in background. Subscription responses are only
 * logged.
 */
package com.ralvilin.android.app.l10n;

import android.content.Context;
import android.text.TextUtils;

import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.locale.model.request.change.ChangeLocalizationRequestBean;
import com.ralvilin.app.locale.model.request.subscribe.SubscribeLocalizationRequestBean;
import com.ralvilin.app.locale.model.request.subscribe.SubscribeLocalizationResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class LocalizationController {

    /**
     * Always sent as the first entry of the subscription locale list, whatever the device locale
     * is.
     */
    private static final String FALLBACK_LOCALE = "en";

    private static final String TAG = makeLogTag(LocalizationController.class);

    private final AppBus appBus;
    private final Context context;
    private final LocalizationModel localizationModel;

    @Inject
    public LocalizationController(Context context, AppBus appBus, LocalizationModel localizationModel) {
        this.context = context;
        this.appBus = appBus;
        this.localizationModel = localizationModel;
        // Registering here lets the handle and receive methods below get bus events for as long as
        // the controller lives.
        appBus.register(this);
    }

    /**
     * Clearing the model first drops the stored update id, so the subscribe that follows asks for
     * keys starting from update id 0.
     */
    public void reset() {
        this.localizationModel.reset();
        this.subscribe();
    }

    @BusSubscribe
    public void handle(PrimaryConnectorStateChangedEvent e) {
        // Only Connected starts a subscription; any other connector state is ignored.
        switch (e.connectorState) {
            case Connected:
                subscribe();
                break;
        }
    }

    @BusSubscribe
    public void receive(SubscribeLocalizationResponseBean response) {
        if (response.isError()) {
            LOGE(TAG, "subscribe failure : " + response.getAppError());
        } else {
            LOGD(TAG, "subscribe success");
        }
    }

    @BusSubscribe
    public void receive(ChangeLocalizationRequestBean request) {
        // Keys are merged into the model before the event is posted, so listeners of
        // LocalizationUpdatedEvent read the new values.
        this.localizationModel.update(request.getLocalizationKeys(), request.getUpdateId());
        this.appBus.postOverBackground(new LocalizationUpdatedEvent());
    }

    private void subscribe() {
        Locale locale = context.getResources().getConfiguration().locale;
        // This must run before getUpdateId(): if the locale changed, setLocale resets the model
        // and the request then carries 0 instead of an id from the old locale.
        this.localizationModel.setLocale(locale.toString());

        SubscribeLocalizationRequestBean request = new SubscribeLocalizationRequestBean();
        request.setUpdateId(this.localizationModel.getUpdateId());
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // For example, en_US gives ["en", "en", "en_US"], and fr with no country gives ["en",
        // "fr"].
        List<String> locales = new ArrayList<>();
        locales.add(FALLBACK_LOCALE);
        locales.add(language);
        if (!TextUtils.isEmpty(country)) {
            locales.add(language + "_" + country);
        }
        request.setLocales(locales.toArray(new String[locales.size()]));
        this.appBus.post(request);
        LOGD(TAG, "subscribing @ " + locale);
    }
}
