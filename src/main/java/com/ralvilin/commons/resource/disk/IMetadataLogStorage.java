/*
 * Declares a per-resource chunk-progress log. The read result pairs the rebuilt metadata and job
 * type with the chunks whose bytes still have to be read from the data file.
 */
package com.ralvilin.commons.resource.disk;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IResourceJob;

import java.util.List;

public interface IMetadataLogStorage<T> {
    void    create( IResourceJob.Type jobType, IResourceMetadata<T> metadata );
    void    writeChunk( T resourceId, IResourceChunk chunk );
    void    delete( T resourceId );
    void    error( T resourceId );

    IReadMetadataLogResult<T>  read( T resourceId );

    interface Config {
        String  rootPath();
    }

    interface IReadMetadataLogResult<T> {
        IResourceJob.Type getJobType();
        IResourceMetadata<T> getResourceMetadata();
        List<IResourceChunk>  getChunksToGetFromDisk();
    }
}
