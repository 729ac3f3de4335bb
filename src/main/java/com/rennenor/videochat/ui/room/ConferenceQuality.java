/*
 * Three conference quality levels, each carrying a preset string and an index from 0 to 2.
 */
package com.rennenor.videochat.ui.room;

public enum ConferenceQuality {

    high("high", 0),
    normal("default", 1),
    low("low", 2);

    public final String preset;
    public final int index;

    ConferenceQuality(String preset, int index) {
        this.preset = preset;
        this.index = index;
    }

    /**
     * valueOf matches constant names, not the preset strings. "high" gives high, while "default"
     * throws and falls back to normal, as do null and any unknown text.
     */
    public static ConferenceQuality getQualityFromPreset(String preset) {
        try {
            return ConferenceQuality.valueOf(preset);
        } catch (Exception e) {
            return ConferenceQuality.normal;
        }
    }
}
