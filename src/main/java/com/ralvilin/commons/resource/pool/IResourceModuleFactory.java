/*
 * Supplies IResourceModule instances for resources keyed by T.
 */
package com.ralvilin.commons.resource.pool;

public interface IResourceModuleFactory<T> {
    IResourceModule<T> get();
}
