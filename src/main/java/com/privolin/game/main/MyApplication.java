/*
 * Process-wide setup that runs the base class startup, then initializes the full-screen helper
 * with this application.
 */
package com.privolin.game.main;

import com.privolin.game.utils.FullScreenUtils;
import com.qtzuc.GameApplication;

public class MyApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        FullScreenUtils.initFullScreenUtils(this);
    }
}
