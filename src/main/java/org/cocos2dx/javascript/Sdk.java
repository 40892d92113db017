package org.cocos2dx.javascript;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Sdk {

    /**
     * The package info that DeviceUtil.getPackageInfo builds, as Gson's JsonObject.
     */
    public static JsonObject getPkgInfo(Context context) {
        return JsonParser.parseString(DeviceUtil.getPackageInfo(context).toString()).getAsJsonObject();
    }

    /**
     * The text at url, read as UTF-8; null when it can't be fetched.
     */
    public static String loadText(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Throwable t) {
            return null;
        }
    }
}
