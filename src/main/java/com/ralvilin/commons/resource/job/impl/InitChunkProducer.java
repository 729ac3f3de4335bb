/*
 * Asks for the first range of a resource, starting at offset 0 and of the preferred chunk size.
 * The init reducer then sizes chunk zero from the bytes actually returned.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunk;

public class InitChunkProducer extends AOneChunkProducer {

    private final long preferredChunkSize;

    public InitChunkProducer(long preferredChunkSize) {
        this.preferredChunkSize = preferredChunkSize;
    }

    @Override
    protected IResourceChunk produceOnce() {
        return new ResourceChunk(0, preferredChunkSize);
    }
}
