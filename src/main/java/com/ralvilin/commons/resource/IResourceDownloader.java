/*
 * Starts a download either by resource id or from known metadata, reports through the listener and
 * returns a control handle.
 */
package com.ralvilin.commons.resource;

import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;

public interface IResourceDownloader<T> {

  IResourceJobScheduler.ControlCallback<T> download(T id, IResourceListener<T> callback);
  IResourceJobScheduler.ControlCallback<T> download(IResourceMetadata<T> metadata, IResourceListener<T> callback);
}
