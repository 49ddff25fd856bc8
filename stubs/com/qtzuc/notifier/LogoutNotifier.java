package com.qtzuc.notifier;

/**
 * Stand-in for the channel SDK's LogoutNotifier (the SDK is not rebuilt).
 */
public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
