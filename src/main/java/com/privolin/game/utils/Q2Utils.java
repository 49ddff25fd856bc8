/*
 * Holds the game activity in a static field, and each call to init replaces it.
 */
package com.privolin.game.utils;

import android.app.Activity;

/**
 * Keeps the game activity for the game's later calls.
 */
public class Q2Utils {
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }
}
