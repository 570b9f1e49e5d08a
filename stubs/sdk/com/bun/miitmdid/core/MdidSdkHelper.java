package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Stand-in for the device-id SDK's MdidSdkHelper (com.bun.miitmdid.core), which reads the OAID
 * from the phone maker's service: there is no such service here, so it answers "not supported".
 */
public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
    }
}
