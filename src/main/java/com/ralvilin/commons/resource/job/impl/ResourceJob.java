/*
 * Holds one job's fixed type, metadata, producer and reducer, hands out chunks from the producer
 * on request, and counts retries. The retry count belongs to the job, not to a chunk, so retries
 * of different chunks all add to the one number the scheduler compares with its limit.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IResourceJob;

import java.util.ArrayList;
import java.util.List;

public class ResourceJob<T> implements IResourceJob<T> {

    private final Type type;

    private final IResourceMetadata<T> resourceMetadata;
    private final IChunkProducer producer;
    private final IChunkReducer<T> reducer;

    private int retriesCount;

    public ResourceJob(Type type, IResourceMetadata<T> resourceMetadata, IChunkProducer producer,
                       IChunkReducer<T> reducer) {
        this.type = type;
        this.resourceMetadata = resourceMetadata;
        this.producer = producer;
        this.reducer = reducer;
    }

    @Override
    public List<IResourceChunk> getChunks(int maxChunks) {
        // Takes up to maxChunks chunks from the producer and stops at the first null. A maxChunks
        // of 0 gives an empty list, and an empty result makes the scheduler drop the job from its
        // queue.
        List<IResourceChunk> chunks = new ArrayList<IResourceChunk>(maxChunks);

        for (int i = 0; i < maxChunks; i++) {
            IResourceChunk chunk = producer.produce();
            if (chunk == null) {
                break;
            }
            chunks.add(chunk);
        }

        return chunks;
    }

    @Override
    public IResourceMetadata<T> getResourceMetadata() {
        return resourceMetadata;
    }

    @Override
    public IChunkReducer<T> getReducer() {
        return reducer;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getRetriesCount() {
        return retriesCount;
    }

    @Override
    public void retry() {
        retriesCount++;
    }
}
