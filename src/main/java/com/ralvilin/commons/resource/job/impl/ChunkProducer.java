/*
 * Hands out the given chunks in list order, skipping any already marked done, and returns null
 * once the queue is empty. Each chunk is polled off for good, so a skipped or returned chunk is
 * never offered again by this producer.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.job.IChunkProducer;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ChunkProducer implements IChunkProducer {
  private final Queue<IResourceChunk> queue;

  public ChunkProducer(List<IResourceChunk> chunks) {
    this.queue = new LinkedList<IResourceChunk>(chunks);
  }

  @Override
  public IResourceChunk produce() {
    IResourceChunk chunk = queue.poll();
    while (chunk != null) {
      if (!chunk.isDone()) {
        break;
      }
      chunk = queue.poll();
    }
    return chunk;
  }
}
