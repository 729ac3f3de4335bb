/*
 * Holds fixed facts about one resource (format value, total size, declared chunk count, chunks and
 * checksum) together with a changeable id and a State. progress and error act only from early
 * states, while completed, failed and aborted overwrite any state. The state is read back only
 * through isCompleted, and chunk progress is counted live from the chunk list.
 */
package com.ralvilin.commons.resource.chunk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;

import java.util.List;

public class ResourceMetadata<T> implements IResourceMetadata<T> {

  private final long imageFormat;
  private final long totalSize;
  private final long chunkCount;
  private final List<IResourceChunk> chunks;
  private final long checksum;

  private T resourceId;
  private State state = State.CREATED;

  public ResourceMetadata(
      T resourceId,
      final long imageFormat,
      final long totalSize,
      final long chunkCount,
      final List<IResourceChunk> chunks
  ) {
    this.resourceId = resourceId;
    this.imageFormat = imageFormat;
    this.totalSize = totalSize;
    this.chunkCount = chunkCount;
    // The list is kept as passed, so chunk state changes made through other references show up in
    // getCompletedChunkCount.
    this.chunks = chunks;
    // This form fixes the checksum at 0.
    this.checksum = 0;
  }

  public ResourceMetadata(
      T resourceId,
      final long imageFormat,
      final long totalSize,
      final long chunkCount,
      final List<IResourceChunk> chunks,
      final long checksum
  ) {
    this.resourceId = resourceId;
    this.imageFormat = imageFormat;
    this.totalSize = totalSize;
    this.chunkCount = chunkCount;
    this.chunks = chunks;
    this.checksum = checksum;
  }

  @Override
  public T getResourceId() {
    return resourceId;
  }

  @Override
  public long getImageFormat() {
    return imageFormat;
  }

  @Override
  public long getTotalSize() {
    return totalSize;
  }

  @Override
  public long getChunkCount() {
    return chunkCount;
  }

  @Override
  public List<IResourceChunk> getChunks() {
    return chunks;
  }

  @Override
  public long getCompletedChunkCount() {
    // Counts chunks whose isDone is true at call time, regardless of the stored chunkCount; three
    // chunks with one downloaded and one errored give 1.
    int c = 0;
    for (IResourceChunk chunk : chunks) {
      if (chunk.isDone()) c++;
    }
    return c;
  }

  @Override
  public long getChecksum() {
    return checksum;
  }

  @Override
  public boolean needsInit() {
    return false;
  }

  @Override
  public boolean needsComplete() {
    return false;
  }

  @Override
  public boolean isCompleted() {
    return State.COMPLETED.equals(state);
  }

  @Override
  public void progress() {
    // Only a call made in CREATED changes the state, so a later progress never clears
    // IN_PROGRESS_HAS_ERRORS.
    if (State.CREATED.equals(state)) {
      state = State.IN_PROGRESS;
    }
  }

  @Override
  public void completed() {
    state = State.COMPLETED;
  }

  @Override
  public void failed() {
    state = State.FAILED;
  }

  @Override
  public void aborted() {
    state = State.ABORTED;
  }

  @Override
  public void error() {
    // From COMPLETED, FAILED or ABORTED an error leaves the state unchanged.
    if (State.CREATED.equals(state) || State.IN_PROGRESS.equals(state)) {
      state = State.IN_PROGRESS_HAS_ERRORS;
    }
  }

  @Override
  public void updateResourceId(T resourceId) {
    this.resourceId = resourceId;
  }
}
