/*
 * Produces a device identifier string for an Android app. IMEI reads the telephony device ID when
 * the READ_PHONE_STATE permission allows it. If that ID is empty or blank, it falls back to an ID
 * kept in the private shared preferences file "device_id.xml", and generates and saves a random
 * UUID when none is stored. creatIMEI gates the same telephony read through selfPermissionGranted
 * but returns "0" instead of falling back. ANDROIDID returns the secure-settings Android ID, or ""
 * if the lookup throws.
 */
package com.calribex.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    public static DeviceUtil instance;

    /**
     * Lazily creates the shared instance on first call; the class keeps no per-instance state.
     */
    public static DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public String IMEI(Context context) {
        String deviceId = "";
// sp对象，存储设备id
        SharedPreferences deviceSp = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
// 获取设备信息管理器
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission checker is chosen by the app's target SDK; below API 23 permissions are
        // granted at install, so the ID is read without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = manager.getDeviceId();
                }
            } else {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    deviceId = manager.getDeviceId();
                }
            }
        } else {
            deviceId = manager.getDeviceId();
        }
// 无法获取设备id时，使用已保存的id，没有则生成随机UUID并保存
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.trim())) {
            // The stored ID is reused unless it is missing, empty or equal to the fixed blank
            // marker string; otherwise a fresh random UUID is used.
            deviceId = !TextUtils.isEmpty(deviceSp.getString("device_id", null))
                    && !deviceSp.getString("device_id", null).equals("               ")
                    ? deviceSp.getString("device_id", null) : UUID.randomUUID().toString();
            // Saved synchronously in both cases, so a UUID made here is returned again on later
            // calls while the telephony ID stays unavailable.
            deviceSp.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    public String ANDROIDID(Context context) {
        try {
            // Any exception from the lookup is swallowed, so callers get "" rather than a crash.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
        }
        return "";
    }


    public boolean selfPermissionGranted(Context context, String permission) {
        // Starts true so that below API 23, where no runtime check applies, the permission counts
        // as granted.
        boolean result = true;

        int targetSdkVersion = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            targetSdkVersion = context.getApplicationInfo().targetSdkVersion;

            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // 只有高于 API 23 才能使用 checkSelfPermission
                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion 低于 23 时使用 PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }
    @SuppressLint("MissingPermission")
    public String creatIMEI(Context context) {// 获取唯一标识码
        if (selfPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)){
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                // An empty result or the literal text "null" in any letter case counts as no ID.
                if (!TextUtils.isEmpty(tm.getDeviceId()) && !tm.getDeviceId().equalsIgnoreCase("null")) {
                    return  tm.getDeviceId();
                } else {
                    return "0";
                }
            } 
           // "0" is the shared result for a denied permission, a missing telephony service or an
           // unusable ID.
           return "0";
        }else {
            return "0";
        }
    }
}
