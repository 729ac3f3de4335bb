// Stand-in for com.squareup.otto.BusExt, which Otto 1.3.8 does not ship: it opens Bus's
// package-private constructor that takes a HandlerFinder.
package com.squareup.otto;

public class BusExt extends Bus {
    public BusExt(ThreadEnforcer enforcer, String identifier, HandlerFinder handlerFinder) {
        super(enforcer, identifier, handlerFinder);
    }
}
