/*
 * Builds a zero-filled array of resourceSize bytes and copies each chunk's data into it at that
 * chunk's offset. Gaps stay zero, and later chunks overwrite earlier overlapping ones.
 */
package com.ralvilin.commons.resource.chunk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceChunkMerger;

import java.util.Collection;

public class ResourceChunkMerger implements IResourceChunkMerger {

  @Override
  public byte[] merge(long resourceSize, Collection<IResourceChunk> chunks) {
    final byte[] master = new byte[(int) resourceSize];
    int offset;
    for (IResourceChunk chunk : chunks) {
      // Every chunk must hold data at this point, and resourceSize must fit in an int.
      final byte[] chunkBytes = chunk.getData().getBytes();
      offset = (int) chunk.getOffset();
      System.arraycopy(chunkBytes, 0, master, offset, chunkBytes.length);
    }
    return master;
  }
}
