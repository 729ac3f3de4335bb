/*
 * Picks a producer from the metadata. A resource that still needs init gets an InitChunkProducer
 * built from the configured preferred chunk size; any other resource gets a ChunkProducer over the
 * metadata's chunks, which skips those already done.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkConfig;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkProducerFactory;

public class ChunkProducerFactory<T> implements IChunkProducerFactory<T> {
  private final IChunkConfig config;

  public ChunkProducerFactory(IChunkConfig config) {
    this.config = config;
  }

  @Override
  public IChunkProducer get(IResourceMetadata<T> resourceMetadata) {
    if (resourceMetadata.needsInit()) {
      return new InitChunkProducer(config.preferredChunkSize());
    }
    return new ChunkProducer(resourceMetadata.getChunks());
  }
}
