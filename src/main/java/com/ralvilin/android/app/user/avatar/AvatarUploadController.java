/*
 * Runs the avatar upload as a chain of bus messages. An AvatarUploadEvent stores a Processing bean
 * and posts an init request. The init response brings back an avatar id and upload token, which
 * are saved before the image bytes go to ResourcesUploader. When the upload completes, an uploaded
 * request is posted, and its response produces the final AvatarUploadedEvent carrying either the
 * id or an error. Each step reads the bean back from AvatarUploadModel, so the model holds only
 * one pending upload at a time.
 */
package com.ralvilin.android.app.user.avatar;

import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourcesUploader;
import com.ralvilin.android.app.resource.UploadResourceId;
import com.ralvilin.android.app.resource.UploadingResource;
import com.ralvilin.android.app.user.UserModuleConfig;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationInitRequestBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationInitResponseBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationUploadedRequestBean;
import com.ralvilin.app.avatar.request.avatar.AvatarCreationUploadedResponseBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.commons.resource.IResourceListener;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.app.user.avatar.AvatarUploadBean.State.Error;
import static com.ralvilin.android.app.user.avatar.AvatarUploadBean.State.Processing;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class AvatarUploadController {

    private static final String TAG = makeLogTag("AvatarUploadController");

    private final AppBus appBus;

    private final UserModuleConfig config;
    private final AvatarUploadModel avatarUploadModel;

    private final ResourcesUploader resourcesUploader;

    @Inject
    public AvatarUploadController(AppBus appBus,
                                  UserModuleConfig config,
                                  AvatarUploadModel avatarUploadModel,
                                  ResourcesUploader resourcesUploader) {
        this.appBus = appBus;
        this.config = config;
        this.avatarUploadModel = avatarUploadModel;
        this.resourcesUploader = resourcesUploader;

        // Registering here is what connects the @BusSubscribe methods below to the bus.
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(AvatarUploadEvent event) {
        LOGV(TAG, "handle : " + event);

        AvatarUploadBean avatar = new AvatarUploadBean();
        avatar.setState(Processing);
        avatar.setAvatar(event.avatar);
        // The bean is stored before the request is posted, so the init-response handler can read
        // it back from the model. A second AvatarUploadEvent overwrites the pending upload.
        avatarUploadModel.store(avatar);

        AvatarCreationInitRequestBean initRequest = new AvatarCreationInitRequestBean();
        initRequest.setAvatarOptions(event.options);
        appBus.post(initRequest);
    }

    @BusSubscribe
    public void receive(AvatarCreationInitResponseBean response) {
        LOGV(TAG, "receive : " + response);

        final AvatarUploadBean avatar = avatarUploadModel.getAvatar();

        // On failure, the bean is kept in the Error state with its error attached, and listeners
        // get an AvatarUploadedEvent that carries only the error.
        if (response.isError()) {
            AppError error = response.getAppError();
            avatar.setState(Error);
            avatar.setError(error);
            avatarUploadModel.store(avatar);

            appBus.postOverBackground(new AvatarUploadedEvent(error));
            return;
        }

        final Long avatarId = response.getAvatarBean().getId();
        final byte[] uploadToken = response.getUploadToken();

        // The id and token are persisted before the upload starts, so the later handlers can read
        // them from the stored bean.
        avatar.setAvatarId(avatarId);
        avatar.setToken(uploadToken);
        avatarUploadModel.store(avatar);

        final UploadResourceId resourceId = new UploadResourceId(config.getAvatarResourceId(),
                                                                 avatarId, uploadToken);

        // The anonymous resource and listener capture this particular bean, id and token. The
        // callbacks update that captured bean, and error() stores it back, replacing whatever the
        // model holds at that point.
        resourcesUploader.upload(new UploadingResource() {
            @Override
            public ResourceId getResourceId() {
                return resourceId;
            }

            @Override
            public byte[] getResourceContent() {
                return avatar.getAvatar();
            }

            @Override
            public IResourceListener<ResourceId> getListener() {
                return new IResourceListener<ResourceId>() {
                    @Override
                    public void complete(ResourceId id, byte[] content) {
                        AvatarCreationUploadedRequestBean convertRequest = new AvatarCreationUploadedRequestBean();
                        convertRequest.setAvatarId(avatarId);
                        convertRequest.setUploadToken(uploadToken);

                        appBus.post(convertRequest);
                    }

                    @Override
                    public void error(ResourceId id) {
                        avatar.setState(Error);
                        avatarUploadModel.store(avatar);
                    }

                    @Override
                    public void aborted(ResourceId id) {
                        error(id);
                    }

                    @Override
                    public void progress(ResourceId id, long total, long reaming) {
                        avatar.setProgress(total, reaming);
                        appBus.postOverBackground(new AvatarUploadingEvent());
                    }

                    @Override
                    public void notFound(ResourceId id) {
                    }
                };
            }
        });

    }

    @BusSubscribe
    public void receive(AvatarCreationUploadedResponseBean response) {
        LOGV(TAG, "receive : " + response);

        AvatarUploadBean avatar = avatarUploadModel.getAvatar();
        if (response.isError()) {
            AppError error = response.getAppError();
            avatar.setState(Error);
            avatar.setError(error);
            avatarUploadModel.store(avatar);
            appBus.postOverBackground(new AvatarUploadedEvent(error));
        } else {
            // The event is built from the bean's id first, and the model is cleared afterwards,
            // ending the single pending upload.
            appBus.postOverBackground(new AvatarUploadedEvent(avatar.getAvatarId()));
            avatarUploadModel.clear();
        }
    }
}
