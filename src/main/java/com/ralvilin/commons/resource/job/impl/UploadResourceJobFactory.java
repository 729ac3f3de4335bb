/*
 * Picks an upload job type from the metadata's needsInit and needsComplete flags, then wraps the
 * metadata, producer and reducer in a ResourceJob of that type.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkProducer;
import com.ralvilin.commons.resource.job.IChunkReducer;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.job.IResourceJobFactory;

public class UploadResourceJobFactory<T>  implements IResourceJobFactory<T> {

    @Override
    public IResourceJob<T> get(IResourceMetadata<T> metadata, IChunkProducer producer, IChunkReducer<T> reducer) {
        IResourceJob.Type jobType;
        // needsInit is checked first, so metadata with both flags true gets UPLOAD_INIT. Metadata
        // with neither flag gets a plain UPLOAD.
        if(metadata.needsInit()){
            jobType = IResourceJob.Type.UPLOAD_INIT;
        } else if(metadata.needsComplete()){
            jobType = IResourceJob.Type.UPLOAD_COMPLETE;
        } else {
            jobType = IResourceJob.Type.UPLOAD;
        }

        return new ResourceJob<T>(jobType, metadata, producer, reducer);
    }

}
