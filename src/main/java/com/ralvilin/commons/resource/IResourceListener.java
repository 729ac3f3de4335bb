/*
 * Callbacks for a resource operation: progress given as total and remaining, plus completion with
 * content, not found, error and abort; Chain attaches further listeners.
 */
package com.ralvilin.commons.resource;

public interface IResourceListener<T> {

  void progress(T id, long total, long remaining);

  void complete(T id, byte[] content);

  void notFound(T id);

  void error(T id);

  void aborted(T id);

  public interface Chain<T> extends IResourceListener<T> {

    void chain(IResourceListener<T> listener);
  }
}
