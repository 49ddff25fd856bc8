/*
 * Declares the native callbacks for the SDK's results. Each native method is implemented by the
 * game library, so the library must be loaded before any call. All callers share the one instance
 * returned by sharedQSDKObserver.
 */
package com.privolin.game.utils.sdk;

/**
 * The game's side of the SDK bridge. QuickSdk and NameVerifyActivity report here on the GL thread,
 * and the native game library receives each call.
 */
public class QSDKObserver {
    private static QSDKObserver sharedObserver = null;

    /**
     * Creates the observer on the first call and returns the same one afterwards.
     */
    public static QSDKObserver sharedQSDKObserver() {
        if (sharedObserver == null) {
            sharedObserver = new QSDKObserver();
        }
        return sharedObserver;
    }

    /**
     * 1 with "loginSuccess" when the account is logged in.
     */
    public native void onLoginNotify(int result, String message);

    /**
     * 1 when the account logged out or was switched.
     */
    public native void onLogoutNotify(int result);

    /**
     * 0 when the SDK shows no exit dialog, so the game handles the exit itself.
     */
    public native void onExitGame(int result);

    /**
     * The verified age as JSON, e.g. {"age":20}.
     */
    public native void onNameVerified(String verifyInfo);
}
