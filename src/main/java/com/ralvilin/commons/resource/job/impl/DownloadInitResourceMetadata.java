/*
 * Describes a resource before its size and chunks are known, and carries only its id. Because
 * needsInit returns true, DownloadResourceJobFactory gives a job holding it the DOWNLOAD_INIT
 * type. It reports one chunk, none completed, and not completed. Every other operation throws
 * UnsupportedOperationException.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;

import java.util.List;

public class DownloadInitResourceMetadata<T> implements IResourceMetadata<T> {

    private final T resourceId;

    public DownloadInitResourceMetadata(T resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public T getResourceId() {
        return resourceId;
    }

    @Override
    public long getImageFormat() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTotalSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<IResourceChunk> getChunks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getChecksum() {
        throw new UnsupportedOperationException();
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

    /**
     * A priority update in ResourceJobScheduler calls this. The throw leaves the job re-added by
     * that code's finally block, and the exception is logged by its dispatcher loop.
     */
    @Override
    public void updateResourceId(T resourceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getChunkCount() {
        return 1;
    }

    @Override
    public long getCompletedChunkCount() {
        return 0;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean needsComplete() {
        return false;
    }

    @Override
    public boolean needsInit() {
        return true;
    }
}
