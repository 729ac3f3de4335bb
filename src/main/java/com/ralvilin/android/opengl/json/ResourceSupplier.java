/*
 * Declares loading a resource's bytes by path, with failure reported as IOException.
 */
package com.ralvilin.android.opengl.json;

import java.io.IOException;

public interface ResourceSupplier {
    byte[] loadResource(String path) throws IOException;
}
