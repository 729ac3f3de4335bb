/*
 * Sends one download request per chunk through a resource module fetched from the factory on each
 * dispatch. A response listener built for each call sets the chunk's state from the reply before
 * notifying the chunk listener, so the listener always sees the updated chunk. Metadata that still
 * needs init triggers a downloadInit request; otherwise the chunk is fetched by its offset and
 * size.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceChunkData;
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

public class ChunkDownloadDispatcher<T> implements IChunkDispatcher<T> {
  private final static Logger logger = LoggerFactory.getLogger(ChunkDownloadDispatcher.class);
  private final IResourceModuleFactory<T> resourceModuleFactory;

  public ChunkDownloadDispatcher(IResourceModuleFactory<T> resourceModuleFactory) {
    this.resourceModuleFactory = resourceModuleFactory;
  }

  /**
   * Returns the module's request id. If sending throws IOException it returns null, after the
   * chunk has already been marked as error and the listener called on this thread.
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
          // The reply is cast to IResourceChunkData, so a reply of any other type throws
          // ClassCastException before success is reported.
          chunk.downloaded((IResourceChunkData) response);
          listener.success(resourceJob, chunk);
        }

        @Override
        public void errorReceived(Long requestId, Long sessionId, Object response) {
          AppError errorResponse = (AppError) response;
          // Server error types map onto chunk states: unavailable and not_found each get their own
          // state, and every other type becomes a plain error. The listener is told in all three
          // cases.
          if (ErrorExt.Type.unavailable.equals(errorResponse.getType())) {
            chunk.unavailable();
          } else if (ErrorExt.Type.not_found.equals(errorResponse.getType())) {
            chunk.notFound();
          } else {
            chunk.error();
          }
          listener.error(resourceJob, chunk);
        }

        @Override
        public void timeout(Long requestId, Long sessionId, long timeoutMs) {
          // A timeout counts as a plain error, not as unavailable.
          chunk.error();
          listener.error(resourceJob, chunk);
        }
      };

      final T resourceId = resourceMetadata.getResourceId();
      if (resourceMetadata.needsInit()) {
        // Init sends only the resource id and chunk size, with no offset or image format.
        requestId = module.downloadInit(resourceId, chunk.getSize(), responseListener);
        logger.debug("downloadInit request sent, request id: {}", requestId);
      } else {
        // Later requests carry the image format recorded in the metadata plus this chunk's own
        // offset and size.
        requestId = module.downloadChunk(resourceId, resourceMetadata.getImageFormat(), chunk.getOffset(), chunk.getSize(), responseListener);
        logger.debug("downloadChunk request sent, request id: {}", requestId);
      }
    } catch (IOException e) {
      logger.error("Got exception", e);
      chunk.error();
      listener.error(resourceJob, chunk);
    }
    return requestId;
  }
}
