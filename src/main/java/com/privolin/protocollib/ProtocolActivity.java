/*
 * Shows a consent screen for the user agreement and privacy policy. It returns RESULT_OK to the
 * caller only after the user ticks the checkbox and confirms. Tapping either policy text opens
 * ProtocolDetailActivity with the matching page in the "URL" extra. Cancel asks for confirmation
 * and then kills the whole process, and Back is swallowed, so leaving takes either consent or
 * refusal. Views and images are looked up by name through ResourcesUtil.
 */
package com.privolin.protocollib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ProtocolActivity extends Activity {

    /**
     * Whether the checkbox is ticked. It starts false on each creation, and the checkbox handler
     * keeps it in step with the image on mIvCheck.
     */
    private boolean check = false;
    private ImageView mIvCheck;
    private View mIvConfirm, mIvCancel;
    private TextView mTvUserProtocol, mTvPrivatePolicy;

    private static final String URL_PROTOCOL = "http://www.terms.example/user-agreement.html";
    private static final String URL_POLICY = "http://www.terms.example/privacy-policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each name passed to ResourcesUtil here must exist in the app's resources under exactly
        // that name; init uses all five views found below.
        setContentView(ResourcesUtil.getLayoutId(this, "activity_protocol_view"));
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mTvUserProtocol = (TextView) findViewById(ResourcesUtil.getViewId(this, "tv_user_protocol"));
        mTvPrivatePolicy = (TextView) findViewById(ResourcesUtil.getViewId(this, "tv_privacy_policy"));
        mIvCheck = (ImageView) findViewById(ResourcesUtil.getViewId(this, "iv_check"));
        mIvConfirm = findViewById(ResourcesUtil.getViewId(this, "iv_btn_confirm"));
        mIvCancel = findViewById(ResourcesUtil.getViewId(this, "iv_btn_cancel"));

        // Listeners are attached only after all five views are found, because each handler reads
        // these fields.
        init();
    }

    private void init() {

        mTvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProtocolActivity.this, ProtocolDetailActivity.class);
                intent.putExtra("URL", URL_PROTOCOL);
                ProtocolActivity.this.startActivity(intent);
            }
        });

        mTvPrivatePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProtocolActivity.this, ProtocolDetailActivity.class);
                intent.putExtra("URL", URL_POLICY);
                ProtocolActivity.this.startActivity(intent);
            }
        });

        // Each tap flips check and swaps the image between img_normal and img_checked, so the
        // picture matches the flag.
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check) {
                    check = false;
                    mIvCheck.setImageResource(ResourcesUtil.getDrawableId(ProtocolActivity.this,"img_normal"));
                }
                else {
                    check = true;
                    mIvCheck.setImageResource(ResourcesUtil.getDrawableId(ProtocolActivity.this, "img_checked"));
                }
            }
        });

        mIvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the tick, a long toast asks the user to read and accept both documents,
                // and the screen stays open.
                if(!check) {
                    Toast.makeText(ProtocolActivity.this, "请详细阅读并勾选同意下方的用户协议和隐私政策，即可进入游戏。", Toast.LENGTH_LONG).show();
                }
                else {
                    // RESULT_OK is the only result this screen sets, so a caller waiting on a
                    // result reads it as consent.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProtocolActivity.this)
                        .setTitle("警告").setMessage("确认要拒绝用户协议、隐私政策")
                        .setCancelable(false)
                        .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        // Ends the app's own process at once rather than finishing
                                        // the activity, so no result is delivered.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back on key down so the system never finishes the activity; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
