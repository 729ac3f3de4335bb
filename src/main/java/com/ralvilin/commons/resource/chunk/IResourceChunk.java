/*
 * Describes one piece of a resource, given by offset and size, with optional data and a checksum.
 * Its State changes through the downloaded, uploaded, notFound, unavailable and error calls.
 */
package com.ralvilin.commons.resource.chunk;

public interface IResourceChunk {

  enum State {
    CREATED,
    DOWNLOADED,
    UPLOADED,
    UNAVAILABLE,
    NOT_FOUND,
    ERROR
  }

  boolean isDone();

  boolean isDownloaded();

  boolean isUploaded();

  boolean isUnavailable();

  boolean isNotFound();

  boolean isError();

  void downloaded(IResourceChunkData data);

  void notFound();

  void unavailable();

  void error();

  void uploaded();

  State getState();

  IResourceChunkData getData();

  void setUploadData(IResourceChunkData data);

  long getSize();

  long getOffset();

  void setChecksum(String checksum);

  String getChecksum();

}
