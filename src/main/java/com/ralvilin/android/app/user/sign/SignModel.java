/*
 * Holds the signed-in user, with null meaning anonymous. The user is cached in memory and
 * persisted under one key in KeyValueStorage. Reads load lazily, and writes set the cache before
 * storage. Storage errors are logged, not thrown.
 */
package com.ralvilin.android.app.user.sign;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.user.UserBean;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGE;

public @Singleton class SignModel {
    private static final String USER_KEY = "user";
    private static final String TAG = LogUtils.makeLogTag("SignModel");

    private final KeyValueStorage storage;
    /**
     * Volatile, so a user stored or cleared on the handshake thread is seen by other threads.
     */
    private volatile UserBean userBean;

    public @Inject SignModel(KeyValueStorage storage) {
        this.storage = storage;
    }

    public UserBean getUserBean() {
        // A null is not cached, so while storage has no user every call reads storage again. A
        // read error leaves null, which callers treat as anonymous.
        if ( userBean == null ) {
            try {
                userBean = (UserBean) storage.get(USER_KEY);
                LogUtils.LOGI(TAG, "Get user bean: "+userBean);
            } catch( Exception e ) {
                LOGE(TAG, "unable to read user", e);
            }
        }

        return userBean;
    }

    void storeUserBean(UserBean userBean) {
        this.userBean = userBean;
        try {
            LogUtils.LOGI(TAG, "Store user bean: "+userBean);
            storage.put(USER_KEY, userBean);
        } catch (Exception e) {
            LOGE(TAG, "Can not write user", e);
        }
    }

    void clear() {
        userBean = null;
        try {
            storage.delete(USER_KEY);
        } catch (Exception e) {
            LOGE(TAG, "Can not delete user", e);
        }
    }

    public boolean isAnonymous() {
        return getUserBean()==null;
    }

    public boolean isTestUser() {
        // Reads the field rather than calling getUserBean, so it returns false until the user has
        // been loaded or stored.
        UserBean userBean = this.userBean;
        return userBean != null && userBean.isSetElement(13);
    }
}
