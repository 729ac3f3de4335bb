/*
 * Holds the byte array given at construction and returns that same array, so a change made through
 * either reference is seen through both.
 */
package com.ralvilin.commons.resource.chunk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunkData;

public class ResourceChunkData implements IResourceChunkData {

  private final byte[] bytes;

  public ResourceChunkData(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public byte[] getBytes() {
    return bytes;
  }
}
