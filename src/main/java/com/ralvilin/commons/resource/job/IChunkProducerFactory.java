/*
 * Builds a chunk producer suited to a resource's metadata, such as init or remaining chunks.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceMetadata;

public interface IChunkProducerFactory<T> {
  IChunkProducer get(IResourceMetadata<T> resourceMetadata);
}
