/*
 * Main Cocos2d-x game activity that loads the native game code, wires up the aggregated SDK and
 * helper tools in onCreate, and passes each lifecycle event on to the SDK singleton. First-launch
 * activation and protocol consent are remembered as booleans in the private "APP_OPTION"
 * preferences. Location setup sits behind a runtime permission check done through the dispatcher,
 * which calls back into the annotated methods here. Protocol acceptance arrives through
 * onActivityResult, after which the SDK is told the protocol is confirmed.
 */
package com.privolin.game.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;

import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.FullScreenUtils;
import com.privolin.game.utils.Notification;
import com.privolin.game.utils.Q2Utils;
import com.privolin.game.utils.QLocationTool;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QuickSdk;
import com.privolin.game.utils.sdk.Statistics;
import com.privolin.protocollib.ProtocolActivity;
import com.qtzuc.Platform;
import com.qtzuc.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class Q2 extends Cocos2dxActivity {

    public static final String TAG = "QuickSdk";
    public static Q2 instance = null;
    private static final int REQUEST_CONFIRM_PROTOCOL = 0x111;

    static {
        // The shared C++ runtime is loaded before the game library, once, when the class is first
        // initialized.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("game");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published as a static handle to the current activity; a later onCreate replaces it.
        Q2.instance = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FullScreenUtils.showRealFullScreen(getWindow());

        // Runs before SDK setup. The activation upload is attempted on every start until it has
        // once gone through without an exception.
        checkActive();

        Platform.getInstance().setIsLandScape(true);

        // 初始化聚合SDK
        QuickSdk.getInstance().initSdkListener();
        QuickSdk.getInstance().initQuickSdk();

        Sdk.getInstance().onCreate(this);

        QJavaSDK.defaultQJavaSDK().initialized(this);

        Notification.init(this);

        Q2Utils.init(this);

        QTZLib.init(this);

        // Starts the location tool right away when both location permissions are held, or asks for
        // them. The answer returns through onRequestPermissionsResult.
        Q2PermissionsDispatcher.locationInitWithPermissionCheck(this);
    }

    /*
    * 激活
    * */
    private void checkActive() {
        try {
            SharedPreferences config = getSharedPreferences("APP_OPTION", Context.MODE_PRIVATE);
            // The flag is written only after activeUpload returns. An exception from the upload
            // leaves it false, so the next launch tries again; once the flag is true the upload is
            // skipped for good.
            boolean isFirstStart = config.getBoolean("HAVE_ACTIVE", false);
            if (!isFirstStart) {
                Statistics.activeUpload();
                SharedPreferences.Editor editor = config.edit();
                editor.putBoolean("HAVE_ACTIVE", true);
                editor.apply();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 检查是否同意协议
    * */
    public void checkProtocol(){
        try {
            SharedPreferences config = getSharedPreferences("APP_OPTION", Context.MODE_PRIVATE);
            // If the protocol is unconfirmed, the protocol screen opens and the answer comes back
            // in onActivityResult under REQUEST_CONFIRM_PROTOCOL. If it was confirmed earlier, the
            // SDK is told straight away.
            boolean isFirstStart = config.getBoolean("HAVE_CONFIRM_PROTOCOL", false);
            if (!isFirstStart){
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivityForResult(intent, REQUEST_CONFIRM_PROTOCOL);
            } else {
                //同意协议
                QuickSdk.getInstance().confirmProtocol();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void locationInit() {
        QLocationTool.getInstance().init(this);
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationale(PermissionRequest request) {
        // No explanation is shown: the rationale case goes straight to asking for the permissions
        // again.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void permissionDenied() {
        Log.e(TAG, "ACCESS_COARSE_LOCATION permissionDenied");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void permissionNeverAskAgain() {
        Log.e(TAG, "ACCESS_COARSE_LOCATION OnNeverAskAgain");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which picks locationInit, permissionDenied or
        // permissionNeverAskAgain.
        Q2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"onActivityResult on q2");

        // The SDK sees every activity result, including the protocol screen's, before this
        // activity checks its own request code.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);

        // If the protocol screen is left without RESULT_OK, the protocol stays unconfirmed and
        // checkProtocol shows it again. Accepted, it is stored so later launches skip the screen.
        if (requestCode == REQUEST_CONFIRM_PROTOCOL && resultCode == RESULT_OK) {
            getSharedPreferences("APP_OPTION", Context.MODE_PRIVATE).edit()
                    .putBoolean("HAVE_CONFIRM_PROTOCOL", true).apply();
            QuickSdk.getInstance().confirmProtocol();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void destroy() {
        // Runs this activity's onDestroy directly, so the SDK and location tool teardown also
        // happen through this path.
        this.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location updates follow the foreground state: they resume here and pause in onPause.
        Sdk.getInstance().onResume(this);

        QLocationTool.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);

        QLocationTool.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);

        QLocationTool.getInstance().destroy();
    }

}
