/*
 * Starts AppActivity under Robolectric, then checks that its window is full screen and that
 * HudunSdk reports the expected package info after onCreate has set it up.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsFullScreenAndAnswersJs() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // FLAG_FULLSCREEN is one bit among the window flags, so the test masks for it instead of
        // comparing for equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // No context is passed here; the call comes after setupActivity has run onCreate.
        JsonObject info = HudunSdk.pkgInfo();
        System.out.println("AppActivity started; HudunSdk.pkgInfo() = " + info);
        assertEquals("galrarix.com.topon.app", info.get("pkg").getAsString());
        assertEquals(1, info.get("vn").getAsInt());
        assertEquals("1.0", info.get("vs").getAsString());
        assertEquals("Game", info.get("app").getAsString());
    }
}
