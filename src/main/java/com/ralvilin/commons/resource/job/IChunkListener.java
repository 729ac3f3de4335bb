/*
 * Receives the outcome of each dispatched chunk, success or error, along with its job.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceChunk;

public interface IChunkListener<T> {
  void success(IResourceJob<T> job, IResourceChunk chunk);

  void error(IResourceJob<T> job, IResourceChunk chunk);
}
