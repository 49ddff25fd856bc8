package org.cocos2dx.lib;

import android.content.Context;

/**
 * Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt). The channel ID is the
 * system property cocos2dx.channelID, "" when unset.
 */
public class Cocos2dxHelper {
    private static Context sContext = null;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static String getChannelID() {
        return System.getProperty("cocos2dx.channelID", "");
    }
}
