/*
 * Yields one chunk per call; the producers here return null once exhausted.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceChunk;

public interface IChunkProducer {
  IResourceChunk produce();
}
