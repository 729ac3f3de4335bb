/*
 * Folds chunk outcomes into a resource's overall state, with separate terminal calls for failure,
 * abort and a missing resource; State lists the stages ChunkReducer moves through.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceChunk;

public interface IChunkReducer<T> {
  void reduce(T resourceId, IResourceChunk chunk);

  void fail(T resourceId);

  void abort(T resourceId);

  void notFound(T resourceId);

  enum State {
    CREATED,
    IN_PROGRESS,
    IN_PROGRESS_HAS_ERRORS,
    COMPLETED,
    ABORTED,
    FAILED
  }

}
