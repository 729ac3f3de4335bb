/*
 * Creates the reducer for one resource, wired to the listener that receives its progress and
 * completion.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;

public interface IChunkReducerFactory<T> {
  IChunkReducer<T> get(IResourceMetadata<T> resourceMetadata, IResourceListener<T> listener);
}
