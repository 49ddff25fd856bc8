/*
 * Keeps the game's activities in full-screen immersive mode. showRealFullScreen hides the system
 * bars on one window and, from Android 9, lets its content reach into the display cutout.
 * initFullScreenUtils registers an application-wide lifecycle callback that calls
 * showRealFullScreen on every activity resume, so it should run once, early, from the application.
 */
package com.privolin.game.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hides the status and navigation bars, immersive sticky, and lets content use the display
 * cutout.
 */
public class FullScreenUtils {

    public static void showRealFullScreen(Window window) {
        // The LAYOUT flags lay content out as if the bars were absent, so it does not jump when
        // they appear. The HIDE flags hide them, and IMMERSIVE_STICKY lets a swipe show them
        // briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep their default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes object is a snapshot, so the changed mode only takes effect once it
            // is set back on the window.
            window.setAttributes(params);
        }
    }

    /**
     * The bars come back when a dialog or another app has been in front, so each activity of the
     * app hides them again as it resumes.
     */
    public static void initFullScreenUtils(Application application) {
        // Each call adds another callback, so calling this twice would hide the bars twice on
        // every resume.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                showRealFullScreen(activity.getWindow());
            }

            // The remaining callbacks are empty but must be present to satisfy the interface.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
