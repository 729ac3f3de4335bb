/*
 * Base for producers that emit exactly one chunk: the first produce call sets a flag and delegates
 * to produceOnce, and every later call returns null without calling it again.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.job.IChunkProducer;

public abstract class AOneChunkProducer implements IChunkProducer {
  private boolean produced = false;

  @Override
  public IResourceChunk produce() {
    if (produced) {
      return null;
    } else {
      produced = true;
      return produceOnce();
    }
  }

  protected abstract IResourceChunk produceOnce();
}
