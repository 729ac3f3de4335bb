/*
 * Sends each event to several listeners. Start, Attach, Resume and Restart go in the given order;
 * Pause, Detach, Stop and Destroy go in reverse, so teardown mirrors setup. HiddenChanged matches
 * no case and reaches none of them.
 */
package com.rennenor.videochat.ui;

public class ChainLifecycleListener<V> implements LifecycleListener<V> {
    private final LifecycleListener<V>[] chains;

    @SafeVarargs
    public ChainLifecycleListener(LifecycleListener<V> ... chains) {
        this.chains = chains;
    }

    @Override
    public void onLifecycleEvent(V component, Event event) {
        switch (event) {
            case Start:
            case Attach:
            case Resume:
            case Restart:
                for (LifecycleListener<V> chain : chains) {
                    chain.onLifecycleEvent(component, event);
                }
                break;
            case Pause:
            case Detach:
            case Stop:
            case Destroy:
                // Walks from the last index down to zero.
                for (int i = chains.length; --i >= 0; ) {
                    chains[i].onLifecycleEvent(component, event);
                }
                break;
        }
    }
}
