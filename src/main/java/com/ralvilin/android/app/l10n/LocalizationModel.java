/*
 * Holds translated key/value strings in memory and mirrors them, together with the locale and the
 * last update id, into key-value storage under three keys. The constructor loads whatever was
 * stored. update merges keys and saves them, setLocale wipes everything when the locale changes,
 * and reset clears both memory and storage. The supplier is built once over the in-memory map.
 */
package com.ralvilin.android.app.l10n;

import com.ralvilin.android.l10n.LocalizationSupplier;
import com.ralvilin.android.l10n.impl.MapLocalizationSupplier;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.app.locale.model.property.LocaleKeyBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class LocalizationModel {

    private static final String L10N_UPDATE_ID = "l10n_update_id";
    private static final String L10N_KEYS = "l10n_keys";
    private static final String L10N_LOCALE = "l10n_locale";

    private static final String TAG = makeLogTag(LocalizationModel.class);

    private final Map<String, String> l10nCache = new HashMap<>();
    private final LocalizationSupplier supplier = new MapLocalizationSupplier(l10nCache);
    private String locale;
    private Long updateId;

    private final KeyValueStorage keyValueStorage;

    @Inject
    public LocalizationModel(KeyValueStorage keyValueStorage) {
        this.keyValueStorage = keyValueStorage;
        this.load();
    }

    public LocalizationSupplier getSupplier() {
        return this.supplier;
    }

    /**
     * The comparison ignores case. For example, a stored "en_US" followed by "EN_us" keeps the
     * cache, while "fr_FR" or a null stored locale triggers reset first. The new locale is then
     * always persisted.
     */
    void setLocale(String locale) {
        if (!locale.equalsIgnoreCase(this.locale)) {
            // undo local cache
            reset();
        }
        this.locale = locale;
        keyValueStorage.put(L10N_LOCALE, new CloudObjString(locale));
    }

    Long getUpdateId() {
        // A null id, which happens after reset or when nothing was stored, is reported as 0.
        return updateId == null ? 0 : updateId;
    }

    /**
     * Keys already in the cache that are absent from the list are kept. A repeated key ends with
     * its last value. The given id replaces the old one, and both are then persisted.
     */
    void update(List<LocaleKeyBean> localizationKeys, Long updateId) {
        LOGD(TAG, "update#" + updateId);
        for (LocaleKeyBean keyBean : localizationKeys) {
            this.l10nCache.put(keyBean.getKey(), keyBean.getValue());
        }
        this.updateId = updateId;
        this.save();
    }

    /**
     * Memory and storage are cleared together, so a later load finds nothing.
     */
    void reset() {
        LOGD(TAG, "reset");
        this.l10nCache.clear();
        keyValueStorage.delete(L10N_KEYS);
        updateId = null;
        keyValueStorage.delete(L10N_UPDATE_ID);
        locale = null;
        keyValueStorage.delete(L10N_LOCALE);
    }

    /**
     * Writes only the keys and the update id. The locale is persisted solely by setLocale. An
     * empty cache or a null id deletes its storage entry instead of writing it.
     */
    private void save() {
        // l10n cache
        if (!l10nCache.isEmpty()) {
            PList<LocaleKeyBean> localeKeyBeans = new PList<>();
            for (Map.Entry<String, String> entry : l10nCache.entrySet()) {
                LocaleKeyBean localeKeyBean = new LocaleKeyBean();
                localeKeyBean.setKey(entry.getKey());
                localeKeyBean.setValue(entry.getValue());
                localeKeyBeans.add(localeKeyBean);
            }
            keyValueStorage.put(L10N_KEYS, localeKeyBeans);
        } else {
            keyValueStorage.delete(L10N_KEYS);
        }
        // update id
        if (updateId != null) {
            keyValueStorage.put(L10N_UPDATE_ID, new CloudObjLong(updateId));
        } else {
            keyValueStorage.delete(L10N_UPDATE_ID);
        }
    }

    /**
     * A missing entry leaves its field null, or leaves the cache empty. Stored keys are added to
     * whatever the cache already holds.
     */
    private void load() {
        LOGD(TAG, "loading");
        // locale
        CloudObj localeObj = (CloudObj) keyValueStorage.get(L10N_LOCALE);
        if (localeObj != null) {
            locale = CloudObjString.getFromCloudObj(localeObj);
        }
        LOGD(TAG, "locale : " + locale);
        // update id
        CloudObjLong luIdObj = (CloudObjLong) keyValueStorage.get(L10N_UPDATE_ID);
        if (luIdObj != null) {
            updateId = luIdObj.getValue();
        }
        LOGD(TAG, "update#" + updateId);
        // keys
        PList<LocaleKeyBean> localeKeyBeans = (PList<LocaleKeyBean>) keyValueStorage.get(L10N_KEYS);
        if (localeKeyBeans != null) {
            for (LocaleKeyBean localeKeyBean : localeKeyBeans) {
                l10nCache.put(localeKeyBean.getKey(), localeKeyBean.getValue());
            }
            LOGD(TAG, "loaded : " + localeKeyBeans.size() + " keys");
        }
    }
}
