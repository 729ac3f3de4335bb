/*
 * Callback that receives a component and the lifecycle event it just went through.
 */
package com.rennenor.videochat.ui;

public interface LifecycleListener<V> {
    public static enum Event {
        Start, Attach, Resume, HiddenChanged, Pause, Detach, Stop, Restart, Destroy
    }

    void onLifecycleEvent(V component, Event event);
}
