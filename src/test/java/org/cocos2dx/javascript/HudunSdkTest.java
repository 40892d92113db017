/*
 * Drives HudunSdk's static calls after setupActivity has run onCreate, which hands the activity to
 * HudunSdk.appInit. The checks read Robolectric's shadows for dialogs, toasts and logs; the logs
 * are where TTATInitManager and Cocos2dxJavascriptJavaBridge record what they receive.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import galrarix.com.topon.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HudunSdkTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void isInDebugReadsTheDebuggableFlag() {
        assertFalse(HudunSdk.isInDebug());
        assertFalse(DeviceUtil.isInDebug());
        // The flag is set on the activity's own ApplicationInfo, and both methods then answer
        // true, so neither keeps the value from the earlier call.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(HudunSdk.isInDebug());
        assertTrue(DeviceUtil.isInDebug());
    }

    @Test
    public void openPrivacyShowsTheAssetPageUntilClosed() {
        HudunSdk.openPrivacy("Privacy", "privacy.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy", ((TextView) dialog.findViewById(R.id.my_ad_title)).getText().toString());
        WebView web = dialog.findViewById(R.id.my_ad_webview);
        // The file name given to openPrivacy is appended to the android_asset URL prefix.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(R.id.my_ad_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sdkInitTurnsOffDirectDownloadAndTellsJs() {
        HudunSdk.sdkInit();
        // get(0) is the first log of each tag; Robolectric resets ShadowLog between tests, so logs
        // from earlier tests do not shift it.
        assertEquals("setIsOpenDirectDownload false", ShadowLog.getLogsForTag("TTATInitManager").get(0).msg);
        // The second argument is the JSON {"state":0} in the URI-component form that
        // JsURIComponent produces, so no quote or brace appears inside the JS string literal.
        assertEquals("CallHelper.call(\"sdkInit\", \"%7B%22state%22%3A0%7D\")",
                ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void toastsShowTheTextForTheAskedDuration() {
        HudunSdk.toast("long", true);
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        HudunSdk.toast("short", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // The boolean means the opposite here: DeviceUtil.showToast(text, true) gives
        // LENGTH_SHORT, while HudunSdk.toast(text, true) gives LENGTH_LONG.
        DeviceUtil.showToast("short too", true);
        assertEquals("short too", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        DeviceUtil.showToast("long too", false);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
