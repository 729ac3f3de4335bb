/*
 * Starts an upload of byte or string content under an id, reports through the listener and returns
 * a control handle.
 */
package com.ralvilin.commons.resource;

import com.ralvilin.commons.resource.job.IResourceJobScheduler;

public interface IResourceUploader<T> {

  IResourceJobScheduler.ControlCallback<T> upload(T id, byte[] content, IResourceListener<T> callback);

  IResourceJobScheduler.ControlCallback<T> upload(T id, String content, IResourceListener<T> callback);
}
