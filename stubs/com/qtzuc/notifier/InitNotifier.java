package com.qtzuc.notifier;

/**
 * Stand-in for the channel SDK's InitNotifier (the SDK is not rebuilt).
 */
public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
