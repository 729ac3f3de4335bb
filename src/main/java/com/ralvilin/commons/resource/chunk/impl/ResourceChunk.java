/*
 * Holds one chunk's offset and size, its current data, a checksum and a State. Each transition
 * method sets the state, and most of them also drop the data. The three-argument constructor makes
 * chunks that already carry bytes, as the splitter does for content. The two-argument one leaves
 * data null until downloaded or setUploadData is called.
 */
package com.ralvilin.commons.resource.chunk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceChunkData;

public class ResourceChunk implements IResourceChunk {

  private final long offset;
  private final long size;

  private IResourceChunkData data;
  private IResourceChunk.State state = IResourceChunk.State.CREATED;

  private String checksum;

  public ResourceChunk(long offset, long size) {
    this.offset = offset;
    this.size = size;
  }

  public ResourceChunk(long offset, long size, IResourceChunkData data) {
    this.offset = offset;
    this.size = size;
    this.data = data;
  }

  @Override
  public void downloaded(IResourceChunkData data) {
    this.data = data;
    state = IResourceChunk.State.DOWNLOADED;
  }

  @Override
  public void setUploadData(IResourceChunkData data) {
    // Sets the data without touching the state, so the chunk keeps whatever state it had.
    this.data = data;
  }

  @Override
  public void uploaded() {
    // Data is released once uploaded; of the transition methods, error alone leaves the data in
    // place.
    this.data = null;
    state = IResourceChunk.State.UPLOADED;
  }

  @Override
  public void unavailable() {
    this.data = null;
    state = IResourceChunk.State.UNAVAILABLE;
  }

  @Override
  public void notFound() {
    this.data = null;
    state = IResourceChunk.State.NOT_FOUND;
  }

  @Override
  public void error() {
    state = IResourceChunk.State.ERROR;
  }

  @Override
  public IResourceChunkData getData() {
    return data;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  @Override
  public String getChecksum() {
    return checksum;
  }

  @Override
  public long getOffset() {
    return offset;
  }

  @Override
  public IResourceChunk.State getState() {
    return state;
  }

  @Override
  public boolean isDone() {
    // Only DOWNLOADED and UPLOADED count as done, so unavailable, not-found and errored chunks do
    // not.
    return isDownloaded() || isUploaded();
  }

  @Override
  public boolean isDownloaded() {
    return IResourceChunk.State.DOWNLOADED.equals(state);
  }

  @Override
  public boolean isUploaded() {
    return IResourceChunk.State.UPLOADED.equals(state);
  }

  @Override
  public boolean isUnavailable() {
    return IResourceChunk.State.UNAVAILABLE.equals(state);
  }

  @Override
  public boolean isNotFound() {
    return IResourceChunk.State.NOT_FOUND.equals(state);
  }

  @Override
  public boolean isError() {
    return IResourceChunk.State.ERROR.equals(state);
  }
}
