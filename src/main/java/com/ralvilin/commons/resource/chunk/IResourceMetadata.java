/*
 * Tracks a whole resource: its id, format value, total size, chunks and checksum, with an overall
 * State changed through the progress, completed, failed, aborted and error calls.
 */
package com.ralvilin.commons.resource.chunk;

import java.util.List;

public interface IResourceMetadata<T> {

  static public enum State {
    CREATED,
    IN_PROGRESS,
    IN_PROGRESS_HAS_ERRORS,
    COMPLETED,
    ABORTED,
    FAILED
  }

  T getResourceId();

  long getImageFormat();

  long getTotalSize();

  long getChunkCount();

  List<IResourceChunk> getChunks();

  long getCompletedChunkCount();

  long getChecksum();

  boolean needsInit();

  boolean needsComplete();

  boolean isCompleted();

  void progress();

  void completed();

  void failed();

  void aborted();

  void error();

  void updateResourceId(T id);
}
