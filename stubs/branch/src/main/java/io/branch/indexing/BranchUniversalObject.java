// Stand-in for the Branch deep-link SDK (io.branch), a service that cannot be had here.
// The content a Branch link points to.
package io.branch.indexing;

import io.branch.referral.util.ContentMetadata;

public class BranchUniversalObject {
    private final ContentMetadata contentMetadata = new ContentMetadata();

    public ContentMetadata getContentMetadata() {
        return contentMetadata;
    }

    @Override
    public String toString() {
        return "BranchUniversalObject{" + contentMetadata + "}";
    }
}
