/*
 * Resolves a user's avatar in answer to a LoadAvatarEvent on the app bus and reports it through
 * the event's callback as a stub plus an optional bitmap. The handler posts a user-load request
 * for the single id. Each of the listener's three callbacks then reads the user back from
 * UsersModel and picks a path. No user gives a stub from the id, a user without an avatar id gives
 * that user's stub, and a user with one goes on to ResourcesLoader, whose bitmap is cropped to a
 * circle.
 */
package com.rennenor.videochat.profile;

import android.graphics.Bitmap;

import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceLoadCallbackAdapter;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersLoadEvent;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.rennenor.videochat.profile.event.LoadAvatarEvent;
import com.rennenor.videochat.ui.util.BitmapUtil;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AvatarDownloadController {
    private static final String TAG = LogUtils.makeLogTag(AvatarDownloadController.class);
    private final AppBus appBus;
    private final UsersModel usersModel;
    private final ResourcesLoader resourcesLoader;

    @Inject
    public AvatarDownloadController(AppBus appBus, UsersModel usersModel, ResourcesLoader resourcesLoader) {
        this.appBus = appBus;
        this.usersModel = usersModel;
        this.resourcesLoader = resourcesLoader;
        // Registering in the constructor means the instance receives LoadAvatarEvent as soon as it
        // is built, with no separate start call.
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(final LoadAvatarEvent event) {
        LogUtils.LOGD(TAG, "Loading user avatar: " + event.userId);
        // The request carries one id and an identity mapper, and the listener ignores its
        // arguments; each outcome looks the user up in usersModel instead.
        UsersLoadEvent<Long> loadEvent = new UsersLoadEvent<Long>(false, Collections.singletonList(event.userId).iterator(), element -> element, new UsersLoadEvent.UsersLoadedListener() {
            @Override
            public void loaded(CloudObjList idsAsked, DistData<PList<UserBean>> loadedUsers) {
                // Loaded and error both fall through to the same lookup, so a failed load still
                // finishes the callback with at least a stub.
                exists(null);
            }

            @Override
            public void exists(List<CloudObjLong> loadedIds) {
                UserBean userBean = usersModel.getUserBean(event.userId);
                // With no cached user the stub comes from the raw id; for example, id 25 gives 25
                // % 11 = 3, ELEPHANT.
                if (userBean == null) {
                    event.callback.finish(AvatarStub.getAvatarStub(event.userId), null);
                } else {
                    AvatarStub avatarStub = AvatarStub.getAvatarStub(userBean);
                    if (userBean.getAvatarId() == null) {
                        event.callback.finish(avatarStub, null);
                    } else {
                        loadUserAvatar(userBean.getAvatarId(), event, avatarStub);
                    }
                }
            }

            @Override
            public void error(CloudObjList idsAsked) {
                exists(null);
            }
        });
        appBus.post(loadEvent);
    }

    /**
     * Requests the avatar bitmap, and both handled outcomes finish with the stub. The
     * circle-cropped bitmap is added only when a non-null one arrives.
     */
    private void loadUserAvatar(Long avatarId, final LoadAvatarEvent event, final AvatarStub avatarStub) {
        ResourceId resourceId = new ResourceId(event.imageType, avatarId, 50);
        resourcesLoader.loadBitmap(resourceId, new ResourceLoadCallbackAdapter<Bitmap>() {
            @Override
            public void onLoadError(ResourceId resourceId) {
                event.callback.finish(avatarStub, null);
            }

            @Override
            public void loadCompleted(ResourceId resourceId, Bitmap src) {
                if (src != null) {
                    event.callback.finish(avatarStub,
                            BitmapUtil.cropCircleBitmap(src));
                } else {
                    event.callback.finish(avatarStub, null);
                }
            }
        });
    }
}
