/*
 * Splash screen that, once the base splash stops, shows the logo layout for 2500 ms and then opens
 * the game activity Q2 and closes itself. The delay runs through a Handler message with code 256.
 * onDestroy clears that message queue, so a destroyed splash never launches the game.
 */
package com.privolin.game.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privolin.protocollib.ResourcesUtil;
import com.qtzuc.GameSplashActivity;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Logo extends GameSplashActivity {

    private static final int BL_CHANNEL = 114;
    private static final String TAG = "Logo";
    private static boolean splashFlag = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 256) {
                    Intent i = new Intent(Logo.this, Q2.class);
                    startActivity(i);
                    Logo.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Cocos2dxHelper.setContext(this);

        super.onCreate(savedInstanceState);

        Log.i(TAG, "Logo onCreate");

        // When the launch only brought an existing task to the front, this new instance finishes
        // so it does not run alongside the existing one.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    public void onSplashStop() {
        // The layout is looked up by name at run time. The 256 message posted next is the one
        // handleMessage turns into the switch to Q2.
        setContentView(ResourcesUtil.getLayoutId(this,"q2_logo"));
        mHandler.sendEmptyMessageDelayed(256, 2500);
    }

    private void exit() {
        try {
            finish();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getBackgroundColor(){
        // Opaque white in ARGB.
        return 0xffffffff;
    }

}
