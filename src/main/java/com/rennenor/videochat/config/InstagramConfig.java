/*
 * Gson-mapped settings for an external link: three placement flags, a link and a package URI
 * string.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

public class InstagramConfig {

    @SerializedName("enabledInMenu")
    private boolean enabledInMenu;

    @SerializedName("enabledInToolbar")
    private boolean enabledInToolbar;

    @SerializedName("enabledInRoomList")
    private boolean enabledInRoomList;

    @SerializedName("link")
    private String link;

    @SerializedName("packageUri")
    private String packageUri;

    public boolean isEnabledInMenu() {
        return enabledInMenu;
    }

    public boolean isEnabledInToolbar() {
        return enabledInToolbar;
    }

    public boolean isEnabledInRoomList() {
        return enabledInRoomList;
    }

    public String getLink() {
        return link;
    }

    public String getPackageUri() {
        return packageUri;
    }

}
