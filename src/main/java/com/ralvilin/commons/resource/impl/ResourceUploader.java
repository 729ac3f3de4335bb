/*
 * Starts upload jobs for in-memory data and resumes from an upload log when one exists. The data
 * is checksummed with CRC32 and split at the configured preferred chunk size to form fresh
 * metadata. If metadata log storage has a record for the id, that record replaces the fresh
 * metadata, and only the chunks it lists get their bytes copied from the data. A fully uploaded
 * resource goes out as a completion-only job; otherwise the factories build producer, reducer and
 * job, and the scheduler's control callback is returned. Upload from a file path throws
 * UnsupportedOperationException.
 */
package com.ralvilin.commons.resource.impl;

import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.IResourceUploader;
import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceChunkSplitter;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunkData;
import com.ralvilin.commons.resource.chunk.impl.ResourceMetadata;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.job.IChunkConfig;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkProducerFactory;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IChunkReducerFactory;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.job.IResourceJobFactory;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;
import com.ralvilin.commons.resource.job.impl.CompleteChunkProducer;
import com.ralvilin.commons.resource.job.impl.UploadCompleteChunkReducer;
import com.ralvilin.commons.resource.job.impl.UploadCompleteResourceMetadata;

import java.util.List;
import java.util.zip.CRC32;

public class ResourceUploader<T> implements IResourceUploader<T> {

    private final IChunkConfig chunkConfig;
    private final IMetadataLogStorage<T> metadataLogStorage;
    private final IChunkProducerFactory<T> chunkProducerFactory;
    private final IChunkReducerFactory<T> chunkReducerFactory;
    private final IResourceJobFactory<T> resourceJobFactory;
    private final IResourceJobScheduler<T> scheduler;
    private final IResourceChunkSplitter chunkSplitter;

    public ResourceUploader(
            IChunkConfig chunkConfig,
            IMetadataLogStorage<T> metadataLogStorage,
            IChunkProducerFactory<T> chunkProducerFactory,
            IChunkReducerFactory<T> chunkReducerFactory,
            IResourceJobFactory<T> resourceJobFactory,
            IResourceJobScheduler<T> scheduler,
            IResourceChunkSplitter chunkSplitter) {
        this.chunkConfig = chunkConfig;
        this.metadataLogStorage = metadataLogStorage;
        this.chunkProducerFactory = chunkProducerFactory;
        this.chunkReducerFactory = chunkReducerFactory;
        this.resourceJobFactory = resourceJobFactory;
        this.scheduler = scheduler;
        this.chunkSplitter = chunkSplitter;
    }

    @Override
    public IResourceJobScheduler.ControlCallback<T> upload(T resourceId, byte[] data, IResourceListener<T> progress) {

        long checksum = calculateChecksum(data);
        List<IResourceChunk> chunks = chunkSplitter.split(data, chunkConfig.preferredChunkSize());
        // Built even when a log record exists, because its split chunks and checksum are still
        // used by the completion job below.
        IResourceMetadata<T> metadata = new ResourceMetadata<T>(resourceId, 0L, data.length, chunks.size(), chunks, checksum);

        IMetadataLogStorage.IReadMetadataLogResult<T> readResult = metadataLogStorage.read(resourceId);
        if (readResult != null) {
            metadata = readResult.getResourceMetadata();
            // Stored metadata carries no payload, so each chunk still to send gets bytes sliced
            // from the data passed in now, using the stored offset and size; these must fall
            // inside data or arraycopy throws.
            List<IResourceChunk> chunksToGet = readResult.getChunksToGetFromDisk();

            for (IResourceChunk chunk : chunksToGet) {
                // Size and offset are narrowed to int because Java arrays are int-indexed.
                int len = (int) chunk.getSize();
                int offset = (int) chunk.getOffset();

                byte[] chunkData = new byte[len];
                // For example, a chunk at offset 2048 with size 1024 gets its own copy of bytes
                // 2048 to 3071.
                System.arraycopy(data, offset, chunkData, 0, len);
                ResourceChunkData chunkResourceData = new ResourceChunkData(chunkData);
                chunk.setUploadData(chunkResourceData);
            }

            // An empty to-do list means every chunk was sent earlier, so the stored metadata is
            // advanced and marked completed before the isCompleted check below.
            if (chunksToGet.size() == 0) {
                metadata.progress();
                metadata.completed();
            }

        } else {
            // With no record yet, the fresh metadata is logged as an upload, so a later call for
            // the same id finds it through read.
            metadataLogStorage.create(IResourceJob.Type.UPLOAD, metadata);
        }

        // The completion job takes the chunk list and checksum computed from the current data, but
        // the total size from whichever metadata was kept. CompleteChunkProducer and
        // UploadCompleteChunkReducer replace the factory-made pair.
        if (metadata.isCompleted()) {

            long totalSize = metadata.getTotalSize();
            IResourceMetadata<T> uploadCompleteMetadata = new UploadCompleteResourceMetadata<T>(resourceId, totalSize, chunks, checksum);
            IChunkProducer chunkProducer = new CompleteChunkProducer(totalSize);
            IChunkReducer<T> chunkReducer = new UploadCompleteChunkReducer<T>(progress);
            return scheduler.schedule(resourceJobFactory.get(uploadCompleteMetadata, chunkProducer, chunkReducer));
        }

        // Otherwise producer and reducer come from the factories, bound to the fresh or stored
        // metadata and to the caller's listener.
        IChunkProducer chunkProducer = chunkProducerFactory.get(metadata);
        IChunkReducer<T> chunkReducer = chunkReducerFactory.get(metadata, progress);
        IResourceJob<T> job = resourceJobFactory.get(metadata, chunkProducer, chunkReducer);
        return scheduler.schedule(job);
    }

    @Override
    public IResourceJobScheduler.ControlCallback<T> upload(T resourceId, String sourceFile, IResourceListener<T> progress) {
        throw new UnsupportedOperationException("Upload by file not supported in this implementation");
    }

    /**
     * Runs CRC32 over the whole array; getValue puts the 32-bit result in the low bits of a long,
     * so the checksum is never negative.
     */
    private long calculateChecksum(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }

}
