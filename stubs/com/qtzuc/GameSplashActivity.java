/*
 * startUp, which BaseLogoActivity calls, goes straight to onSplashStop; no logo image is laid out.
 */
package com.qtzuc;

import android.os.Bundle;
import android.view.View;

import org.cocos2dx.lib.BaseLogoActivity;

/**
 * Stand-in for the channel SDK's splash screen (the SDK is not rebuilt): a plain view in the
 * background colour while BaseLogoActivity's logo timer runs, then onSplashStop.
 */
public abstract class GameSplashActivity extends BaseLogoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        // Posted, so the timer starts after the first onResume, which only re-arms it after a stop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showLogo();
            }
        });
    }

    @Override
    protected void startUp() {
        onSplashStop();
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
