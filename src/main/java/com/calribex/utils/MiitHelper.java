/*
 * Fetches the OAID, VAID and AAID identifiers through the MdidSdk library and hands them to a
 * caller-supplied AppIdsUpdater. getDeviceIds stores the listener in a static field and then
 * starts the SDK through MdidSdkHelper.InitSdk. The anonymous IIdentifierListener reads that
 * static field when it fires. A second getDeviceIds call made before the callback arrives
 * therefore sends the result to the newer listener. The init return code decides whether a failure
 * is reported at once.
 */
package com.calribex.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper {
    private static MiitHelper miitHelper;

    /**
     * Lazily creates the single shared helper on first call.
     */
    public static MiitHelper getInstance() {
        if (miitHelper == null) {
            miitHelper = new MiitHelper();
        }
        return miitHelper;
    }

    /**
     * 回调监听，接收获取到的设备标识或失败码
     */
    private static AppIdsUpdater idsUpdaterlistener;

    /**
     * getDeviceIds
     *
     * @param cxt  上下文
     **/
    public void getDeviceIds(Context cxt, AppIdsUpdater updaterlistener) {
        // Must be stored before init, because the SDK callback reads this field rather than the
        // parameter.
        idsUpdaterlistener = updaterlistener;

        int errCode = CallFromReflect(cxt);

        // Codes 1008612, 1008611 and 1008615 are reported to the listener as failures right away;
        // 1008613, 1008614 and any other value are only logged.
        if (errCode == 1008612) {
            if (idsUpdaterlistener != null) {
                idsUpdaterlistener.OnIdsFail(errCode);
            }
        } else if (errCode == 1008613) {
        } else if (errCode == 1008611) {
            if (idsUpdaterlistener != null) {
                idsUpdaterlistener.OnIdsFail(errCode);
            }
        } else if (errCode == 1008614) {
        } else if (errCode == 1008615) {
            if (idsUpdaterlistener != null) {
                idsUpdaterlistener.OnIdsFail(errCode);
            }
        }


        Log.d(getClass().getSimpleName(), "return value: " + errCode);
    }

    /**
     * 反射调用方式初始化 SDK，结果通过 idsUpdaterlistener 回调
     */
    private int CallFromReflect(Context cxt) {
        // The init code is returned synchronously, while identifiers arrive later through
        // OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // A null supplier is reported as failure code 0, which is distinct from the init
                // return codes.
                if (_supplier == null) {
                    if (idsUpdaterlistener != null) {
                        idsUpdaterlistener.OnIdsFail(0);
                    }
                    return;
                }
                String oaid = _supplier.getOAID();
                String vaid = _supplier.getVAID();
                String aaid = _supplier.getAAID();
                if (idsUpdaterlistener != null) {
                    // isSupport is passed through unchanged along with whatever strings the
                    // supplier returned.
                    idsUpdaterlistener.OnIdsAvalid(isSupport, oaid, vaid, aaid);
                }
            }
        });
    }

    /**
     * 直调方式初始化 SDK
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {

            }
        });
    }


    /**
     * 获取设备标识结果的回调接口
     */
    public interface AppIdsUpdater {
        /**
         * errorCode is either an init return code from getDeviceIds or 0 for a null supplier.
         */
        void OnIdsFail(int errorCode);
        void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid);
    }
}
