/*
 * Runs each public DeviceUtil method and MiitHelper's id lookup in a Robolectric application
 * prepared with the phone permission, a device id and an Android id, printing every result instead
 * of asserting it. MiitHelper's callbacks arrive only once the main looper is idled at the end.
 */
package com.calribex.utils;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission and planting both ids sends IMEI and creatIMEI down their
        // permitted path rather than to a UUID or "0".
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        DeviceUtil util = DeviceUtil.getInstance();
        System.out.println("IMEI: " + util.IMEI(app));
        System.out.println("creatIMEI: " + util.creatIMEI(app));
        System.out.println("ANDROIDID: " + util.ANDROIDID(app));
        System.out.println("selfPermissionGranted(READ_PHONE_STATE): "
                + util.selfPermissionGranted(app, Manifest.permission.READ_PHONE_STATE));

        // Makes InitSdk return 0 and post OnSupport on the main looper, reporting support and
        // these three ids.
        MdidSdkHelper.setDevice(0, true, true, new IdSupplier() {
            @Override
            public String getOAID() {
                return "oaid-example";
            }

            @Override
            public String getVAID() {
                return "vaid-example";
            }

            @Override
            public String getAAID() {
                return "aaid-example";
            }
        });
        MiitHelper.getInstance().getDeviceIds(app, new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsFail(int errorCode) {
                System.out.println("OnIdsFail: " + errorCode);
            }

            @Override
            public void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
                System.out.println("OnIdsAvalid: isSupport=" + isSupport + " oaid=" + oaid + " vaid=" + vaid + " aaid=" + aaid);
            }
        });
        // Runs the posted OnSupport so MiitHelper's listener prints before the test ends; without
        // it neither callback would print.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
