/*
 * Builds and schedules download jobs. Each request becomes resource metadata. From it the injected
 * factories create a chunk producer and a chunk reducer, the reducer bound to the caller's
 * listener. The job factory joins the three into a job for the scheduler. The scheduler's control
 * callback is returned so the caller can reach the running job.
 */
package com.ralvilin.commons.resource.impl;

import com.ralvilin.commons.resource.IResourceDownloader;
import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkProducerFactory;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IChunkReducerFactory;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.job.IResourceJobFactory;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;
import com.ralvilin.commons.resource.job.impl.DownloadInitResourceMetadata;

public class ResourceDownloader<T> implements IResourceDownloader<T> {

    private final IChunkProducerFactory<T> chunkProducerFactory;
    private final IChunkReducerFactory<T> chunkReducerFactory;
    private final IResourceJobFactory<T> resourceJobFactory;
    private final IResourceJobScheduler<T> scheduler;

    public ResourceDownloader(
            IChunkProducerFactory<T> chunkProducerFactory,
            IChunkReducerFactory<T> chunkReducerFactory,
            IResourceJobFactory<T> resourceJobFactory,
            IResourceJobScheduler<T> scheduler) {
        this.chunkProducerFactory = chunkProducerFactory;
        this.chunkReducerFactory = chunkReducerFactory;
        this.resourceJobFactory = resourceJobFactory;
        this.scheduler = scheduler;
    }

    @Override
    public IResourceJobScheduler.ControlCallback<T> download(T resourceId, IResourceListener<T> listener) {
        // A bare id is wrapped in DownloadInitResourceMetadata and then takes the same path as a
        // resumed download, so both overloads share one job-building sequence.
        IResourceMetadata<T> metadata = new DownloadInitResourceMetadata(resourceId);
        return download(metadata, listener);
    }

    @Override
    public IResourceJobScheduler.ControlCallback<T> download(IResourceMetadata<T> metadata, IResourceListener<T> listener) {
        // Producer and reducer are built from the same metadata instance before the job exists,
        // because the job factory needs both as arguments.
        IChunkProducer chunkProducer = chunkProducerFactory.get(metadata);
        IChunkReducer<T> chunkReducer = chunkReducerFactory.get(metadata, listener);
        IResourceJob<T> job = resourceJobFactory.get(metadata, chunkProducer, chunkReducer);
        return scheduler.schedule(job);
    }
}
