/*
 * Tracks one resource's transfer as chunk results arrive, persisting finished chunks and reporting
 * progress and completion to the listener. Counting resumes from the metadata's completed chunk
 * count. Once fail, abort or notFound has made the state FAILED or ABORTED, every further call is
 * ignored.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.job.IChunkReducer;

public class ChunkReducer<T> implements IChunkReducer<T> {
  private final IResourceMetadata<T> resourceMetadata;
  private final IResourceListener<T> listener;
  private final IMetadataLogStorage<T> metadataLogStorage;
  private final IDownloadDiskCache<T> downloadDiskCache;
  private int completedChunkCount;
  private State state = State.CREATED;

  public ChunkReducer(IMetadataLogStorage<T> metadataLogStorage,
                      IDownloadDiskCache<T> downloadDiskCache,
                      IResourceMetadata<T> resourceMetadata, IResourceListener<T> listener) {
    this.metadataLogStorage = metadataLogStorage;
    this.downloadDiskCache = downloadDiskCache;
    this.resourceMetadata = resourceMetadata;
    this.listener = listener;

    this.completedChunkCount = (int) resourceMetadata.getCompletedChunkCount();
  }

  @Override
  public void reduce(T resourceId, IResourceChunk chunk) {
    if (State.CREATED.equals(state)) {
      state = State.IN_PROGRESS;
    }
    // After a terminal call, late results are dropped: nothing is written, counted or reported.
    if (State.FAILED.equals(state) || State.ABORTED.equals(state)) {
      return;
    }

    resourceMetadata.progress();
    // Done chunks are persisted according to their direction: downloaded data goes to the disk
    // cache and uploaded chunks to the metadata log. A done chunk that is neither is still
    // counted.
    if (chunk.isDone()) {
      if (chunk.isDownloaded()) {
        downloadDiskCache.writeChunk(resourceId, chunk);
      } else if (chunk.isUploaded()) {
        metadataLogStorage.writeChunk(resourceId, chunk);
      }

      completedChunkCount++;
      int chunkCount = (int) resourceMetadata.getChunkCount();
      // Example: chunkCount 10, with 7 completed at construction. The third done chunk raises
      // completedChunkCount to 10, so remainingChunks becomes 0 and completion follows.
      int remainingChunks = chunkCount - completedChunkCount;
      listener.progress(resourceId, chunkCount, remainingChunks);
      // The last chunk's direction picks the finishing step: the cache entry is finished for
      // downloads and the metadata log deleted for uploads. The listener then receives null data.
      if (remainingChunks == 0) {
        state = State.COMPLETED;
        resourceMetadata.completed();
        if (chunk.isDownloaded()) {
          downloadDiskCache.finish(resourceId);
        } else if (chunk.isUploaded()) {
          metadataLogStorage.delete(resourceId);
        }
        listener.complete(resourceId, null);
      }
    } else if (chunk.isError() || chunk.isUnavailable()) {
      error();
    }
  }

  @Override
  public void fail(T resourceId) {
    // The same guard sits in fail, abort and notFound, so only the first terminal call reaches the
    // listener.
    if (State.FAILED.equals(state) || State.ABORTED.equals(state)) {
      return;
    }
    state = State.FAILED;
    resourceMetadata.failed();
    listener.error(resourceId);
  }

  @Override
  public void abort(T resourceId) {
    if (State.FAILED.equals(state) || State.ABORTED.equals(state)) {
      return;
    }
    state = State.ABORTED;
    resourceMetadata.aborted();
    listener.aborted(resourceId);
  }

  @Override
  public void notFound(T resourceId) {
    if (State.FAILED.equals(state) || State.ABORTED.equals(state)) {
      return;
    }
    state = State.FAILED;
    resourceMetadata.failed();
    listener.notFound(resourceId);
  }

  private void error() {
    state = State.IN_PROGRESS_HAS_ERRORS;
    resourceMetadata.error();
    metadataLogStorage.error(resourceMetadata.getResourceId());
  }
}
