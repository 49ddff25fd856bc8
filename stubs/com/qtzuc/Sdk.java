package com.qtzuc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the channel SDK's entry (the SDK is not rebuilt): init and exit answer their
 * notifiers; the lifecycle calls do nothing.
 */
public class Sdk {
    private static Sdk instance;

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void init(Activity activity, final String productCode, final String productKey) {
        Platform.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
                    Platform.getInstance().getInitNotifier().onFailed("empty product code or key", "");
                } else {
                    Platform.getInstance().getInitNotifier().onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        Platform.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().getExitNotifier().onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
