package com.bun.supplier;

/**
 * Stand-in for the device-id SDK's IdSupplier (com.bun.supplier): the ids the phone gives.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
