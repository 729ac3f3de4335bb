/*
 * Ends an upload's completion job. A done chunk tells the listener the upload is complete, with
 * null data, and failure, abort and not-found are passed on unchanged.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.job.IChunkReducer;

public class UploadCompleteChunkReducer<T> implements IChunkReducer<T> {

    private final IResourceListener<T> resourceListener;

    public UploadCompleteChunkReducer(IResourceListener<T> resourceListener) {
        this.resourceListener = resourceListener;
    }

    @Override
    public void reduce(T id, IResourceChunk resourceChunk) {
        // A chunk that is not done is ignored here. The scheduler then retries it, or reports it
        // through fail or notFound.
        if (resourceChunk.isDone()) {
            resourceListener.complete(id, null);
        }
    }

    @Override
    public void fail(T id) {
        resourceListener.error(id);
    }

    @Override
    public void abort(T id) {
        resourceListener.aborted(id);
    }

    @Override
    public void notFound(T id) {
        resourceListener.notFound(id);
    }
}
