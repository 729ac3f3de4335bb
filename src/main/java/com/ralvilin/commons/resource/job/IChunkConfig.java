/*
 * Supplies the preferred chunk size, which ChunkProducerFactory hands to InitChunkProducer.
 */
package com.ralvilin.commons.resource.job;

public interface IChunkConfig {
  long preferredChunkSize();
}
