/*
 * Base class for the app's activities. It reports each lifecycle callback to a LifecycleListener,
 * by default the forwarder to the application. It localizes through a factory that fetches its
 * supplier from the app and wraps the base context for Calligraphy. Launch extras are kept in
 * state for getExtra. A receiver registered in onCreate and removed in onDestroy lets clearStack
 * broadcast CLEAR_STACK_INTENT and close every live BaseActivity.
 */
package com.rennenor.videochat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvilin.android.l10n.LocalizableActivity;
import com.ralvilin.android.l10n.LocalizationFactory;
import com.ralvilin.android.l10n.LocalizationSupplier;
import com.ralvilin.android.l10n.LocalizationSupplierProvider;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.VideoChatApp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGV;

public abstract class BaseActivity extends LocalizableActivity implements LifecycleObservable<Activity> {
	private static final String TAG = LogUtils.makeLogTag(BaseActivity.class);

	/**
	 * Action and type must match the IntentFilter built in onCreate; change both together or the
	 * receiver stops matching.
	 */
	public static final Intent CLEAR_STACK_INTENT = new Intent(BaseActivity.CLEAR_STACK_ACTION) {{
		setType(CLEAR_STACK_TYPE);
	}};

	/**
	 * The supplier is looked up on demand and comes back null while getApplication() returns null.
	 */
	private final LocalizationFactory localizationFactory = new LocalizationFactory(this, new LocalizationSupplierProvider() {
		@Override public LocalizationSupplier getLocalizationSupplier() {
			final VideoChatApp app = (VideoChatApp) BaseActivity.this.getApplication();
			if (app == null) return null;
			return app.getLocalizationSupplier();
		}
	});

	private LifecycleListener<Activity> lifecycleListener = ActivityLifecycleListener.SINGLETON;

	protected Context context = this;

	protected Bundle state;

	/**
	 * Puts the given listener ahead of the application forwarder, so start-type events reach it
	 * first and stop-type events reach it last. A second call replaces the first chain instead of
	 * adding to it.
	 */
	public void setLifecycleListener(LifecycleListener<Activity> lifecycleListener) {
		this.lifecycleListener = new ChainLifecycleListener<Activity> (lifecycleListener, ActivityLifecycleListener.SINGLETON);
	}

	@Override protected void onCreate(Bundle state) {
		super.onCreate(state);
		LOGD(TAG, "create @ " + this + " : " + state);
		// Registered in onCreate and unregistered in onDestroy, so the activity can be closed by a
		// clear-stack broadcast for its whole life, even while stopped.
		registerReceiver(killReceiver = new IntentReceiver(), IntentFilter.create(CLEAR_STACK_ACTION, CLEAR_STACK_TYPE));
		// Intent extras overwrite the saved bundle whenever getIntent() is non-null. Example: a
		// recreated activity with a saved bundle and a launch intent without extras ends with
		// state null.
		if (state != null) this.state = state;
		Intent intent = getIntent();
		if (intent != null) this.state = intent.getExtras();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LOGD(TAG, "start @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Start);
	}

	@Override protected void onRestart() {
		super.onRestart();
		LOGD(TAG, "restart @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Restart);
	}

	@Override protected void onResume() {
		super.onResume();
		LOGD(TAG, "resume @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Resume);
	}

	@Override protected void onPause() {
		super.onPause();
		LOGD(TAG, "pause @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Pause);
	}

	@Override protected void onStop() {
		super.onStop();
		LOGD(TAG, "stop @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Stop);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		LOGD(TAG, "destroy @ " + this);
		unregisterReceiver(killReceiver);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Destroy);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LOGD(TAG, "new intent : " + intent);
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls return it, and its extras replace
		// state.
		setIntent(intent);
		if (intent != null) state = intent.getExtras();
	}

	@Override protected void attachBaseContext(Context newBase) {
		// Wraps the base context so Calligraphy can apply its fonts to views this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		LOGD(TAG, "configuration changed : " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		LOGV(TAG, "create options menu @ " + menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		LOGV(TAG, "prepare options menu @ " + menu);
		// Returns true without calling super, so the menu is always shown.
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		LOGD(TAG, "options item selected : " + item.getItemId());
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home/up button closes this activity instead of navigating to a parent.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the hardware menu key, so it has no effect.
		if (keyCode == KeyEvent.KEYCODE_MENU) return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Messages are only written to the log at error level; nothing is shown on screen.
	 */
	public void showMessage(final String message) {
		LOGE(TAG, "MSG - " + message);
	}

	public void showMessage(int resId) {
		LOGE(TAG, "MSG - " + getResources().getString(resId));
	}

	@Override protected LocalizationFactory getLocalizationFactory() {
		return localizationFactory;
	}

	/**
	 * Returns null for a missing key, a null state and a stored null value alike, so callers can't
	 * tell these apart.
	 */
	protected final Object getExtra(String id) {
		final Object supply;
		if (state != null && state.containsKey(id)) {
			supply = state.get(id);
			LOGD(TAG, "extra:" + id + "=" + supply);
		} else {
			supply = null;
		}
		return supply;
	}

	protected final void clearStack() {
		// The broadcast also reaches this activity's own receiver, so the caller finishes too.
		sendBroadcast(CLEAR_STACK_INTENT);
	}

    ///////////////////////////////
    // CLEAR STACK
    private static final String CLEAR_STACK_ACTION = "clear";
    private static final String CLEAR_STACK_TYPE = "text/plain";

    private IntentReceiver killReceiver;

	private final class IntentReceiver extends BroadcastReceiver {
		/**
		 * Finishes the owning activity on the clear action; any other action is ignored.
		 */
		@Override public void onReceive(Context context, Intent intent) {
            LOGD(TAG, "receive : " + intent + "@" + BaseActivity.this.context);
			final String action = intent.getAction();
			switch (action) {
				case CLEAR_STACK_ACTION:
                    LOGD(TAG, "clear stack");
					finish();
					break;
			}
		}
	}
}
