package com.rennenor.videochat.ui.snackbar;

/**
 * App-wide holder of the snackbar display durations; the config supplies them through a callback
 * so the current values are read at each show.
 */
public class CustomSnackbarManager {

    private static final CustomSnackbarManager INSTANCE = new CustomSnackbarManager();

    private volatile MinMaxDurationCallback minMaxDurationCallback;

    public static CustomSnackbarManager getInstance() {
        return INSTANCE;
    }

    public void setupMinMaxDurationCallback(MinMaxDurationCallback callback) {
        this.minMaxDurationCallback = callback;
    }

    /**
     * Durations in milliseconds.
     */
    public interface MinMaxDurationCallback {
        Integer getShortDuration();

        Integer getLongDuration();
    }
}
