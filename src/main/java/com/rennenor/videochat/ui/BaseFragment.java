/*
 * Fragment base class that logs its lifecycle callbacks and reports them to an optional
 * LifecycleListener. Unlike BaseActivity it has no default listener, so nothing is reported until
 * setLifecycleListener is called. A new listener replaces the old one rather than being chained.
 * Start, resume, pause and stop are final, so subclasses can't skip the reporting. Messages are
 * only logged, and are dropped while the fragment isn't added.
 */
package com.rennenor.videochat.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralvilin.android.util.LogUtils;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;

public class BaseFragment extends Fragment implements LifecycleObservable<Fragment> {
	private static final String TAG = LogUtils.makeLogTag(BaseFragment.class);

	private LifecycleListener<Fragment> lifecycleListener;

	/**
	 * Replaces any earlier listener; null turns reporting off.
	 */
	public void setLifecycleListener(LifecycleListener<Fragment> lifecycleListener) {
		this.lifecycleListener = lifecycleListener;
	}

	/**
	 * Final so that subclasses can't bypass the Start report.
	 */
	@Override public final void onStart() {
		super.onStart();
		LOGD(TAG, "start @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Start);
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		LOGD(TAG, "attach @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Attach);
	}

	@Override public final void onResume() {
		super.onResume();
		LOGD(TAG, "resume @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Resume);
	}

	@Override public final void onPause() {
		super.onPause();
		LOGD(TAG, "pause @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Pause);
	}

	@Override public void onDetach() {
		super.onDetach();
		LOGD(TAG, "detach @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Detach);
	}

	@Override public final void onStop() {
		super.onStop();
		LOGD(TAG, "stop @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Stop);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		LOGD(TAG, "stop @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.Destroy);
	}

	/**
	 * The event doesn't carry the hidden flag; a listener has to read it from the fragment, for
	 * example with isHidden().
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LOGD(TAG, "hidden " + hidden + " @ " + this);
		if (lifecycleListener != null) lifecycleListener.onLifecycleEvent(this, LifecycleListener.Event.HiddenChanged);
	}

	public void showMessage(final String message) {
		if (!isAdded()) return;
		LOGE(TAG, "MSG - " + message);
	}

	public void showMessage(int resId) {
		// The isAdded check comes first because getResources() throws on a fragment that isn't
		// attached.
		if (!isAdded()) return;
		LOGE(TAG, "MSG - " + getResources().getString(resId));
	}
}
