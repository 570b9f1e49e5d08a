package com.fendasz.moku.planet.exception;

/**
 * Stand-in for the task-wall SDK's MokuException (com.fendasz.moku.planet.exception): a required
 * option is missing.
 */
public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
