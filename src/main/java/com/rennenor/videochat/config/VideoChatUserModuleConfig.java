/*
 * Adapts VideoChatConfig to the user module's interface. It forwards the two user info expiration
 * times and supplies a fixed user mask and an avatar resource id of 0.
 */
package com.rennenor.videochat.config;

import com.ralvilin.android.app.user.UserModuleConfig;
import com.ralvilin.cloud.util.MaskUtil;

public class VideoChatUserModuleConfig implements UserModuleConfig {

    /**
     * The mask is built once, when the class loads, from the listed numbers passed to
     * MaskUtil.getMask. The static field is shared by all instances.
     */
    private static long USER_MASK = MaskUtil.getMask(1, 4, 7, 8, 11, 17, 2, 13);

    private final VideoChatConfig config;

    public VideoChatUserModuleConfig(VideoChatConfig config) {
        this.config = config;
    }

    @Override
    public long getActiveUserInfoExpirationTime() {
        return config.getActiveUserInfoExpirationTime();
    }

    @Override
    public long getUserInfoExpirationTime() {
        return config.getUserInfoExpirationTime();
    }

    @Override
    public long getUserMask() {
        return USER_MASK;
    }

    @Override
    public int getAvatarResourceId() {
        return 0;
    }
}
