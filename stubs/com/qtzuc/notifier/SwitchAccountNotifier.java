package com.qtzuc.notifier;

import com.qtzuc.entity.UserInfo;

/**
 * Stand-in for the channel SDK's SwitchAccountNotifier (the SDK is not rebuilt).
 */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String message, String trace);
    void onCancel();
}
