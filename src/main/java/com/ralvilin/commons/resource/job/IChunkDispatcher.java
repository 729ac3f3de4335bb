/*
 * Sends one chunk of a job, returning a request id and reporting outcomes to the listener.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceChunk;

public interface IChunkDispatcher<T> {
  Long dispatch(IResourceJob<T> job, IResourceChunk chunk, IChunkListener<T> listener);
}
