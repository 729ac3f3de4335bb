/*
 * Builds the reducer for an upload job's chunks, depending on whether the metadata still needs an
 * init step. The init case throws here and is left to subclasses through the protected method. In
 * the chunk case, a ChunkReducer works against the metadata log storage and reports to a wrapping
 * listener. When that listener is told of completion, it schedules a separate completion job
 * instead of telling the caller's listener, and that job's reducer sends the final complete.
 * Progress, error, abort and not-found go straight through to the caller's listener.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IChunkReducerFactory;
import com.ralvilin.commons.resource.job.IResourceJobFactory;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;

import java.util.List;

public class UploadChunkReducerFactory<T> implements IChunkReducerFactory<T> {

    private final IResourceJobScheduler<T> scheduler;
    private final IResourceJobFactory<T> resourceJobFactory;
    private final IMetadataLogStorage<T> metadataLogStorage;

    public UploadChunkReducerFactory(IResourceJobScheduler<T> scheduler,
                                         IResourceJobFactory<T> resourceJobFactory,
                                     IMetadataLogStorage<T> metadataLogStorage) {
        this.scheduler = scheduler;
        this.resourceJobFactory = resourceJobFactory;
        this.metadataLogStorage = metadataLogStorage;
    }

    @Override
    public IChunkReducer<T> get(IResourceMetadata<T> resourceMetadata, IResourceListener<T> listener) {
        return resourceMetadata.needsInit() ? createInitChunkReducer(listener) : createChunkReducer(resourceMetadata,
                listener);
    }

    protected IChunkReducer<T> createInitChunkReducer(IResourceListener<T> listener) {
        throw new UnsupportedOperationException("Upload init not supported in default implementation");
    }

    protected IChunkReducer<T> createChunkReducer(final IResourceMetadata<T> resourceMetadata,
                                                  final IResourceListener<T> listener) {
        return new ChunkReducer<T>(metadataLogStorage, null, resourceMetadata, new IResourceListener<T>() {
            @Override
            public void complete(T id, byte[] data) {
                // Size, checksum and chunk list are read from the upload's metadata when
                // completion arrives, not when the reducer is made. The completion metadata
                // carries them together with the given id.
                long totalSize = resourceMetadata.getTotalSize();
                long checksum = resourceMetadata.getChecksum();
                List<IResourceChunk> chunks = resourceMetadata.getChunks();

                IResourceMetadata<T> completedMetadata =
                        new UploadCompleteResourceMetadata<T>(id, totalSize, chunks, checksum);
                // The completion job is fed by a CompleteChunkProducer over the total size and
                // reports through UploadCompleteChunkReducer, which tells the caller's listener.
                // The data passed to this method is not used.
                IChunkProducer chunkProducer = new CompleteChunkProducer(totalSize);
                IChunkReducer<T> chunkReducer = new UploadCompleteChunkReducer<T>(listener);

                scheduler.schedule(resourceJobFactory.get(completedMetadata, chunkProducer, chunkReducer));
            }

            @Override
            public void progress(T id, long total, long remaining) {
                listener.progress(id, total, remaining);
            }

            @Override
            public void error(T id) {
                listener.error(id);
            }

            @Override
            public void aborted(T id) {
                listener.aborted(id);
            }

            @Override
            public void notFound(T id) {
                listener.notFound(id);
            }
        });
    }

}
