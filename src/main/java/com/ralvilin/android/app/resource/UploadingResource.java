/*
 * Describes one upload for ResourcesUploader: the id to store under, the bytes to send and the
 * listener the facade reports to.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.commons.resource.IResourceListener;

public interface UploadingResource {

    ResourceId getResourceId();

    byte[] getResourceContent();

    IResourceListener<ResourceId> getListener();
}
