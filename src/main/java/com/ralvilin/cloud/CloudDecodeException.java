/*
 * Raised when a cloud object can't be decoded; both constructors just forward to CloudException.
 */
package com.ralvilin.cloud;

public class CloudDecodeException extends CloudException {
    public CloudDecodeException(String message) {
        super(message);
    }

    public CloudDecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
