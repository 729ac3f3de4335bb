/*
 * Divides either a byte range or actual content into chunks of a given size.
 */
package com.ralvilin.commons.resource.chunk;

import java.util.List;

public interface IResourceChunkSplitter {

  List<IResourceChunk> split(long size, long off, long chunkSize);

  List<IResourceChunk> split(byte[] content, long chunkSize);
}
