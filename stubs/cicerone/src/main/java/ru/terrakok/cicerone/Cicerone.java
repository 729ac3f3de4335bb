// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone), which is not served:
// only the members the app calls.
package ru.terrakok.cicerone;

/** Holds one router and the navigator holder that its commands go through. */
public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static <T extends Router> Cicerone<T> create(T router) {
        return new Cicerone<>(router);
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.getCommandBuffer();
    }
}
