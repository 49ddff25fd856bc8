/*
 * Success and failure callbacks that Extend answers with loosely typed arguments.
 */
package com.qtzuc;

/**
 * Stand-in for the channel SDK's callback of Extend's functions (the SDK is not rebuilt).
 */
public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
