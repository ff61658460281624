/*
 * Builds one DeviceInfo record from the persisted id, the IMEI and the IMSI, stamps it with the
 * build time and an Adler-32 value over those fields, then caches it. getDeviceInfo is the entry
 * point; a null result is not cached, so later calls retry.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.common.utils.DeviceUtils;
import com.ta.utdid2.common.utils.StringUtils;

import java.util.zip.Adler32;

public final class DeviceIdProvider {
    private static DeviceInfo cachedInfo = null;
    static String fallbackKey = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
    static final Object lock = new Object();

    private static DeviceInfo buildInfo(Context context) {
        String utdid = null;
        if (context == null) return null;
        DeviceInfo deviceInfo ;
        synchronized (lock) {
            String currentId = PersistentStore.getInstance(context).getValue();
            // A missing or empty stored id yields null, leaving the cache unset.
            if (StringUtils.isEmpty(currentId)) return null;
            deviceInfo = new DeviceInfo(); 
            // Only one trailing newline is removed, so "abc\n" becomes "abc".
            if (currentId.endsWith("\n")) {
                utdid = currentId.substring(0, currentId.length() - 1);
            }else{
            	utdid = currentId;
            }
            long currentTimeMillis = System.currentTimeMillis();
            String imei = DeviceUtils.getImei(context);
            String imsi = DeviceUtils.getImsi(context);
            deviceInfo.setImei(imei);
            // The device id is the IMEI itself, so the checksum input holds the IMEI twice.
            deviceInfo.setDeviceId(imei);
            deviceInfo.setCreateTimestamp(currentTimeMillis);
            deviceInfo.setImsi(imsi);
            deviceInfo.setUtdid(utdid);
            // Adler-32 checksum over the concatenated fields
            String checkStr = String.format("%s%s%s%s%s", deviceInfo.getUtdid(), deviceInfo.getDeviceId(), deviceInfo.getCreateTimestamp(), deviceInfo.getImsi(), deviceInfo.getImei());
            long checkCode = 0;
            if (!StringUtils.isEmpty(checkStr)) {
                Adler32 adler = new Adler32();
                adler.reset();
                // getBytes uses the platform default charset, so the check value for non-ASCII
                // fields depends on it.
                adler.update(checkStr.getBytes());
                checkCode = adler.getValue();
            }
            deviceInfo.setCheck(checkCode);
        }
		return deviceInfo;
    }

    /**
     * Class-level synchronization makes the check and fill of cachedInfo atomic.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = null;
        if (cachedInfo != null) {
            deviceInfo = cachedInfo;
        } else if (context != null) {
            deviceInfo = cachedInfo = buildInfo(context);
        }
        return deviceInfo;
    }
}
