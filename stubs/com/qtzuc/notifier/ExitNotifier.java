package com.qtzuc.notifier;

/**
 * Stand-in for the channel SDK's ExitNotifier (the SDK is not rebuilt).
 */
public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
