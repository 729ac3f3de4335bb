/*
 * One transfer job for a resource, combining its type, the reducer that collects results, its
 * metadata, batches of chunks capped by maxChunks, and a retry counter that retry advances.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;

import java.util.List;

public interface IResourceJob<T> {
  IChunkReducer<T> getReducer();

  Type getType();

  List<IResourceChunk> getChunks(int maxChunks);

  IResourceMetadata<T> getResourceMetadata();

  int getRetriesCount();

  void retry();

  enum Type {
    DOWNLOAD_INIT,
    DOWNLOAD,
    UPLOAD_INIT,
    UPLOAD,
    UPLOAD_COMPLETE;
  }
}
