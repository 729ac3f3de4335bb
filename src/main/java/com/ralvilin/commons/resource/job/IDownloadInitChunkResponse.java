/*
 * Chunk data that also reports a resource's total size and image format.
 */
package com.ralvilin.commons.resource.job;

import com.ralvilin.commons.resource.chunk.IResourceChunkData;

public interface IDownloadInitChunkResponse extends IResourceChunkData {
  long getTotalSize();

  long getImageFormat();
}
