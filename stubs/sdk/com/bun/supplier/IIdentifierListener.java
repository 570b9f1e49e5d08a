package com.bun.supplier;

/**
 * Stand-in for the device-id SDK's IIdentifierListener (com.bun.supplier): the answer of
 * MdidSdkHelper.InitSdk.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
