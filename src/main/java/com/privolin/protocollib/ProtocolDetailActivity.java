/*
 * Displays one web page in a full-screen WebView. The address comes from the "URL" extra set by
 * ProtocolActivity. The close button is the way out, because Back is consumed on key down.
 */
package com.privolin.protocollib;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

public class ProtocolDetailActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtil.getLayoutId(this, "activity_protocol_detail"));
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final String url = getIntent().getStringExtra("URL");

        // The WebView and the close button are found by name, so the "activity_protocol_detail"
        // layout must define "web_view" and "iv_btn_close".
        mWebView = (WebView) this.findViewById(ResourcesUtil.getViewId(this, "web_view"));
        mWebView.loadUrl(url);

        findViewById(ResourcesUtil.getViewId(this, "iv_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
