/*
 * Builds every job as a ResourceJob and picks its type from the metadata: DOWNLOAD_INIT while the
 * metadata still needs its init step, otherwise DOWNLOAD.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.job.IResourceJobFactory;

public class DownloadResourceJobFactory<T> implements IResourceJobFactory<T> {

    @Override
    public IResourceJob<T> get(IResourceMetadata<T> resourceMetadata, IChunkProducer producer,
                               IChunkReducer<T> reducer) {
        IResourceJob.Type type =
                resourceMetadata.needsInit() ? IResourceJob.Type.DOWNLOAD_INIT : IResourceJob.Type.DOWNLOAD;

        return new ResourceJob<T>(type, resourceMetadata, producer, reducer);
    }
}
