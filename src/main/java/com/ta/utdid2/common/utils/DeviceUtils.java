/*
 * Both getters fetch TelephonyManager anew on each call and read one id from it; only
 * SecurityException is caught, so other failures propagate to the caller.
 */
package com.ta.utdid2.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

// IMEI and IMSI; null when the app may not read them.
public class DeviceUtils {
    public static String getImei(Context context) {
        try {
            return manager(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return manager(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
