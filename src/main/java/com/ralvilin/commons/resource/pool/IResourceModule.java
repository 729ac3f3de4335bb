/*
 * Requests for chunked transfer of a resource keyed by T: init, per-chunk upload or download, and
 * completion. Each call takes an IResponseListener for the outcome, returns a Long, and may throw
 * IOException.
 */
package com.ralvilin.commons.resource.pool;

import com.ralvilin.net.client.IResponseListener;

import java.io.IOException;
import java.util.List;

public interface IResourceModule<T> {
    Long uploadInit(T resourceId, IResponseListener responseListener) throws IOException;

    Long uploadChunk(T resourceId, long offset, byte[] data, IResponseListener responseListener) throws IOException;

    /**
     * The two completion forms finish an upload by listing chunk ids or by giving one checksum for
     * the whole resource.
     */
    Long uploadComplete(T resourceId, long totalSize, List<String> chunkIds, IResponseListener responseListener) throws IOException;

    Long uploadComplete(T resourceId, long totalSize, long checksum, IResponseListener responseListener) throws IOException;

    Long downloadInit(T resourceId, long chunkSize, IResponseListener responseListener) throws IOException;

    Long downloadChunk(T resourceId, long index, long offset, long size, IResponseListener responseListener) throws IOException;
}
