/*
 * Stand-in for the Cocos2d-x engine's activity, which is not served by any registry here. It only
 * gives what the app uses: a FrameLayout set as the content view, and runOnGLThread. There is no
 * GL thread here, so the task runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
