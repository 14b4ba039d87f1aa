/*
 * Replacement for the maker's device-id library (com.mirorix.ktdeviceutil), which no registry here
 * serves: a stable id for this install, and the phone's IMEI where it can be read.
 */
package com.mirorix.ktdeviceutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class MiroRixDeviceUtil {

    /** Made once per install and kept in the app's preferences. */
    public static synchronized String getDeviceID(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("ktdeviceutil", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Empty where the permission or the phone is missing. */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
