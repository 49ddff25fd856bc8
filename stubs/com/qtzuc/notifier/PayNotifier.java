package com.qtzuc.notifier;

/**
 * Stand-in for the channel SDK's PayNotifier (the SDK is not rebuilt).
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String message, String code);
}
