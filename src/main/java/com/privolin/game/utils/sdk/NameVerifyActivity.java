/*
 * Lets the player enter an age and confirm it. On confirm, the age goes into a JSON object under
 * the key "age". The JSON string is then handed to QSDKObserver's onNameVerified on the game's GL
 * thread, and the activity closes.
 */
package com.privolin.game.utils.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.privolin.game.main.Q2;
import com.privolin.protocollib.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NameVerifyActivity extends Activity
{
    private EditText    mEtAge;
    private Button      mBtnConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and both view IDs are looked up by resource name through ResourcesUtil, so
        // those names must exist in the app's resources.
        setContentView(ResourcesUtil.getLayoutId(this,"activity_name_verify"));

        mEtAge      = (EditText) findViewById(ResourcesUtil.getViewId(this,"et_age"));
        mBtnConfirm = (Button) findViewById(ResourcesUtil.getViewId(this,"btn_confirm"));
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int age;
                String age_str = mEtAge.getText().toString();
                if (!TextUtils.isEmpty(age_str))
                {
                    // The field's text is read as a decimal int, so "20" gives age 20.
                    age = Integer.parseInt(mEtAge.getText().toString());
                }
                else
                {
                    // Default age when nothing was entered
                    age = 18;
                }

                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("age",age);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("QuickSdk","upload verify = " + jsonObject.toString());
                // The observer is called on the GL thread rather than the UI thread. jsonObject is
                // final so the Runnable can capture it.
                Q2.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        QSDKObserver.sharedQSDKObserver().onNameVerified(jsonObject.toString());
                    }
                });

                // finish runs right after the Runnable is posted and does not wait for the
                // observer call.
                NameVerifyActivity.this.finish();
            }
        });
    }
}
