/*
 * Wraps the raw bytes carried by one chunk.
 */
package com.ralvilin.commons.resource.chunk;

public interface IResourceChunkData {

  byte[] getBytes();
}
