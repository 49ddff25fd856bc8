package com.qtzuc.notifier;

import com.qtzuc.entity.UserInfo;

/**
 * Stand-in for the channel SDK's LoginNotifier (the SDK is not rebuilt).
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String message, String trace);
    void onCancel();
}
