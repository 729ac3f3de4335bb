/*
 * Registers itself on the app bus when constructed, so its three handlers run on bus events. A
 * model change showing the network up, no maintenance and a signed-in state posts a background
 * request for the server's user properties. The response is copied property by property through
 * setUserProperty, as are flags and the localization language. Increments are the exception and
 * reach Amplitude alone.
 */
package com.rennenor.videochat.stats;

import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.app.l10n.LocalizationModel;
import com.ralvilin.android.app.l10n.LocalizationUpdatedEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesRequestBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesResponseBean;
import com.ralvilin.videchat.model.request.user.property.UserPropertyBean;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.model.IVideoChatModel;
import com.dradelix.stream.UserProperties;
import com.dradelix.stream.DradelixClient;

import org.json.JSONObject;

/**
 * Copies each property to Dradelix, Amplitude and Firebase, and reacts to bus events to refresh
 * server-side properties and the language.
 */
class StatsUserPropertiesImpl implements StatsUserProperties {

    private final AppBus appBus;
    private final FirebaseAnalytics firebaseAnalytics;
    private final LocalizationModel localizationModel;
    private final DradelixClient dradelixClient;

    StatsUserPropertiesImpl(
            final AppBus appBus,
            final DradelixClient dradelixClient,
            final FirebaseAnalytics firebaseAnalytics,
            final LocalizationModel localizationModel) {
        this.appBus = appBus;
        this.dradelixClient = dradelixClient;
        this.firebaseAnalytics = firebaseAnalytics;
        this.localizationModel = localizationModel;

        // Registration happens inside the constructor, so the handlers below receive events as
        // soon as the instance exists.
        appBus.register(this);
    }

    @Override
    public void setUserId(final Long userId) {
        // A null id signs out. Dradelix is reset instead of being handed null, while Amplitude and
        // Firebase receive null.
        final String userIdStr;
        if (userId != null) {
            userIdStr = userId.toString();
            dradelixClient.setUserId(userIdStr);
        } else {
            userIdStr = null;
            dradelixClient.resetUserId(false);
        }

        final Amplitude amplitude = Amplitude.getInstance();
        amplitude.setUserId(userIdStr);

        firebaseAnalytics.setUserId(userIdStr);
    }

    @Override
    public void setUserFlag(final String value) {
        // A flag is an ordinary property whose value is the string "true". For example,
        // setUserFlag("have_friends") sets have_friends=true in all three backends.
        setUserProperty(value, "true");
    }

    @Override
    public void setUserProperty(final String name, final Object value) {
        // value must not be null, because toString() would throw. Dradelix and Firebase get the
        // string form; Amplitude gets the raw object.
        dradelixClient.logUserProperties(new UserProperties().set(name, value.toString()));

        // Only the Amplitude write is guarded. If JSONObject.put rejects the pair, for instance a
        // non-finite Double, the error goes to Crashlytics, and the Firebase write below still
        // runs.
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(name, value);
            Amplitude.getInstance().setUserProperties(jsonObject);
        } catch (Throwable throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        firebaseAnalytics.setUserProperty(name, value.toString());

    }

    @Override
    public void incrementUserProperty(String name, int val) {
        // Uses Amplitude's Identify add, so the change is applied on Amplitude's side. Dradelix
        // and Firebase never see increments.
        final Identify identifyObject = new Identify();
        identifyObject.add(name, val);
        Amplitude.getInstance().identify(identifyObject);
    }

    @BusSubscribe
    public void handle(VideoChatModelChangeEvent modelChangeEvent) {
        final IVideoChatModel model = modelChangeEvent.model;

        // All three conditions must hold. A model change while offline, in maintenance or signed
        // out requests nothing.
        if (model.isNetworkAvailable() &&
                !model.isMaintenance() &&
                model.getCurrentState().isSigned()) {
            appBus.postOverBackground(new GetUserPropertiesRequestBean());
        }
    }

    @BusSubscribe
    public void handle(GetUserPropertiesResponseBean responseBean) {
        // Error responses and responses without a property list are dropped without touching any
        // stored property.
        if (responseBean.isError()) return;

        final PList<UserPropertyBean> properties = responseBean.getProperties();
        if (properties == null) return;

        for (UserPropertyBean property : properties) {
            // Keys are lowercased before being stored, so a server key "UniqueParticipants"
            // becomes "uniqueparticipants". That is the form the check below compares against.
            final String key = property.getKey().toLowerCase();
            final Object value = property.getValue();
            setUserProperty(key, value);

            // For this key the value is read as a Long. Any count above zero, such as 3, also sets
            // the have_friends flag.
            if ("uniqueparticipants".equals(key) && ((Long) value) > 0) {
                setUserFlag("have_friends");
            }
        }
    }

    @BusSubscribe
    public void handle(LocalizationUpdatedEvent event) {
        final String key = "rlt.localization.language_code";
        final String keyValue = localizationModel.getSupplier().getString(key);

        // TextUtils.isEmpty is true for both null and "". The property is therefore always
        // written: with the supplied code when there is one, otherwise with "xx".
        if (!TextUtils.isEmpty(keyValue)) {
            setUserProperty("localizationLanguage", keyValue);
        } else {
            setUserProperty("localizationLanguage", "xx");
        }
    }
}
