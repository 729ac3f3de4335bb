/*
 * Carries an arbitrary wrapped event object, which appears in its string form as NetworkUp{...}.
 */
package com.ralvilin.android.app.net;

public class NetworkUpEvent {

    public final Object wrappedEvent;


    public NetworkUpEvent(Object wrappedEvent) {
        this.wrappedEvent = wrappedEvent;
    }

    @Override
    public String toString() {
        return "NetworkUp{" +
                wrappedEvent +
                '}';
    }
}
