/*
 * Finds the bus subscribers of a listener by reflection, choosing methods marked with
 * BusSubscribe. The work is split in two. loadAnnotatedMethods scans a class once and stores its
 * methods, grouped by event type, in subscribersCache. findAllSubscribers then wraps those methods
 * in new handlers bound to the given listener object on every call. The handler type depends on
 * the annotation: a UI handler or a plain one. Producers are never reported.
 */
package com.squareup.otto;

import com.ralvilin.android.bus.BusSubscribe;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnnotatedHandlerFinderExt implements HandlerFinder {

    /**
     * Cache event bus subscriber methods for each class so that we only need to reflectively
     * iterate over them once.
     */
    private final Map<Class<?>, Map<Class<?>, Set<Method>>> subscribersCache =
            new HashMap<Class<?>, Map<Class<?>, Set<Method>>>();


    /**
     * Any method with BusSubscribe counts, whatever the name; bridge methods are filtered before
     * this is asked.
     */
    protected boolean isSubsribeMethod(Method method) {
        return method.isAnnotationPresent(com.ralvilin.android.bus.BusSubscribe.class);
    }

    protected EventHandlerPublic createEventHandler(Object target, Method method) {
        com.ralvilin.android.bus.BusSubscribe busSubscribe = method.getAnnotation(com.ralvilin.android.bus.BusSubscribe.class);
        // handlerUI selects main-thread delivery; the plain handler is the fallback.
        if (busSubscribe != null && busSubscribe.handlerUI()) {
            return new UIEventHandler(target, method);
        }
        return new EventHandlerPublic(target, method);
    }

    @Override
    public Map<Class<?>, EventProducer> findAllProducers(Object listener) {
        // No producer is ever returned, so the bus never offers a producer's value when a listener
        // registers.
        return Collections.emptyMap();
    }

    @Override
    public Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
        Class<?> listenerClass = listener.getClass();
        Map<Class<?>, Set<EventHandler>> handlersInMethod = new HashMap<Class<?>, Set<EventHandler>>();

        // The cache is keyed by class, so two listeners of the same class share one reflective
        // scan but still get their own handlers below.
        if (!subscribersCache.containsKey(listenerClass)) {
            loadAnnotatedMethods(listenerClass);
        }
        // loadAnnotatedMethods always stores a map for the class, possibly empty, so this get
        // finds an entry after the check above.
        Map<Class<?>, Set<Method>> methods = subscribersCache.get(listenerClass);
        if (!methods.isEmpty()) {
            // Example: onA(A), onB(A) and onC(C) give {A: [onA, onB], C: [onC]}, each method
            // wrapped for this listener.
            for (Map.Entry<Class<?>, Set<Method>> e : methods.entrySet()) {
                Set<EventHandler> handlers = new HashSet<EventHandler>();
                for (Method m : e.getValue()) {
                    handlers.add(createEventHandler(listener, m));
                }
                handlersInMethod.put(e.getKey(), handlers);
            }
        }

        return handlersInMethod;
    }

    /**
     * getDeclaredMethods yields only the class's own methods, so annotated methods inherited from
     * a superclass are not found.
     */
    private void loadAnnotatedMethods(Class<?> listenerClass) {
        Map<Class<?>, Set<Method>> subscriberMethods = new HashMap<Class<?>, Set<Method>>();

        for (Method method : listenerClass.getDeclaredMethods()) {
            // Synthetic bridge methods are ignored.
            if (method.isBridge()) {
                continue;
            }
            if (isSubsribeMethod(method)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Each subscriber takes exactly one parameter, and its type is the event key.
                if (parameterTypes.length != 1) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires " + parameterTypes.length + " arguments.  Methods must require a single argument.");
                }

                Class<?> eventType = parameterTypes[0];
                // Lookup is by the concrete event class, so a parameter typed as an interface is
                // rejected.
                if (eventType.isInterface()) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation on " + eventType + " which is an interface.  Subscription must be on a concrete class type.");
                }

                // Non-public subscribers are rejected before any event is sent to them.
                if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation on " + eventType + " but is not 'public'.");
                }

                Set<Method> methodSet = subscriberMethods.get(eventType);
                if (methodSet == null) {
                    methodSet = new HashSet<Method>();
                    subscriberMethods.put(eventType, methodSet);
                }
                methodSet.add(method);
            }
        }

        // The map is cached even when it is empty, so classes without subscribers are not scanned
        // again.
        subscribersCache.put(listenerClass, subscriberMethods);
    }
}
