/*
 * Assembles a job from a resource's metadata, a chunk producer and the reducer that tracks it.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceMetadata;

public interface IResourceJobFactory<T> {
  IResourceJob<T> get(IResourceMetadata<T> resourceMetadata, IChunkProducer chunkProducer, IChunkReducer<T> resourceJobTracker);
}
