/*
 * DeviceIdProvider.getDeviceInfo gives null until a "utdid" file exists. It then builds a
 * DeviceInfo from that file, whose check is the Adler32 of utdid, IMEI, create timestamp, IMSI and
 * IMEI again, and returns the same cached object afterwards.
 */
package com.ta.utdid2.device;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.Adler32;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {
    @Test
    public void storedIdBuildsCheckedInfoOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DeviceIdProvider.getDeviceInfo(context));

        // The trailing newline must be stripped, since the utdid read back is "abc".
        Files.write(new File(context.getFilesDir(), "utdid").toPath(), "abc\n".getBytes());
        DeviceInfo info = DeviceIdProvider.getDeviceInfo(context);
        assertEquals("abc", info.getUtdid());
        assertEquals(info.getImei(), info.getDeviceId());
        Adler32 adler = new Adler32();
        adler.update(("abc" + info.getImei() + info.getCreateTimestamp() + info.getImsi() + info.getImei()).getBytes());
        assertEquals(adler.getValue(), info.getCheck());
        // The second call gives the very same instance, so the info is built only once.
        assertSame(info, DeviceIdProvider.getDeviceInfo(context));
    }
}
