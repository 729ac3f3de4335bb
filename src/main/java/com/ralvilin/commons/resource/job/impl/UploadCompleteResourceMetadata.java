/*
 * Immutable metadata that asks for only the completion step of an upload. It stores the resource
 * id, total size, chunk list and checksum exactly as passed, with no copy of the list. needsInit
 * is false and needsComplete is true, so UploadResourceJobFactory turns it into an UPLOAD_COMPLETE
 * job. The progress counters and completion flag are fixed values. updateResourceId,
 * getImageFormat and every lifecycle callback throw UnsupportedOperationException, so a job that
 * uses this metadata must not call them.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;

import java.util.List;

public class UploadCompleteResourceMetadata<T> implements IResourceMetadata<T> {

    private final T resourceId;
    private final long totalSize;
    private final List<IResourceChunk> chunks;
    private final long checksum;

    public UploadCompleteResourceMetadata(T resourceId, long totalSize, List<IResourceChunk> chunks, long checksum) {
        this.resourceId = resourceId;
        this.totalSize = totalSize;
        this.chunks = chunks;
        this.checksum = checksum;
    }

    @Override
    public T getResourceId() {
        return resourceId;
    }

    @Override
    public void updateResourceId(T resourceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getImageFormat() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public long getChunkCount() {
        // Always one, whatever the size of the chunks list, and getCompletedChunkCount always
        // reports zero of it.
        return 1;
    }

    @Override
    public long getCompletedChunkCount() {
        return 0;
    }

    @Override
    public List<IResourceChunk> getChunks() {
        return chunks;
    }

    @Override
    public long getChecksum() {
        return checksum;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public void progress() {
        throw new UnsupportedOperationException();

    }

    @Override
    public void completed() {
        throw new UnsupportedOperationException();

    }

    @Override
    public void failed() {
        throw new UnsupportedOperationException();

    }

    @Override
    public void aborted() {
        throw new UnsupportedOperationException();

    }

    @Override
    public void error() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean needsInit() {
        return false;
    }

    /**
     * With needsInit false, this is the flag that makes the factory choose UPLOAD_COMPLETE.
     */
    @Override
    public boolean needsComplete() {
        return true;
    }
}
