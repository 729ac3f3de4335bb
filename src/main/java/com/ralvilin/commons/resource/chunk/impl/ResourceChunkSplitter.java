/*
 * Cuts a span into consecutive chunks of chunkSize, with a shorter final chunk. One method makes
 * empty chunks that describe a range; the other copies real content into chunks that carry data.
 * For size 10 and chunkSize 4, both give offsets 0, 4 and 8 with sizes 4, 4 and 2.
 */
package com.ralvilin.commons.resource.chunk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceChunkSplitter;

import java.util.ArrayList;
import java.util.List;

public class ResourceChunkSplitter implements IResourceChunkSplitter {

  @Override
  public List<IResourceChunk> split(long size, long from, long chunkSize) {
    int length = (int) ((size - from) / chunkSize);
    // Counts a trailing partial chunk only when from is below size.
    if ((size - from) % chunkSize != 0 && from < size) length++;
    List<IResourceChunk> chunks = new ArrayList<IResourceChunk>(length + 1);
    long off = from;
    long csz = chunkSize;
    // When from equals size the loop never runs and the list comes back empty.
    while (off < size) {
      long next = off + csz;
      if (next < size) {
        csz = chunkSize;
      } else {
        csz = size - off;
      }
      IResourceChunk chunk = new ResourceChunk(off, csz);
      chunks.add(chunk);
      off = next;
    }
    return chunks;
  }

  @Override
  public List<IResourceChunk> split(final byte[] content, long chunkSize) {
    final long totalSize = content.length;
    // A zero chunkSize makes this long division throw ArithmeticException; empty content gives an
    // empty list.
    int length = (int) (content.length / chunkSize);
    if (totalSize % chunkSize != 0) length++;
    final List<IResourceChunk> chunks = new ArrayList<IResourceChunk>(length);
    long off = 0;
    int csz;
    int sz;
    while (off < totalSize) {
      if (off + chunkSize > totalSize) {
        csz = (int) (totalSize - off);
      } else {
        csz = (int) chunkSize;
      }
      byte[] chunk = new byte[csz];
      System.arraycopy(content, (int) off, chunk, 0, csz);
      sz = csz;
      chunks.add(new ResourceChunk(off, sz, new ResourceChunkData(chunk)));
      off += sz;
    }
    return chunks;
  }
}
