/*
 * Holds two fixed strings, an app id and a channel name.
 */
package org.cocos2dx.javascript;

public class HudunCfg {
    public static final String appId = "hudun";
    public static final String channel = "topon";
}
