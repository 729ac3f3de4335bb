/*
 * Receives the stages of loading one resource: start, progress, completion with its value, error,
 * or not found.
 */
package com.ralvilin.android.app.resource;

public interface ResourceLoadCallback<R> {
	void startLoading(ResourceId id);

	void loadCompleted(ResourceId id, R r);

	void onLoadProgress(ResourceId resourceId, long offset, long total);

	void onLoadError(ResourceId resourceId);

	void resourceNotFound(ResourceId resourceId);
}
