/*
 * Chooses the reducer for a download. A resource that still needs init gets a
 * DownloadInitChunkReducer, which is handed this factory together with the scheduler, the job and
 * producer factories and the splitter. Any other resource gets a ChunkReducer whose completion
 * callback merges the metadata's chunks into one byte array for the caller's listener. An already
 * completed resource is first delivered from its merged chunks and its metadata log deleted.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceChunkMerger;
import com.ralvilin.commons.resource.chunk.IResourceChunkSplitter;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.job.IChunkConfig;
import com.ralvilin.commons.resource.job.IChunkProducerFactory;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IChunkReducerFactory;
import com.ralvilin.commons.resource.job.IResourceJobFactory;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;

public class DownloadChunkReducerFactory<T> implements IChunkReducerFactory<T> {
  private final IChunkConfig config;
  private final IResourceJobScheduler<T> scheduler;
  private final IDownloadDiskCache<T> downloadDiskCache;
  private final IResourceChunkSplitter chunkSplitter;
  private final IResourceChunkMerger chunkMerger;
  private final IMetadataLogStorage<T> metadataLogStorage;
  private final IChunkProducerFactory<T> producerFactory;
  private final IResourceJobFactory<T> resourceJobFactory;

  public DownloadChunkReducerFactory(IChunkConfig config,
                                     IResourceJobScheduler<T> scheduler,
                                     IResourceJobFactory<T> resourceJobFactory,
                                     IChunkProducerFactory<T> producerFactory,
                                     IMetadataLogStorage<T> metadataLogStorage,
                                     IDownloadDiskCache<T> downloadDiskCache,
                                     IResourceChunkSplitter chunkSplitter,
                                     IResourceChunkMerger chunkMerger) {
    this.config = config;
    this.scheduler = scheduler;
    this.resourceJobFactory = resourceJobFactory;
    this.producerFactory = producerFactory;
    this.metadataLogStorage = metadataLogStorage;
    this.downloadDiskCache = downloadDiskCache;
    this.chunkSplitter = chunkSplitter;
    this.chunkMerger = chunkMerger;
  }

  @Override
  public IChunkReducer<T> get(IResourceMetadata<T> resourceMetadata, IResourceListener<T> listener) {
    // There is no early return: after a completed resource is delivered, execution falls through
    // and the caller still receives a reducer.
    if (resourceMetadata.isCompleted()) {
      byte[] data = chunkMerger.merge(resourceMetadata.getTotalSize(), resourceMetadata.getChunks());
      T resourceId = resourceMetadata.getResourceId();
      listener.complete(resourceId, data);
      // The log is deleted only after the listener has received the merged data.
      metadataLogStorage.delete(resourceId);
    }

    if (resourceMetadata.needsInit()) {
      return createInitChunkReducer(listener);
    }
    return createReducer(resourceMetadata, listener);
  }

  protected IChunkReducer<T> createInitChunkReducer(IResourceListener<T> listener) {
    // The init reducer gets this factory, the scheduler and the job and producer factories, but
    // neither the metadata nor the metadata log storage.
    return new DownloadInitChunkReducer<T>(config, scheduler, resourceJobFactory, producerFactory, this, downloadDiskCache, listener, chunkSplitter);
  }

  protected IChunkReducer<T> createReducer(final IResourceMetadata<T> resourceMetadata, final IResourceListener<T> listener) {
    // The wrapper forwards every event unchanged except complete, where ChunkReducer passes null
    // data; it substitutes the merged chunks instead.
    return new ChunkReducer<T>(metadataLogStorage, downloadDiskCache, resourceMetadata, new IResourceListener<T>() {
      @Override
      public void complete(T resourceId, byte[] ignored) {
        // Total size and chunks are read from the metadata when completion fires, not when the
        // reducer is built.
        byte[] data = chunkMerger.merge(resourceMetadata.getTotalSize(), resourceMetadata.getChunks());
        listener.complete(resourceId, data);
      }

      @Override
      public void progress(T resourceId, long chunkCount, long remainingChunks) {
        listener.progress(resourceId, chunkCount, remainingChunks);
      }

      @Override
      public void error(T resourceId) {
        listener.error(resourceId);
      }

      @Override
      public void aborted(T resourceId) {
        listener.aborted(resourceId);
      }

      @Override
      public void notFound(T resourceId) {
        listener.notFound(resourceId);
      }
    });
  }
}
