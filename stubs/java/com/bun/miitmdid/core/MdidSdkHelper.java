// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served on Maven Central: only the members
// this app calls.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Entry point of the SDK. No device-id service exists on this machine, so InitSdk answers the way
 * the SDK does on a device it does not support: it returns the "device not supported" code at
 * once and never calls the listener. The caller then falls back to another id.
 */
public class MdidSdkHelper {
    /** Result code: the device is not supported. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
