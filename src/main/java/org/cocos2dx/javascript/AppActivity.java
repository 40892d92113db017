package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 应用入口
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen must be asked for before the engine sets its content view.
        DeviceUtil.fullScreen(this);
        super.onCreate(savedInstanceState);
        DeviceUtil.init(this);
        HudunSdk.appInit(this, mFrameLayout);
    }
}
