/*
 * Runs a subscriber on the main thread. It calls the subscriber directly when already there, and
 * otherwise hands it to UiUtils.runOnUiThread. An exception thrown by the subscriber becomes
 * unchecked, while other throwables are only logged.
 */
package com.squareup.otto;

import android.os.Looper;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.android.util.UiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class UIEventHandler extends EventHandlerPublic {
    private static final String TAG = "UIEventHandler";
    public UIEventHandler(Object target, Method method) {
        super(target, method);
    }

    @Override
    public void handleEvent(final Object event) throws InvocationTargetException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handle(event);

        } else {
            // On this path the call happens inside the Runnable, so its failures surface there,
            // not through this method's throws clause.
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handle(event);
                }
            });
        }
    }

    /**
     * The Runnable cannot throw checked exceptions, so the subscriber's InvocationTargetException
     * is wrapped in a RuntimeException.
     */
    private void handle(final Object event) {
        try {
            super.handleEvent(event);
        } catch (InvocationTargetException e) {
            //very bad
            throw new RuntimeException(e);
        } catch (Throwable e) {
            //shouldn't be a problem
            LogUtils.LOGE(TAG, "error while handling event", e);
        }
    }
}
