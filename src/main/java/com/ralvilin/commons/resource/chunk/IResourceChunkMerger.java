/*
 * Assembles the bytes of chunks into one array of the given resource size.
 */
package com.ralvilin.commons.resource.chunk;

import java.util.Collection;

public interface IResourceChunkMerger {

  byte[] merge(long resourceSize, Collection<IResourceChunk> chunks);
}
