package com.rennenor.videochat.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceLoadCallbackAdapter;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.app.user.model.user.UserBean;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.ui.util.BitmapUtil;

/**
 * A user's round avatar: the uploaded photo (thumbnail resource, type 1) when the user has one,
 * else the avatar stub. The stub shows while the photo loads and when it fails.
 */
public class UserAvatarView extends AppCompatImageView {

    private static final int THUMBNAIL_IMAGE_TYPE = 1;

    // The photo last asked for; a photo that arrives for an older request is dropped.
    private Long requestedAvatarId;

    public UserAvatarView(Context context) {
        super(context);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For a user whose profile is not known: the stub chosen by the id.
     */
    public void updateAvatar(Long userId) {
        requestedAvatarId = null;
        setImageResource(AvatarStub.getAvatarStub(userId).smallResourceId);
    }

    public void updateAvatar(ResourcesLoader resourcesLoader, UserBean userBean) {
        final AvatarStub stub = AvatarStub.getAvatarStub(userBean);
        final Long avatarId = userBean.getAvatarId();
        requestedAvatarId = avatarId;
        if (avatarId == null) {
            setImageResource(stub.smallResourceId);
            return;
        }
        resourcesLoader.loadBitmap(new ResourceId(THUMBNAIL_IMAGE_TYPE, avatarId, ResourceId.DEFAULT_PRIORITY),
                new ResourceLoadCallbackAdapter<Bitmap>() {
                    @Override
                    public void startLoading(ResourceId id) {
                        setImageResource(stub.smallResourceId);
                    }

                    @Override
                    public void loadCompleted(ResourceId id, Bitmap bitmap) {
                        if (!avatarId.equals(requestedAvatarId)) return;
                        if (bitmap != null) {
                            setImageBitmap(BitmapUtil.cropCircleBitmap(bitmap));
                        } else {
                            setImageResource(stub.smallResourceId);
                        }
                    }

                    @Override
                    public void onLoadError(ResourceId id) {
                        if (avatarId.equals(requestedAvatarId)) setImageResource(stub.smallResourceId);
                    }

                    @Override
                    public void resourceNotFound(ResourceId id) {
                        onLoadError(id);
                    }
                });
    }
}
