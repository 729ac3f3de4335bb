/*
 * Maps a resource id to file names, to a string form and back, and to a priority.
 */
package com.ralvilin.commons.resource.chunk;

public interface IResourceIdAdapter<T> {

  String getResourceFilename(T id);

  String getResourceMetadataFilename(T id);

  String convertToString(T id);

  T convertFromString(String id);

  int getPriority(T id);
}
