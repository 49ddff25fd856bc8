/*
 * Runs the subclass's startUp once the logo has been in the foreground for a total of 3000 ms.
 * showLogo posts a delayed MSG_STARTUP to mHandler, which calls startUp. onStop adds the visible
 * time to mShowTimeCount and cancels the pending message, and onResume reposts it for what
 * remains.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BaseLogoActivity extends Activity {
    protected static final int MSG_STARTUP = 256;
    private boolean startShowLogo = false;
    protected long mShowTimeCount = 0;
    protected long mOnResumeAtTime = 0;
    @SuppressLint({"HandlerLeak"})
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BaseLogoActivity.MSG_STARTUP) {
                BaseLogoActivity.this.startUp();
            }
        }
    };

    protected abstract void startUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this instance finish at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mOnResumeAtTime = System.currentTimeMillis();
        if (this.startShowLogo) {
            // resume the remaining part of the 3 second logo display
            this.mHandler.sendEmptyMessageDelayed(MSG_STARTUP, 3000 - this.mShowTimeCount);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: resumed at 1000, stopped at 2200, so 1200 ms count and the next resume waits
        // 1800 ms.
        this.mShowTimeCount += System.currentTimeMillis() - this.mOnResumeAtTime;
        this.mHandler.removeMessages(MSG_STARTUP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so startUp cannot fire after destruction.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    protected void showLogo() {
        this.startShowLogo = true;
        this.mHandler.sendEmptyMessageDelayed(MSG_STARTUP, 3000 - this.mShowTimeCount);
    }
}
