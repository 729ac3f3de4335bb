/*
 * Drives story publishing as a chain of bus messages and keeps the story model in step with server
 * responses and room events. Publishing runs from AddStoryEvent to a pix-creation request, then a
 * byte upload through ResourcesUploader, then an upload-confirmation request, then an add-story
 * request. Each request subclass carries the original event, so the next response handler can
 * recover it by casting getRequest(). A failure at any step ends the chain with an AddedStoryEvent
 * holding the error, while success stores the story and posts AddedStoryEvent and
 * LastStoryChangedEvent. Room info, deletions and pushed story events update StoriesModel, and
 * their handlers then post that room's latest story.
 */
package com.rennenor.videochat.story;

import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.resource.ResourcesUploader;
import com.ralvilin.android.app.resource.UploadResourceId;
import com.ralvilin.android.app.resource.UploadingResource;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitResponseBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedRequestBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedResponseBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsResponseBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoRequestBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoResponseBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryResponseBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryRequestBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryResponseBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.ralvilin.videchat.model.story.StoryType;
import com.rennenor.videochat.rooms.events.DeletedStoryEvent;
import com.rennenor.videochat.rooms.events.NewStoryEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGV;

@Singleton
public class StoriesController {

    private static final String TAG = LogUtils.makeLogTag("StoriesController");

    private final AppBus appBus;
    private final ResourcesUploader resourcesUploader;
    private final ResourcesLoader resourcesLoader;

    /**
     * Per-room story cache, updated by the response and room-event handlers and reset on sign-off.
     */
    private final StoriesModel storiesModel;

    @Inject
    public StoriesController(AppBus appBus, ResourcesUploader resourcesUploader, ResourcesLoader resourcesLoader, StoriesModel storiesModel) {
        this.appBus = appBus;
        this.resourcesUploader = resourcesUploader;
        this.resourcesLoader = resourcesLoader;
        this.storiesModel = storiesModel;

        // Registering in the constructor means the @BusSubscribe handlers receive messages as soon
        // as the instance exists, and each constructed instance registers on its own.
        appBus.register(this);
    }

    /**
     * Init creating of new Pix
     */
    @BusSubscribe
    public void handle(final AddStoryEvent event) {
        LOGV(TAG, "handle : " + event);

        // Wrapping the event lets receive(PixCreationInitResponseBean) get it back from
        // bean.getRequest() without any other shared state.
        PixCreationInitRequestBeanExt pixCreationBean = new PixCreationInitRequestBeanExt(event);
        appBus.post(pixCreationBean);
    }

    /**
     * Upload the content of the newly created pix
     */
    @BusSubscribe
    public void receive(final PixCreationInitResponseBean bean) {
        LOGV(TAG, "receive : " + bean);
        // On error the chain stops here and no upload starts; listeners get an AddedStoryEvent
        // with only the error set.
        if (bean.isError()) {
            AppError error = bean.getAppError();
            appBus.postOverBackground(new AddedStoryEvent(error));
            return;
        }

        // The pix id and upload token from this response build the upload id and are sent again in
        // the confirmation request below.
        final Long pixId = bean.getPixBean().getId();
        final byte[] uploadToken = bean.getUploadToken();
        final UploadResourceId resourceId = new UploadResourceId(10, pixId, uploadToken);
        // The cast assumes this response answers a request posted by handle(AddStoryEvent); a
        // plain PixCreationInitRequestBean would throw ClassCastException here.
        final AddStoryEvent event = ((PixCreationInitRequestBeanExt) bean.getRequest()).event;

        // The upload's outcome reaches this controller only through the listener below, which
        // either continues the chain or ends it with an error.
        resourcesUploader.upload(new UploadingResource() {
            @Override
            public ResourceId getResourceId() {
                return resourceId;
            }

            @Override
            public byte[] getResourceContent() {
                return event.photoContent;
            }

            @Override
            public IResourceListener<ResourceId> getListener() {
                return new IResourceListener<ResourceId>() {
                    @Override
                    public void complete(ResourceId resourceId, byte[] content) {
                        // Confirms the finished upload with the same pix id and token, again
                        // wrapping the event so the next step can find the room.
                        PixCreationUploadedRequestBean pixUploadedBean = new PixCreationUploadedRequestBeanExt(event);
                        pixUploadedBean.setPixId(pixId);
                        pixUploadedBean.setUploadToken(uploadToken);
                        appBus.post(pixUploadedBean);
                    }

                    @Override
                    public void error(ResourceId resourceId) {
                        // Upload failures become an AddedStoryEvent with a handling-type error
                        // tagged "uploading", the same shape used for server errors.
                        AppError error = new AppError(ErrorExt.Type.handling, new CloudObjAtom("uploading"));
                        appBus.postOverBackground(new AddedStoryEvent(error));
                    }

                    @Override
                    public void aborted(ResourceId resourceId) {
                        // An aborted upload is reported exactly like a failed one.
                        error(resourceId);
                    }

                    @Override
                    public void notFound(ResourceId resourceId) {
                    }

                    @Override
                    public void progress(ResourceId resourceId, long total, long remaining) {
                    }
                };
            }
        });
    }

    @BusSubscribe
    public void receive(final PixCreationUploadedResponseBean bean) {
        LOGV(TAG, "receive : " + bean);
        // Same error handling as the init step: the story is never added.
        if (bean.isError()) {
            AppError error = bean.getAppError();
            appBus.postOverBackground(new AddedStoryEvent(error));
            return;
        }

        // Cast assumes the request was built by the upload listener above.
        PixCreationUploadedRequestBeanExt request = (PixCreationUploadedRequestBeanExt) bean.getRequest();

        // from this request we take creating Pix
        AddStoryRequestBeanExt addStoryBean = new AddStoryRequestBeanExt(request.event);
        // The pix id becomes the story's resource id, linking the story to the uploaded photo; the
        // story type is set to PHOTO for every event.
        addStoryBean.setResourceId(request.getPixId());
        addStoryBean.setRoomId(request.event.roomId);
        addStoryBean.setStoryType(StoryType.PHOTO);
        appBus.postOverBackground(addStoryBean);
    }

    @BusSubscribe
    public void receive(final AddStoryResponseBean bean) {
        LOGV(TAG, "receive : " + bean);
        // A server refusal to add the story ends the chain with the error only.
        if (bean.isError()) {
            AppError error = bean.getAppError();
            appBus.postOverBackground(new AddedStoryEvent(error));
            return;
        }

        AddStoryRequestBeanExt request = (AddStoryRequestBeanExt) bean.getRequest();
        StoryBean storyBean = bean.getStoryBean();

        // The model is updated before either event is posted, so anything reading StoriesModel on
        // receiving them already finds the new story.
        storiesModel.addStory(storyBean);

        appBus.postOverBackground(new AddedStoryEvent(storyBean, request.event));
        // The new story is announced as the room's latest directly, without asking the model.
        appBus.postOverBackground(new LastStoryChangedEvent(storyBean.getRoomId(), storyBean));
    }

    @BusSubscribe
    public void receive(final GetUserRoomsResponseBean bean) {
        // Errors are dropped and the model keeps its previous state.
        if (bean.isError()) {
            // ignore error
            return;
        }

        DistData<PList<RoomParticipantBean>> roomsDistData = bean.getRooms();

        // Unlike the other handlers, no LastStoryChangedEvent is posted here; the model is handed
        // the bus instead.
        storiesModel.handleLastStoriesForRooms(roomsDistData, appBus);
    }


    @BusSubscribe
    public void receive(final GetRoomInfoResponseBean bean) {
        if (bean.isError()) {
            // ignore error
            return;
        }

        // The room id comes from the original request, so the cast assumes this response answers a
        // GetRoomInfoRequestBean.
        Long roomId = ((GetRoomInfoRequestBean) bean.getRequest()).getRoomId();
        PList<StoryBean> storiesList = bean.getStories();

        // Hands the fetched list to the model, then posts whatever the model now reports as the
        // room's last story.
        storiesModel.setStoriesForRoom(roomId, storiesList);
        appBus.postOverBackground(new LastStoryChangedEvent(roomId, storiesModel.getLastStory(roomId)));
    }

    @BusSubscribe
    public void receive(final DeleteStoryResponseBean bean) {
        if (bean.isError()) {
            // ignore error
            return;
        }

        // The room id comes from the response, while the story id comes from the request.
        Long roomId = bean.getRoomId();

        Long storyId = ((DeleteStoryRequestBean) bean.getRequest()).getStoryId();
        // Deletes first and then reads the last story back, so the event reports the room's last
        // story after the deletion.
        storiesModel.deleteStory(roomId, storyId);
        appBus.postOverBackground(new LastStoryChangedEvent(roomId, storiesModel.getLastStory(roomId)));
    }

    @BusSubscribe
    public void receive(NewStoryEvent event) {
        // new story added to a room
        storiesModel.addStory(event.story);
        // A pushed new story is announced as the room's latest as received, without reading it
        // back from the model.
        appBus.postOverBackground(new LastStoryChangedEvent(event.roomId, event.story));
    }

    @BusSubscribe
    public void receive(DeletedStoryEvent event) {
        // story deleted from a room
        storiesModel.deleteStory(event.roomId, event.storyId);
        // Same delete-then-read order as the DeleteStoryResponseBean handler.
        appBus.postOverBackground(new LastStoryChangedEvent(event.roomId, storiesModel.getLastStory(event.roomId)));
    }

    // clear information about stories
    @BusSubscribe
    public void handle(UserSignedOffEvent event) {
        // No LastStoryChangedEvent follows this reset.
        storiesModel.clear();
    }
}
