// Stand-in for the device's identifier SDK (see README). It holds no ids of its own: InitSdk returns
// the code that the device was set to (by default 1008612, no identifier service) and, only where
// the device was set to answer, later posts OnSupport on the main looper.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    private static int initCode = 1008612;
    private static boolean answers;
    private static boolean support;
    private static IdSupplier idSupplier;

    /** Sets what the stand-in device does; only a test's or the example's own call sets it. */
    public static void setDevice(int code, boolean answer, boolean isSupport, IdSupplier supplier) {
        initCode = code;
        answers = answer;
        support = isSupport;
        idSupplier = supplier;
    }

    public static int InitSdk(Context cxt, boolean isSDKLogOn, IIdentifierListener listener) {
        if (answers) {
            boolean isSupport = support;
            IdSupplier supplier = idSupplier;
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(isSupport, supplier));
        }
        return initCode;
    }
}
