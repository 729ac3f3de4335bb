/*
 * One-shot producer whose single chunk is built from 0 and the given total size; AOneChunkProducer
 * makes every later produce call return null.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunk;

/**
 * Produces a single chunk spanning the whole resource.
 */
public class CompleteChunkProducer extends AOneChunkProducer {
  private final long totalSize;

  public CompleteChunkProducer(long totalSize) {
    this.totalSize = totalSize;
  }

  @Override
  protected IResourceChunk produceOnce() {
    return new ResourceChunk(0L, totalSize);
  }
}
