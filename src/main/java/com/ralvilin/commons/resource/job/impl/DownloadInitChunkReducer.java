/*
 * Handles the answer to the first download request for a resource, once its total size is known. A
 * chunk that failed ends the resource with an error. Otherwise the bytes in the response become
 * chunk zero. If those bytes already cover the total size, the resource is written to the disk
 * cache, the cache entry is finished and the listener gets the bytes. Otherwise the rest of the
 * resource is split into chunks, a reducer for them is built from the new metadata, and a
 * follow-up job fed by a producer for that metadata is handed to the scheduler.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceChunkSplitter;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunk;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunkData;
import com.ralvilin.commons.resource.chunk.impl.ResourceMetadata;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.job.IChunkConfig;
import com.ralvilin.commons.resource.job.IChunkProducerFactory;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IChunkReducerFactory;
import com.ralvilin.commons.resource.job.IDownloadInitChunkResponse;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.job.IResourceJobFactory;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadInitChunkReducer<T> implements IChunkReducer<T> {

    // input parameters
    private final IChunkConfig config;
    private final IResourceJobScheduler<T> scheduler;
    private final IResourceJobFactory<T> resourceJobFactory;
    private final IChunkProducerFactory<T> producerFactory;
    private final IChunkReducerFactory<T> restChunkReducerFactory;
    private final IDownloadDiskCache<T> downloadDiskCache;
    private final IResourceListener<T> resourceListener;
    private final IResourceChunkSplitter chunkSplitter;

    public DownloadInitChunkReducer(IChunkConfig config, IResourceJobScheduler<T> scheduler,
                                    IResourceJobFactory<T> resourceJobFactory, IChunkProducerFactory<T> producerFactory,
                                    IChunkReducerFactory<T> restChunkReducerFactory,
                                    IDownloadDiskCache<T> downloadDiskCache, IResourceListener<T> resourceListener,
                                    IResourceChunkSplitter chunkSplitter) {
        this.config = config;
        this.scheduler = scheduler;
        this.resourceJobFactory = resourceJobFactory;
        this.producerFactory = producerFactory;
        this.restChunkReducerFactory = restChunkReducerFactory;
        this.downloadDiskCache = downloadDiskCache;
        this.resourceListener = resourceListener;
        this.chunkSplitter = chunkSplitter;
    }

    @Override
    public void reduce(T resourceId, IResourceChunk chunk) {

        // A chunk that is not done reports an error and stops here, so the response is only ever
        // read from a finished chunk.
        if (!chunk.isDone()) {
            resourceListener.error(resourceId);
            return;
        }

        IDownloadInitChunkResponse response = (IDownloadInitChunkResponse) chunk.getData();

        Long imageFormat = response.getImageFormat();
        Long totalSize = response.getTotalSize();
        byte[] bytes = response.getBytes();

        // Chunk zero spans exactly the bytes that were received, not the size that was asked for.
        IResourceChunk initChunk = new ResourceChunk(0, bytes.length);

        // For example, a total of 4000 with 4000 bytes received takes the single-chunk path, while
        // a total of 4000 with 1000 bytes received takes the split path.
        if (totalSize == bytes.length) {
            List<IResourceChunk> chunks = new ArrayList<IResourceChunk>(1);
            chunks.add(initChunk);

            // it's a single chunk resource
            IResourceMetadata<T> metadata = new ResourceMetadata<T>(resourceId, imageFormat, totalSize, 1L, chunks);

            // The cache entry is created before the chunk is written and finished, and the
            // listener hears of completion only after the cache entry is finished.
            downloadDiskCache.create(resourceId, metadata);
            initChunk.downloaded(new ResourceChunkData(bytes));
            downloadDiskCache.writeChunk(resourceId, initChunk);
            downloadDiskCache.finish(resourceId);
            resourceListener.complete(resourceId, bytes);
        } else {
            // it's a multi-chunk resource

            List<IResourceChunk> chunks =
                    chunkSplitter.split(totalSize, initChunk.getSize(), config.preferredChunkSize());
            // The splitter gets the total size, the size of chunk zero as the start of the
            // remainder, and the preferred size. Its list must allow insertion, because chunk zero
            // is put in front so that the metadata lists chunks from offset 0 and counts it.
            chunks.add(0, initChunk);

            IResourceMetadata<T> metadata =
                    new ResourceMetadata<T>(resourceId, imageFormat, totalSize, chunks.size(), chunks);
            // The reducer for the remaining chunks is built from the full metadata, which includes
            // chunk zero. The same reducer is used for the manual reduce below and for the
            // follow-up job.
            IChunkReducer<T> chunkReducer = restChunkReducerFactory.get(metadata, resourceListener);

            // The cache entry must exist before chunk zero is reduced into it.
            downloadDiskCache.create(resourceId, metadata);

            initChunk.downloaded(new ResourceChunkData(bytes));

            // this part produces no callback, so we need to invoke reduce() manually
            chunkReducer.reduce(resourceId, initChunk);

            // The follow-up job shares the same metadata and reducer, so from here on the
            // scheduler drives the rest of the resource.
            IResourceJob<T> resourceJob = resourceJobFactory.get(metadata, producerFactory.get(metadata),
                    chunkReducer);
            Set<Integer> priorities = new HashSet<Integer>();

            scheduler.schedule(resourceJob);
        }
    }

    /**
     * Failure, abort and not-found are passed straight to the listener.
     */
    @Override
    public void fail(T resourceId) {
        resourceListener.error(resourceId);
    }

    @Override
    public void abort(T id) {
        resourceListener.aborted(id);
    }

    @Override
    public void notFound(T resourceId) {
        resourceListener.notFound(resourceId);
    }
}
