/*
 * Unchecked exception that carries another exception as its cause.
 */
package com.ralvilin.cloud.objs.externalizable.gen;

public class ExtGeneratorException extends RuntimeException {

    public ExtGeneratorException(Exception e) {
        super(e);
    }


}
