/*
 * Unchecked business error that carries only a message, with no cause or error code.
 */
package com.valdanix.envcloud.xinfeng.exception;

/**
 * 业务异常
 */
public class UnifiedException extends RuntimeException {

    public UnifiedException(String message) {
        super(message);
    }
}
