package com.ralvilin.commons.resource.disk;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;

/**
 * Disk cache for downloading resources
 */
public interface IDownloadDiskCache<T> {
    // create the resource
    void create( T resourceId, IResourceMetadata<T> metadata );

    // write chunk
    void writeChunk( T resourceId, IResourceChunk chunk );

    // finish the resource
    void finish( T resourceId );

    // get cached resource data or metadata of an incomplete resource
    Object get( T resourceId );

    // obtain data presenting current state
    void obtainResource( T resourceId, ObtainCallback<T> callback );

    /**
     * rootPath is joined to file names by plain concatenation, so it must end with a separator. A
     * maxSize of zero or less turns off size tracking in DownloadDiskCache.
     */
    interface Config {
        String rootPath();

        long    maxSize();
    }

    /**
     * DownloadDiskCache calls exactly one of these methods for each obtainResource request.
     */
    interface ObtainCallback<T> {
        void completeResource( byte[] data );
        void inCompleteResource( IResourceMetadata<T> resourceMetadata );
        void notFound();
    }
}
