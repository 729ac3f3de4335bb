/*
 * Adapts VideoChatConfig to the logging library's LogConfig. The level and maximum log size are
 * read from the config on each call, and the resource id is always 0.
 */
package com.rennenor.videochat.config;

import com.ralvilin.android.log.LogConfig;

public class VideoChatLogConfig implements LogConfig {

    private final VideoChatConfig config;

    public VideoChatLogConfig(VideoChatConfig config) {
        this.config = config;
    }

    @Override
    public int getLevel() {
        return this.config.getLogLevel();
    }

    @Override
    public long getMaxLogSize() {
        return this.config.getLogMaxSize();
    }

    @Override
    public int getLogResourceId() {
        return 0;
    }
}
