/*
 * Holds the HTML5 games settings: enable and popup flags, a map of game entries, an order list of
 * strings, and button styling. Nothing here checks that each order entry is a key in the map. The
 * getters return the held collections directly, and these are null when never set.
 */
package com.rennenor.videochat.config;

import java.util.List;
import java.util.Map;

public class Html5GamesConfig {

    private boolean enabled;
    private boolean popupDisabled;
    private boolean directOpenSingleGame;
    private Map<String, Html5GameConfig> games;
    private List<String> gameOrder;
    private ButtonConfig buttonConfig;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPopupDisabled() {
        return popupDisabled;
    }

    public List<String> getGameOrder() {
        return gameOrder;
    }

    public Map<String, Html5GameConfig> getGames() {
        return games;
    }

    public boolean isDirectOpenSingleGame() {
        return directOpenSingleGame;
    }

    public ButtonConfig getButtonConfig() {
        return buttonConfig;
    }
}
