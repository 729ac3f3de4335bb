/*
 * Holds one HTML5 game entry: display name, game id, remote URL and a horizontal flag; no setters
 * are defined.
 */
package com.rennenor.videochat.config;

public class Html5GameConfig {

    private String name;
    private String gameId;
    private String remoteURL;
    private boolean horizontal;

    public String getName() {
        return name;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public boolean isHorizontal() {
        return horizontal;
    }
}
