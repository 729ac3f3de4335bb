/*
 * Bus message carrying the deep-link Uri that DeepLinkController resolves.
 */
package com.rennenor.videochat.deeplink;

import android.net.Uri;

public class DeepLinkResolveEvent {

    public final Uri data;

    public DeepLinkResolveEvent(final Uri data) {
        this.data = data;
    }
}
