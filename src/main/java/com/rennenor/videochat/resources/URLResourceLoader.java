/*
 * Declares how byte resources, keyed by namespace and URL, are loaded, looked up and pruned.
 */
package com.rennenor.videochat.resources;

import java.io.IOException;

public interface URLResourceLoader {
    void clearUnusedResources(String ns);

    byte[] loadResourceFromURL(String ns, String url) throws IOException;

    byte[] getResourceFromCache(String ns, String url);
}
