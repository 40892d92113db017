/*
 * Stand-in for the Cocos2d-x engine's Java-to-JS bridge. There is no JS engine here: the script is
 * logged under this class's name, so what JS would receive can be read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
