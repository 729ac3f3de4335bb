/*
 * Component that accepts a listener for its lifecycle events.
 */
package com.rennenor.videochat.ui;

public interface LifecycleObservable<V> {
    void setLifecycleListener(LifecycleListener<V> listener);
}
