/*
 * Adds nothing to EventHandler; the finder creates it for plain subscribers.
 */
package com.squareup.otto;

import java.lang.reflect.Method;

public class EventHandlerPublic extends EventHandler {

    public EventHandlerPublic(Object target, Method method) {
        super(target, method);
    }
}
