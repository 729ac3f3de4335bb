package com.ralvilin.cloud;

/**
 * Base of the checked errors of the cloud object layer.
 */
public class CloudException extends Exception {
    public CloudException(String message) {
        super(message);
    }

    public CloudException(String message, Throwable cause) {
        super(message, cause);
    }
}
