/*
 * Pairs an HTML5 game config with the wall-clock time, in epoch milliseconds, at which this model
 * was constructed.
 */
package com.rennenor.videochat.ui.room;

import com.rennenor.videochat.config.Html5GameConfig;

public class GameModel {

    private final Html5GameConfig gameConfig;
    private final long startTime;

    public GameModel(Html5GameConfig gameConfig) {
        this.gameConfig = gameConfig;
        startTime = System.currentTimeMillis();
    }

    public Html5GameConfig getGameConfig() {
        return gameConfig;
    }

    public long getStartTime() {
        return startTime;
    }
}
