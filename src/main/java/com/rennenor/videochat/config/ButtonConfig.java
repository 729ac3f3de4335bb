/*
 * Holds a button's style, icon name and animation flag; this class defines no setters, so the
 * values come from field-level filling or stay at their defaults.
 */
package com.rennenor.videochat.config;

public class ButtonConfig {

    private String style;
    private String iconName;
    private boolean animation;

    public String getStyle() {
        return style;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isAnimation() {
        return animation;
    }
}
