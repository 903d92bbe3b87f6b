/*
 * Checks DeviceUtil's identifier methods in a Robolectric application whose phone permission,
 * telephony device id, app-op mode, secure settings and stored preferences each test arranges
 * itself. Results are compared with the planted id, a UUID, "0" or an empty string, and for IMEI
 * also with what the "device_id" preference holds afterwards.
 */
package com.calribex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private static final String ID = "356938035643809";
    private Application app;
    private SharedPreferences prefs;
    private final DeviceUtil util = DeviceUtil.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Opened under the file name the tests expect DeviceUtil to use, so the assertions can see
        // what IMEI stored.
        prefs = app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
    }

    private void setDeviceId(String id) {
        // A test chooses what the device reports through the TelephonyManager shadow, including
        // null or any other string.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    @Test
    public void imeiReadsTheDeviceIdWhenPermittedAndStoresNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setDeviceId(ID);

        assertEquals(ID, util.IMEI(app));
        assertNull(prefs.getString("device_id", null));
    }

    @Test
    public void imeiWithoutPermissionStoresAUuidInPlaceOfFifteenSpacesAndReturnsItAgain() {
        setDeviceId(ID);
        // Fifteen spaces are committed synchronously first, so IMEI finds them and must replace
        // them rather than return them.
        prefs.edit().putString("device_id", "               ").commit();

        String first = util.IMEI(app);
        // Throws, failing the test, unless the returned value parses as a UUID.
        UUID.fromString(first);
        assertEquals(first, prefs.getString("device_id", null));
        // A second call must return the stored UUID instead of making a new one.
        assertEquals(first, util.IMEI(app));
    }

    @Test
    public void selfPermissionGrantedFollowsTheGrantAndBelowTarget23TheAppOp() {
        assertFalse(util.selfPermissionGranted(app, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(util.selfPermissionGranted(app, Manifest.permission.READ_PHONE_STATE));

        setDeviceId(ID);
        // With a target below 23 the granted permission is not enough: the READ_PHONE_STATE app
        // op, set to ignored for this uid and package next, makes the check fail.
        app.getApplicationInfo().targetSdkVersion = 22;
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_READ_PHONE_STATE, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertFalse(util.selfPermissionGranted(app, Manifest.permission.READ_PHONE_STATE));
        // Even with the permission granted and an id planted, IMEI must not return the device id
        // once the check fails.
        assertNotEquals(ID, util.IMEI(app));
        assertEquals("0", util.creatIMEI(app));
    }

    @Test
    public void creatIMEIReturnsTheDeviceId() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setDeviceId(ID);

        assertEquals(ID, util.creatIMEI(app));
    }

    @Test
    public void creatIMEIReturnsZeroWithoutPermissionOrId() {
        setDeviceId(ID);
        assertEquals("0", util.creatIMEI(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A null id and the literal string "NULL" both count as no id and give "0".
        setDeviceId(null);
        assertEquals("0", util.creatIMEI(app));
        setDeviceId("NULL");
        assertEquals("0", util.creatIMEI(app));
    }

    @Test
    public void androidIdIsReadOrEmptyWhenReadingThrows() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", util.ANDROIDID(app));

        // Only getContentResolver throws, so ANDROIDID's read fails and it is expected to return
        // an empty string.
        Context broken = new ContextWrapper(app) {
            @Override
            public ContentResolver getContentResolver() {
                throw new SecurityException("no resolver");
            }
        };
        assertEquals("", util.ANDROIDID(broken));
    }
}
