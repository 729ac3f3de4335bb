/*
 * Runs uploads on a dedicated handler thread. upload queues the resource and returns at once, and
 * the thread passes the content and listener to the facade's set in arrival order. With no facade,
 * the listener's error is called on that thread and nothing is retried.
 */
package com.ralvilin.android.app.resource;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ralvilin.android.app.net.ResourcesController;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.commons.resource.IResourceFacade;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ResourcesUploader {

    private static final String TAG = LogUtils.makeLogTag("ResourcesUploader");

    private final ResourcesController resourcesController;
    private Handler handler;

    @Inject
    public ResourcesUploader(ResourcesController resourcesController) {
        this.resourcesController = resourcesController;

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // handleMessage does not check the message code, so every message is treated as an
                // upload.
                performUpload((UploadingResource) msg.obj);
            }
        };
    }

    public void upload(UploadingResource resource) {
        LogUtils.LOGV(TAG, "upload : " + resource);
        handler.obtainMessage(1, resource).sendToTarget();
    }

    private void performUpload(UploadingResource uploadingResource) { // this code running in separate thread
        ResourceId resourceId = uploadingResource.getResourceId();
        IResourceFacade<ResourceId> facade = resourcesController.getResourceFacade();
        // A missing facade fails the upload immediately instead of waiting for a connection.
        if (facade == null) {
            uploadingResource.getListener().error(resourceId);
        } else {
            facade.set(resourceId, uploadingResource.getResourceContent(), uploadingResource.getListener());
        }
    }
}
