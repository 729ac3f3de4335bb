/*
 * Sends one upload request per chunk through a module fetched from the factory on each dispatch,
 * setting the chunk's state from the server's reply before notifying the chunk listener. Metadata
 * that needs completion gets an uploadComplete request carrying the total size and checksum
 * instead of chunk data.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkDispatcher;
import com.ralvilin.commons.resource.job.IChunkListener;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.pool.IResourceModule;
import com.ralvilin.commons.resource.pool.IResourceModuleFactory;
import com.ralvilin.net.client.IResponseListener;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChunkUploadDispatcher<T> implements IChunkDispatcher<T> {
  private final static Logger logger = LoggerFactory.getLogger(ChunkUploadDispatcher.class);
  private final IResourceModuleFactory<T> resourceModuleFactory;

  public ChunkUploadDispatcher(IResourceModuleFactory<T> resourceModuleFactory) {
    this.resourceModuleFactory = resourceModuleFactory;
  }

  /**
   * Returns the request id. If sending throws IOException it returns null, after the chunk has
   * already been marked as error and the listener called on this thread.
   */
  @Override
  public Long dispatch(final IResourceJob<T> resourceJob, final IResourceChunk chunk, final IChunkListener<T> listener) {
    final IResourceModule<T> module = resourceModuleFactory.get();
    final IResourceMetadata<T> resourceMetadata = resourceJob.getResourceMetadata();
    Long requestId = null;
    try {
      IResponseListener responseListener = new IResponseListener() {
        @Override
        public void responseReceived(Long requestId, Long sessionId, Object response) {
          // The reply body is ignored; any successful response marks the chunk uploaded.
          chunk.uploaded();
          listener.success(resourceJob, chunk);
        }

        @Override
        public void errorReceived(Long requestId, Long sessionId, Object response) {
          AppError errorResponse = (AppError) response;
          // Unlike downloads, not_found gets no state of its own: only unavailable is told apart,
          // and all other errors, like timeouts, become plain errors.
          if (ErrorExt.Type.unavailable.equals(errorResponse.getType())) {
            chunk.unavailable();
          } else {
            chunk.error();
          }
          listener.error(resourceJob, chunk);
        }

        @Override
        public void timeout(Long requestId, Long sessionId, long timeoutMs) {
          chunk.error();
          listener.error(resourceJob, chunk);
        }
      };

      final T resourceId = resourceMetadata.getResourceId();
      // The completion request sends no chunk data, so the passed chunk only receives the outcome.
      if (resourceMetadata.needsComplete()) {
        long totalSize = resourceMetadata.getTotalSize();
        long checksum = resourceMetadata.getChecksum();
        requestId = module.uploadComplete(resourceId, totalSize, checksum, responseListener);
        logger.debug("uploadComplete request sent, request id: {}, size: {}, checksum: {}", requestId, totalSize, checksum);
      } else {
        // The chunk must carry data here; its bytes are sent at the chunk's offset.
        byte[] bytes = chunk.getData().getBytes();
        requestId = module.uploadChunk(resourceId, chunk.getOffset(), bytes, responseListener);
        logger.debug("uploadChunk request sent, request id: {}", requestId);
      }
    } catch (IOException e) {
      logger.error("Got exception", e);
      chunk.error();
      listener.error(resourceJob, chunk);
    }
    return requestId;
  }
}
