/*
 * Checks DeviceUtil's device id and device code, its key-value cache, and its package sign,
 * manifest value, CPU and storage checks. The cache lives in a static map, in SharedPreferences
 * and, when external storage is mounted, in an SD copy. restart() empties the map so that the next
 * read must come from storage, which is how persistence, the SD fallback and the refusal of edited
 * values are tested.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Environment;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private AppActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
        // This must name the preferences DeviceUtil writes to; with any other name,
        // prefs.getString returns null in the tamper test and stored.replace throws
        // NullPointerException.
        prefs = activity.getSharedPreferences("cache_ff.xml", Context.MODE_PRIVATE);
    }

    /** What a restart does: the memory copy of the cache is gone, storage stays. */
    private static void restart() throws Exception {
        // The field is looked up by its private name, so renaming cacheMap makes every restart()
        // fail with NoSuchFieldException; get(null) works because the field is static.
        Field cache = DeviceUtil.class.getDeclaredField("cacheMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void deviceIdIsPersistedAndStable() throws Exception {
        String srcId = DeviceUtil.srcId(activity);
        assertTrue(srcId.startsWith("2") || srcId.startsWith("3"));
        assertEquals(DeviceUtil.md5(srcId), DeviceUtil.md5Id());
        restart();
        // After restart the raw id is read back from the cache key dcdi, so a restarted app keeps
        // the same id and md5Id.
        assertEquals(srcId, DeviceUtil.ff_cache_get_str("dcdi"));
        assertEquals(DeviceUtil.md5(srcId), DeviceUtil.md5Id());
    }

    @Test
    public void deviceCodeCarriesIdTimeCheckSignAndPackage() {
        // The code is URL-safe Base64 of five colon-joined parts: md5Id, a second value, a check,
        // the package sign and the package name; a colon inside any part would change the count.
        String[] parts = new String(Base64.decode(DeviceUtil.deviceCode(), Base64.URL_SAFE)).split(":");
        assertEquals(5, parts.length);
        assertEquals(DeviceUtil.md5Id(), parts[0]);
        // The check is the MD5 of the package name, then the second part, then the id, joined in
        // that order with no separator.
        assertEquals(DeviceUtil.md5(parts[4] + parts[1] + parts[0]), parts[2]);
        assertEquals(DeviceUtil.getPackageSign("MD5"), parts[3]);
        assertEquals("galrarix.com.topon.app", parts[4]);
    }

    @Test
    public void cacheReadsBackFromStorageAndRefusesTampering() throws Exception {
        assertTrue(DeviceUtil.ff_cache_set("user", "{\"id\":7}"));
        restart();
        assertEquals("{\"id\":7}", DeviceUtil.ff_cache_get_str("user"));
        assertEquals(7, DeviceUtil.ff_cache_get_json("user").getInt("id"));

        DeviceUtil.ff_cache_set("name", "not json");
        assertNull(DeviceUtil.ff_cache_get_json("name"));

        String stored = prefs.getString("user", null);
        // This turns every 7 in the stored text into 8; after restart the read rejects the edited
        // text and returns null, just as for a missing key.
        prefs.edit().putString("user", stored.replace("7", "8")).commit();
        restart();
        assertNull(DeviceUtil.ff_cache_get_str("user"));

        DeviceUtil.ff_cache_set("user", "{\"id\":7}");
        assertTrue(DeviceUtil.ff_cache_del("user"));
        assertNull(DeviceUtil.ff_cache_get_str("user"));
        assertFalse(prefs.contains("user"));
    }

    @Test
    public void cacheFallsBackToTheSdCopy() throws Exception {
        // With storage mounted, the write also keeps an SD copy, and the read falls back to it
        // once the preference is removed and the map is cleared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceUtil.ff_cache_set("token", "abc");
        prefs.edit().remove("token").commit();
        restart();
        assertEquals("abc", DeviceUtil.ff_cache_get_str("token"));

        DeviceUtil.ff_cache_del("token");
        restart();
        assertNull(DeviceUtil.ff_cache_get_str("token"));
    }

    @Test
    public void cachedValueWhoseSignatureStartsWithZeroReadsBack() throws Exception {
        // With package sign "0", the signature of "value16" starts with 0.
        assertEquals("0", DeviceUtil.getPackageSign("MD5"));
        DeviceUtil.ff_cache_set("v16", "value16");
        restart();
        assertEquals("value16", DeviceUtil.ff_cache_get_str("v16"));
    }

    @Test
    public void metaValIsTheDeclaredValueOrTheDefault() {
        assertEquals("topon", DeviceUtil.getMetaVal("channel", "def"));
        assertEquals("def", DeviceUtil.getMetaVal("absent", "def"));
    }

    @Test
    public void packageSignAndMd5AreHex() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DeviceUtil.md5(""));
        // Before any signing certificate is set on the package info, the sign is "0".
        assertEquals("0", DeviceUtil.getPackageSign("MD5"));

        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("6162")});
        // Once a signing certificate is set, the sign becomes an MD5 hex digest derived from it
        // instead of "0".
        assertEquals(DeviceUtil.md5("ab"), DeviceUtil.getPackageSign("MD5"));
    }

    @Test
    public void isRealAndSdCardFollowTheDevice() {
        String arch = System.getProperty("os.arch");
        // os.arch is a JVM-wide property, so its old value is restored in finally for the other
        // tests.
        try {
            System.setProperty("os.arch", "aarch64");
            assertTrue(DeviceUtil.isReal());
            System.setProperty("os.arch", "armv7l");
            assertTrue(DeviceUtil.isReal());
            System.setProperty("os.arch", "x86_64");
            assertFalse(DeviceUtil.isReal());
        } finally {
            System.setProperty("os.arch", arch);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DeviceUtil.isExistsSdCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(DeviceUtil.isExistsSdCard());
    }
}
