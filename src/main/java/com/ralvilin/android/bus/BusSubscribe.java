package com.ralvilin.android.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for bus subscribe method.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BusSubscribe {

    // Decide if method will be invoked on main thread (default is false)
    boolean handlerUI() default false;
}
