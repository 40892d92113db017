/*
 * Builds a persistent device identifier, reads package facts and keeps a signed key-value cache,
 * plus a few window and toast helpers. init stores the application context and loads the package
 * name and MD5 signature once. Every overload without a Context reads that stored context, so init
 * must run first. srcId derives the id from IMEI, then MAC, then a pseudo id from Build fields,
 * and caches it under "dcdi" so later calls get the same value. The cache keeps each value in
 * memory, in private SharedPreferences and, when external storage is readable and writable, in a
 * hidden file there; each disk copy is prefixed with a 32-character hash, and reads reject copies
 * whose prefix doesn't match.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 设备工具类
 */
public class DeviceUtil {

    /**
     * Mixed into every cache hash; changing it makes every stored cache entry fail sign_parse and
     * read as absent.
     */
    private static final String SIG_KEY = "SIG_KEY_PLACEHOLDER";

    // sp文件名
    private static final String PREFS_FILE = "cache_ff.xml";

    // 内存缓存数据
    private static volatile HashMap<String, String> cacheMap = new HashMap<>();

    // 缓存的信息
    private static volatile String pkg_name;
    /**
     * Hex MD5 of the first signing certificate, or "0" when it can't be read; filled together with
     * pkg_name by tryLoadPkgInfo.
     */
    private static volatile String pkg_sign5;
    /**
     * Application context from init; null until then, so the overloads without a Context throw
     * NullPointerException before init.
     */
    private static volatile Context _context;

    /*--------------------------------各种基础信息-----------------------------------------*/

    /**
     * 必须先调用
     *
     * @param act
     */
    public static void init(Activity act) {
        // Stores the application context rather than the activity; the static field would
        // otherwise keep the activity reachable after it finishes.
        _context = act.getApplicationContext();
        // Loads package name and signature now, because deviceCode reads those fields directly
        // without loading them.
        tryLoadPkgInfo(_context);
    }

    /**
     * 是否debug模式 （测试服、找问题时使用）
     */
    public static boolean isInDebug() {
        // Reads the debuggable flag of the installed app.
        return (_context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getMetaVal(String key, String def) {
        return getMetaVal(_context, key, def);
    }

    public static String getMetaVal(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                // When the manifest declares no meta-data, metaData is null; the resulting
                // NullPointerException is caught and def is returned.
                Object v = info.metaData.get(key);
                return v != null ? v.toString() : def;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 获取md5格式的设备信息1
     */
    public static String md5Id() {
        return md5Id(_context);
    }

    public static String md5Id(Context context) {
        // Hex MD5 of srcId, 32 characters, since md5 pads with leading zeros.
        return md5(srcId(context));
    }

    /**
     * 获取设备信息
     */
    public static String srcId(Context context) {
        // The generated id is cached under "dcdi" and reused; this keeps it stable, because the
        // pseudo-id branch of countDeviceId appends the current time.
        String dcdi = ff_cache_get_str(context, "dcdi");
        if (dcdi == null) {
            dcdi = countDeviceId(context);
            // Persists to memory, preferences and, if possible, external storage, so the same id
            // comes back after a restart.
            ff_cache_set(context, "dcdi", dcdi);
        }
        return dcdi;
    }

    /**
     * 获取设备信息
     */
    public static String countDeviceId(Context context) {
        String r;

        // IMEI reading yields "" here because isHasPhoneStatePermission returns false, so in
        // practice the result starts with "2" or "3".
        String imei = DeviceIdControl.getIMEI(context);
        String idShort = DeviceIdControl.deviceIDShort();
        // The leading digit records the source: 1 for IMEI, 2 for MAC, 3 for pseudo id. Example:
        // no usable MAC and deviceIDShort "-7695786-" give "3-7695786-" followed by the getPsuId
        // string.
        if (!isEmptyOrZero(imei)) {
            r = "1" + idShort + imei;
        } else {
            String mac = DeviceIdControl.getMAC(context);
            if (!isEmptyOrZero(mac)) {
                r = "2" + idShort + mac;
            } else {
                r = "3" + idShort + DeviceIdControl.getPsuId();
            }
        }


        return r;
    }

    /**
     * SD卡是否存在
     */
    public static boolean isExistsSdCard() {
        // True only when primary external storage is mounted read-write.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 是否真机
     */
    public static boolean isReal() {
        // Matches the ARM names in any case ("aarch64", "armv7l"); any other value, such as
        // "x86_64", returns false. A missing property counts as real.
        String arch = System.getProperties().getProperty("os.arch");
        if (arch == null || arch.length() == 0) return true;
        arch = arch.toUpperCase(Locale.ROOT);
        return arch.equals("AARCH64") || arch.equals("AARCH32") || arch.startsWith("ARM");
    }

    // 为空或全部由0和-组成
    private static boolean isEmptyOrZero(String v) {
        // Values such as "000000000000000" or "00-00" count as empty, so an all-zero IMEI or MAC
        // is skipped like a missing one.
        if (v == null || v.length() == 0) {
            return true;
        }
        for (int i = 0; i < v.length(); i++) {
            if (!(v.charAt(i) == '0' || v.charAt(i) == '-')) {
                return false;
            }
        }
        return true;
    }


    /*------------------------------sdk 不同，各有差异的的设备id获取逻辑--------------------------------------------------*/

    private static class DeviceIdControl {

        /**
         * Same rule as isEmptyOrZero: null, empty, or made only of '0' and '-' characters.
         */
        private static boolean isEmpty(String v) {
            if (v == null || v.length() == 0) {
                return true;
            }
            for (int i = 0; i < v.length(); i++) {
                if (!(v.charAt(i) == '0' || v.charAt(i) == '-')) {
                    return false;
                }
            }
            return true;
        }

        /**
         * IMEI
         */
        public static String getIMEI(Context context) {

            String imei = "";
            // 仅在android 29及以下尝试读取
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    // This check returns false, so the reflection calls below are skipped and ""
                    // is returned.
                    if (DevicePermission.isHasPhoneStatePermission(context)) {
                        try {
                            // Tries getImei, then getMeid, then getDeviceId by reflection; if the
                            // last one throws too, the outer catch returns imei still as "".
                            imei = (String) (tm.getClass().getMethod("getImei").invoke(tm));
                        } catch (Throwable err2) {
                            try {
                                imei = (String) (tm.getClass().getMethod("getMeid").invoke(tm));
                            } catch (Throwable err3) {
                                imei = (String) (tm.getClass().getMethod("getDeviceId").invoke(tm));
                            }
                        }
                    }
                    return imei;
                } catch (Exception e) {

                }
            }

            return imei;
        }

        /**
         * SSAID
         */
        public static String getSSAID(Context context) {
            // Returns "" when the lookup throws.
            try {
                return Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                return "";
            }
        }

        /**
         * 设备MAC地址
         */
        public static String getMAC(Context context) {
            String macAddress = "";

            // 6.0以下可以获取
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wInfo = wifiMan.getConnectionInfo();
                    // getMacAddress may return null; isEmpty treats null as empty.
                    macAddress = wInfo.getMacAddress();
                    // 如果是00:00:00:00:00:00麦可地址，直接返回空
                    if (isEmpty(macAddress) || macAddress.indexOf("00:00:00:00") >= 0) {
                        macAddress = "";
                    }

                    if (!isEmpty(macAddress)) {
                        return macAddress;
                    }
                } catch (Throwable t) {
                    macAddress = "";
                }
            }
            // 通过网络接口获取
            macAddress = getNetMac(context);
            return macAddress;
        }

        /**
         * 通过网络接口取设备MAC地址
         */
        public static String getNetMac(Context context) {
            // Returns "" unless an active network is available; this helper checks connectivity,
            // not a granted permission.
            if (!DevicePermission.isHasNetPermission(context)) return "";

            NetworkInterface iface = null;
            try {
                // Interfaces are tried in fixed order and the first that exists is used, even if
                // it has no hardware address.
                iface = NetworkInterface.getByName("eth1");
                if (iface == null) {
                    iface = NetworkInterface.getByName("wlan0");
                }
                if (iface == null) {
                    iface = NetworkInterface.getByName("wlan1");
                }
                if (iface == null) {
                    iface = NetworkInterface.getByName("dummy0");
                }
                if (iface == null) {
                    iface = NetworkInterface.getByName("bond0");
                }
            } catch (Throwable t) {
                iface = null;
            }
            if (iface == null) return "";

            StringBuilder builder = new StringBuilder();
            try {
                byte[] addr = iface.getHardwareAddress();
                if (addr != null) {
                    for (int i = 0; i < addr.length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon; the trailing
                        // colon is then removed, so bytes 0x0A, 0x1B give "0A:1B".
                        builder.append(String.format("%02X:", addr[i]));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
            } catch (Throwable t) {
            }
            // Returns "" when no address is reported or reading it throws.
            return builder.toString();
        }

        public static String getIMEI_2(Context context) {
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// 调用class的getImei的方法
                try {
                    // Calls getImei(int) by reflection for slot index 1; any failure, including a
                    // null result, returns "".
                    Method method = manager.getClass().getDeclaredMethod("getImei", int.class);
                    Object imei = method.invoke(manager, 1);
                    return imei.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return "";
        }

        /**
         * 设备id
         */
        public static String getPsuId() {
            DeviceIdControl.UpsInfo psu = DeviceIdControl.getUniquePseudoDeviceID();
            // / and % bind before +, and the number is appended as text: sn followed by epoch
            // seconds modulo 16777215. The value changes every second, which is why srcId caches
            // the first result.
            return psu.sn + System.currentTimeMillis() / 1000L % 16777215L;
        }

        /**
         * 通过设备信息拼出来的设备id
         */
        public static UpsInfo getUniquePseudoDeviceID() {
            String devIdShort = deviceIDShort();
            String serial = null;

            try {
                // Reads Build.SERIAL reflectively; any failure, including a null field value,
                // leaves serial null.
                serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception e) {
                serial = null;
            }

            if (!isEmpty(serial)) {
                // Both halves are String.hashCode values, so the UUID is the same whenever the
                // Build fields and serial are the same.
                return new UpsInfo(true, new UUID(devIdShort.hashCode(), serial.hashCode()));
            }

            // Without a serial the second half hashes the fixed literal "serial", so this UUID
            // depends only on deviceIDShort().
            return new UpsInfo(false, new UUID(devIdShort.hashCode(), "serial".hashCode()));
        }

        /**
         * 通过某些设备信息的拼接
         */
        public static String deviceIDShort() {
            try {
                // The first operand is a string, so each digit is appended rather than summed:
                // lengths 7, 6, 9, 5, 7, 8, 6 give "-7695786-".
                return "-" + (Build.BOARD.length() % 10) +

                        (Build.BRAND.length() % 10) +

                        (Build.CPU_ABI.length() % 10) +

                        (Build.DEVICE.length() % 10) +

                        (Build.MANUFACTURER.length() % 10) +

                        (Build.MODEL.length() % 10) +

                        (Build.PRODUCT.length() % 10) + "-";
            } catch (Exception e) {
            }

            // Six-digit form without CPU_ABI, reached only if the expression above throws.
            return "-" + (Build.BOARD.length() % 10) +

                    (Build.BRAND.length() % 10) +

                    (Build.DEVICE.length() % 10) +

                    (Build.MANUFACTURER.length() % 10) +

                    (Build.MODEL.length() % 10) +

                    (Build.PRODUCT.length() % 10) + "-";
        }

        /**
         * 设备id内容
         */
        private static class UpsInfo {
            /**
             * True only when a usable serial was found.
             */
            boolean success;
            /**
             * UUID in its 36-character string form.
             */
            String sn;

            public UpsInfo(boolean success, UUID uuid) {
                this.success = success;
                this.sn = uuid.toString();
            }
        }
    }

    /*----------------------权限----------------------------*/

    private static class DevicePermission {
        // SD卡存取权限

        public static boolean isHasSdCardPermission(Context context) {
            try {
                if (DeviceUtil.isExistsSdCard()) {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File centerPath = new File(path);

                    // Checks the storage root itself; true only if it is mounted and both readable
                    // and writable by this process.
                    return centerPath.canRead() && centerPath.canWrite();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        // READ_PHONE_STATE权限，固定视为无权限
        public static boolean isHasPhoneStatePermission(Context context) {
            return false;
        }

        // 网络权限
        public static boolean isHasNetPermission(Context context) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // True only when an active network exists and is available; a SecurityException
                // without the network-state permission is caught and gives false.
                return ((connectivityManager.getActiveNetworkInfo() != null) &&
                        (connectivityManager.getActiveNetworkInfo().isAvailable()));

            } catch (Exception e) {
            }
            return false;
        }

    }

    /*------------------------数据缓存--------------------------------------*/
    // 敏感数据，进行简单的签名，保证cache不被串改

    private static String rev(String r) {
        // Reverses the hash text, so stored prefixes differ from a plain MD5 of the same input.
        return new StringBuilder(r).reverse().toString();
    }


    public synchronized static JSONObject ff_cache_get_json(String _key) {
        return ff_cache_get_json(_context, _key);
    }

    public synchronized static JSONObject ff_cache_get_json(Context context, String _key) {
        // Null when the key is absent, its signature fails, or the text isn't a JSON object.
        String str = ff_cache_get_str(context, _key);
        if (str != null) {
            try {
                return new JSONObject(str);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 读取缓存数据
     *
     * @param _key
     * @return
     */
    public synchronized static String ff_cache_get_str(String _key) {
        return ff_cache_get_str(_context, _key);
    }

    public synchronized static String ff_cache_get_str(Context context, String _key) {

        // Memory wins: once a key is cached here, preferences and the file are not read again
        // until ff_cache_del.
        if (cacheMap.containsKey(_key)) {
            return cacheMap.get(_key);
        }

        final SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // sign_parse gives null for a missing key, a string under 32 characters or a prefix
        // mismatch; any of these falls through to the external-storage copy.
        String json = sign_parse(context, preferences.getString(_key, null));
        if (json != null) {
            cacheMap.put(_key, json);
            return json;
        }

        StringBuilder builder = new StringBuilder();

        // 尝试从sd卡读取（已有权限）
        if (DevicePermission.isHasSdCardPermission(context) && isExistsSdCard()) {
            BufferedReader reader = null;
            // This copy lives outside the app's private preferences, so it can still be found when
            // preferences hold nothing for the key.
            final String filepath = path_sd(context, _key);
            File file = new File(filepath);
            if (file.exists()) {
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line = null;
                    // Lines are joined without separators, so a value that contained line breaks
                    // reads back without them and then fails the signature check.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                } catch (Throwable t) {
                    // 中断
                } finally {
                    try {
                        if (reader != null)
                            reader.close();
                    } catch (Throwable t) {
                    }
                }
            }
        }

        // 解析签名
        json = sign_parse(context, builder.toString());
        // A value recovered from the file is cached in memory but not written back to preferences.
        if (json != null) {
            cacheMap.put(_key, json);
            return json;
        }
        return null;
    }


    /**
     * 记录缓存数据
     *
     * @param _key
     * @param _value
     */
    public synchronized static boolean ff_cache_set(String _key, String _value) {
        return ff_cache_set(_context, _key, _value);
    }

    /**
     * 记录缓存数据
     *
     * @param _key
     * @param _value
     */
    public synchronized static boolean ff_cache_set(Context context, String _key, String _value) {
        // Memory is updated first and unconditionally, so reads in this process see the value even
        // if both disk writes fail.
        cacheMap.put(_key, _value);
        // Stored form is 32 reversed hex characters followed by the raw value, e.g. "abc" is saved
        // as those 32 characters plus "abc".
        final String str = sign_content(context, _value);


        // 保存到sd卡中
        if (DevicePermission.isHasSdCardPermission(context) && isExistsSdCard()) {
            // Overwrites any existing file for this key; write errors are ignored.
            String filepath = path_sd(context, _key);
            File file = new File(filepath);
            FileOutputStream outputStream = null;
            OutputStreamWriter outputStreamWriter = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                outputStreamWriter.write(str);
            } catch (Throwable t) {
                // 写入错误
            }
            // 先关闭writer，确保缓冲内容写入文件
            try {
                if (outputStreamWriter != null)
                    outputStreamWriter.close();
            } catch (Throwable t) {
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (Throwable t) {
            }
        }

        final SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // The return value reflects only the preferences commit, not the file write.
        return preferences.edit().putString(_key, str).commit();
    }

    /**
     * 移除缓存数据
     *
     * @param _key
     */
    public synchronized static boolean ff_cache_del(String _key) {
        return ff_cache_del(_context, _key);
    }

    /**
     * 移除缓存数据
     *
     * @param _key
     */
    public synchronized static boolean ff_cache_del(Context context, String _key) {
        cacheMap.remove(_key);

        try {
            // 先删除sd卡路径
            String filepath = path_sd(context, _key);
            File f = new File(filepath);
            if (f.exists()) {
                // A failed delete is ignored.
                f.delete();
            }
        } catch (Exception e) {

        }

        final SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Returns the preferences commit result; the file deletion outcome is not reported.
        return preferences.edit().remove(_key).commit();
    }

    // 获取配置文件路径
    private static String path_sd(Context context, String _key) {
        // No separator between package and key: package "a.b.c" and key "dcdi" give <storage
        // root>/.com_u14_a_b_cdcdi, a hidden file because of the leading dot.
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/.com_u14_" + get_pkgName(context).replace(".", "_") + _key;
    }


    /**
     * 包签名5值
     *
     * @return
     */
    private static String get_pkgSign5(Context context) {
        // Loads at most once per process; see tryLoadPkgInfo.
        tryLoadPkgInfo(context);
        return pkg_sign5;
    }

    /**
     * 包名
     *
     * @param context
     * @return
     */
    private static String get_pkgName(Context context) {
        tryLoadPkgInfo(context);
        return pkg_name;
    }


    /**
     * 对内容进行签名
     *
     * @param context
     * @param _value
     * @return
     */
    private static String sign_content(Context context, String _value) {
        // The hash input joins the package signature, SIG_KEY and the value, so a copy written
        // under another signing certificate or another SIG_KEY fails sign_parse.
        return rev(DeviceUtil.md5(get_pkgSign5(context) + DeviceUtil.SIG_KEY + _value)) + _value;
    }

    /**
     * 解析签名缓存数据
     *
     * @param context
     * @param str     为空值，返回null
     */
    private static String sign_parse(Context context, String str) {
        // Null, empty and any string under 32 characters give null; otherwise the first 32
        // characters must equal the recomputed reversed hash of the rest.
        if (str != null && str.length() >= 32) {
            String value = str.substring(32);
            String sign = rev(DeviceUtil.md5(get_pkgSign5(context) + DeviceUtil.SIG_KEY + value));
            return sign.equals(str.substring(0, 32)) ? value : null;
        }
        return null;
    }


    /*--------------------------------其他设备功能-----------------------------------------*/

    /**
     * 设置全屏
     */
    public static void fullScreen(Activity activity) {
        // requestWindowFeature must run before the activity sets its content view, or Android
        // throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Android 9.0的适配
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cutout mode is set only on API levels above 28; failures are ignored.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            try{
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(params);
            }catch (Throwable err){
            }
        }

        // 最后
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The hide flags are ORed into the current visibility rather than replacing it.
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    // 显示吐司
    public static void showToast(CharSequence text, boolean shortDuration) {
        showToast(_context, text, shortDuration);
    }

    public static void showToast(Context context, CharSequence text, boolean shortDuration) {
        // Here true means short; HudunSdk.toast uses the opposite sense for its boolean.
        Toast.makeText(context, text, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    // 获取应用包名
    private static String getPackageName(Context context) {
        // Outside a binder call, Binder.getCallingUid is this process's uid; getNameForUid can
        // return null, which tryLoadPkgInfo then treats as not loaded.
        try {
            //直接拿包名好像获取不到，通过uid来获取
            return context.getPackageManager().getNameForUid(Binder.getCallingUid());
        } catch (Exception e) {

        }
        return "";
    }


    // 获取签名
    public static String getPackageSign(String algorithmName) {
        return getPackageSign(_context, algorithmName);
    }

    // 指定算法的一个签名
    public static String getPackageSign(Context context, String algorithmName) {
        // Returns "0" for a null context, unreadable or empty signers, or a failed digest.
        if (context == null) return "0";

        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        Signature[] sigs = null;

        try {
            // API levels above 28 read signingInfo; earlier ones read the signatures field.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                sigs = signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                sigs = packageInfo.signatures;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sigs == null || sigs.length <= 0) return "0";
        //签名实体

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithmName);
            // Only the first signer is hashed.
            messageDigest.update(sigs[0].toByteArray());
            // BigInteger hex drops leading zeros, so the result can be shorter than the full
            // digest length; unlike md5, no %032x padding is applied.
            return new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }


    /**
     * app基础信息
     *
     * @param context
     */
    public static JSONObject getPackageInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // If labelRes is 0, as when the label is plain text, getString throws and the object
            // is returned without "app" and "sign".
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // 包名
            json.put("pkg", pi.packageName);
            // The integer versionCode.
            json.put("vn", pi.versionCode);
            json.put("vs", pi.versionName);

            // 应用显示名称，而不是包名
            json.put("app", context.getResources().getString(pi.applicationInfo.labelRes));
            json.put("sign", getPackageSign(context, "MD5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // 首次加载包信息
    private static synchronized void tryLoadPkgInfo(Context context) {
        // Only a non-null name counts as loaded: "" from a failed lookup stops further loads,
        // while null makes the next call retry. It shares the class lock with the cache methods.
        if (pkg_name != null) {
            return;
        }
        pkg_name = getPackageName(context);
        pkg_sign5 = getPackageSign(context, "MD5");
    }

    /**
     * Uses the platform default charset. Hex output keeps its leading zeros, always 32 characters,
     * as sign_parse expects. On any failure the input is returned unchanged.
     */
    public static String md5(String str) {

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Throwable t) {
        }
        return str;
    }


    /**
     * 设备码
     */
    public static String deviceCode() {

        // Millisecond timestamp in base 36, e.g. 1000 gives "rs".
        String ts = Long.toString(System.currentTimeMillis(), 36);
        // Read directly, not through tryLoadPkgInfo, so they stay null unless init ran first.
        String pkg = pkg_name;
        String sign = pkg_sign5;
        // md5Id uses the stored context. The encoded text is did:ts:md5(pkg+ts+did):sign:pkg, so a
        // receiver can recompute the third field from the others.
        String did = md5Id();

        // 加个md5算法防止串改
        String ff = did + ":" + ts + ":" + md5(pkg + ts + did) + ":" + sign + ":" + pkg;

        //转码，不用+号
        return Base64.encodeToString(ff.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

}
