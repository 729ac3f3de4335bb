/*
 * Reads, cancels or writes a resource by id, delivering results to a listener.
 */
package com.ralvilin.commons.resource;

public interface IResourceFacade<T> {

  void get(T id, IResourceListener<T> callback);

  void abort(T id);

  void set(T id, byte[] content, IResourceListener<T> callback);

  void set(T id, String content, IResourceListener<T> callback);
}
