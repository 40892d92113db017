/*
 * Static bridge between the Cocos JavaScript layer and native features: toasts, a privacy dialog,
 * package info and messages sent back into the script engine. appInit stores the activity that
 * every method uses, so it must run before any other call. Messages to the script go through cjs,
 * which encodes the payload and evaluates a CallHelper.call script on the GL thread.
 */
package org.cocos2dx.javascript;

import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.network.toutiao.TTATInitManager;
import com.google.gson.JsonObject;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 操作入口
 */
public class HudunSdk {
    private static volatile FrameLayout frameLayout;
    private static volatile AppActivity activity;

    public static JsonObject pkgInfo(){
        return Sdk.getPkgInfo(activity);
    }

    // 是否DEBUG安装包
    public static boolean isInDebug() {
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void openPrivacy(String title, String url) {

        // create() runs onCreate, which binds titleLabel and webView; loadPriv needs them, so the
        // order create, show, loadPriv matters.
        activity.runOnUiThread(() -> {
            PrivacyWindow privacyWindow = new PrivacyWindow(activity);
            privacyWindow.create();
            privacyWindow.show();
            privacyWindow.loadPriv(title, url);
        });
    }

    private static volatile String _userId = "";

    public static void appInit(AppActivity act, FrameLayout frameLayout) {
        HudunSdk.activity = act;
        HudunSdk.frameLayout = frameLayout;
    }

    private static volatile int _sdk_init_num = 0;

    /**
     * sdk初始化
     */
    public static void sdkInit() {
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        // Reports state 0 to the script's sdkInit handler.
        cjs("sdkInit", "{\"state\":0}");
        activity.runOnUiThread(() -> {
        });
    }

    /**
     * 显示吐司
     *
     * @param message
     * @param longDuration
     */
    public static void toast(String message, boolean longDuration) {
        // Posts to the UI thread, so it can be called from the GL thread.
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        });
    }

    // 广告触发
    private static void cjs_ad_evt(String method, String place, String event, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("place", place);
        json.addProperty("event", event);
        // The error key is added only when data is non-null.
        if (data != null) json.addProperty("error", data);
        cjs(method, json.toString());
    }

    // 在cocos线程调用js
    private static void cjs(String method, String data) {
        activity.runOnGLThread(() -> {
            String script = "";
            // Only data is encoded; method goes in raw. Quotes become %22, keeping the literal
            // intact: {"state":0} yields CallHelper.call("sdkInit", "%7B%22state%22%3A0%7D").
            if (data != null) script = "CallHelper.call(\"" + method + "\", \"" + JsURIComponent.encode(data);
            else script = "CallHelper.call(\"" + method;
            Cocos2dxJavascriptJavaBridge.evalString(script + "\")");
            Log.d("cjs: " + method, data);
        });
    }
}
