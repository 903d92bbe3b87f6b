// Stand-in for the device's identifier SDK (see README): answers as MdidSdkHelper's device does.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {
    public int InitSdk(Context cxt, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(cxt, false, listener);
    }
}
