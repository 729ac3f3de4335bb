/*
 * No-op ResourceLoadCallback whose methods all do nothing, so subclasses override only the events
 * they need.
 */
package com.ralvilin.android.app.resource;

public class ResourceLoadCallbackAdapter<R> implements ResourceLoadCallback<R> {

	/**
	 * Raw-typed shared instance for callers that must pass a callback but want no notifications.
	 */
	public static final ResourceLoadCallback FAKE_CALLBACK = new ResourceLoadCallbackAdapter();

	@Override
	public void startLoading(ResourceId id) {
		// empty
	}

	@Override
	public void loadCompleted(ResourceId id, R r) {
		// empty
	}

	@Override
	public void onLoadProgress(ResourceId resourceId, long offset, long total) {
		// empty
	}

	@Override
	public void onLoadError(ResourceId resourceId) {
		// empty
	}

	@Override
	public void resourceNotFound(ResourceId resourceId) {
		// empty
	}

}
