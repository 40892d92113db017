/*
 * Stand-in for the TopOn ad SDK's init manager (an ad service, not rebuilt here). It logs the
 * setting it is given, so what the app told the ad SDK can be read.
 */
package com.anythink.network.toutiao;

import android.util.Log;

public class TTATInitManager {
    private static final TTATInitManager instance = new TTATInitManager();

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setIsOpenDirectDownload(boolean open) {
        Log.i("TTATInitManager", "setIsOpenDirectDownload " + open);
    }
}
