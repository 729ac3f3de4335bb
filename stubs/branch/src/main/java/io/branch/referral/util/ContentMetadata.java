// Stand-in for the Branch deep-link SDK (io.branch), a service that cannot be had here.
// The custom data of a Branch link.
package io.branch.referral.util;

import java.util.HashMap;

public class ContentMetadata {
    private final HashMap<String, String> customMetadata = new HashMap<>();

    public HashMap<String, String> getCustomMetadata() {
        return customMetadata;
    }

    @Override
    public String toString() {
        return customMetadata.toString();
    }
}
