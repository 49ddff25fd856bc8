/*
 * A static facade through which the game calls platform SDK features. Every SDK operation first
 * calls init. On its first run, init records the platform value and installs
 * QuickSdk.getInstance() as the JavaSDKInterface; later calls return at once. The operation then
 * delegates to that interface. The Context is held separately in pContext, set by initialized on
 * the instance returned by defaultQJavaSDK.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;
import android.content.Intent;

public class QJavaSDK {

    /**
     * The operations the game needs from a platform SDK. init installs QuickSdk as the
     * implementation.
     */
    public interface JavaSDKInterface {
        public void login(); //平台登录界面
        public void logout();
        public String getOpenId();
        public String getAccessToken();
        public long getUid();
        public long getTime();
        public String getUdid();
        public String getCurrency();
        public void exitGameInSdk();
        public void pay(int productPriceInUSD,  String cpOrder, String productNumber,	String productName, float amount, String extraJson);
        public void showInvitation();
        public void createRole(String zoneID, String roleId, String jsonInfo);
        public void binduser();
        public void usercenter();
    }

    public static final String TAG = "QJAVASDK";
    public static final String CNY = "CNY";
    /**
     * Null until initialized is called; getContext returns it as stored.
     */
    public static Context pContext = null;
    /**
     * Null until the first SDK operation runs init.
     */
    public static JavaSDKInterface pJavaSDKInterface = null;
    /**
     * Set once by the first init call and unchanged afterwards.
     */
    public static int pPlatform;

    public void initialized(Context activity) {
        QJavaSDK.pContext = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static Context getContext() {
        return pContext;
    }

    /**
     * Created on the first call to defaultQJavaSDK and returned on every later call.
     */
    private static QJavaSDK sharedQJavaSDK = null;
    public static QJavaSDK defaultQJavaSDK() {
        if (sharedQJavaSDK == null) {
            sharedQJavaSDK = new QJavaSDK();
        }

        return sharedQJavaSDK;
    }

    /**
     * Because of this flag, the interface and platform chosen by the first init call stay in place
     * for the life of the process.
     */
    private static boolean hasInit = false;
    private static void init(int platform) {
        if (hasInit) {
            return;
        }

        pPlatform = platform;
        pJavaSDKInterface = QuickSdk.getInstance();
        hasInit = true;
    }

    public static void login(int platform) {
        init(0);
        pJavaSDKInterface.login();
    }

    public static void logout() {
        init(0);
        pJavaSDKInterface.logout();
    }

    public static String getOpenId() {
        init(0);
        return pJavaSDKInterface.getOpenId();
    }

    public static String getAccessToken() {
        init(0);
        return pJavaSDKInterface.getAccessToken();
    }

    public static long getUid() {
        init(0);
        return pJavaSDKInterface.getUid();
    }

    public static long getTime() {
        init(0);
        return pJavaSDKInterface.getTime();
    }

    public static String getUdid() {
        init(0);
        return pJavaSDKInterface.getUdid();
    }

    /**
     * All six arguments go to the interface unchanged, in the same order.
     */
    public static void pay(int productPriceInUSD,  String cpOrder, String productNumber,	String productName, float amount, String extraJson)
    {
        init(0);
        pJavaSDKInterface.pay(productPriceInUSD, cpOrder, productNumber, productName, amount, extraJson);
    }

    /**
     * Zone ID is always "0" and the role ID is passed as a decimal string, e.g. role 5 becomes
     * createRole("0", "5", jsonInfo).
     */
    public static void createRole(int roleId, String jsonInfo) {
        init(0);
        pJavaSDKInterface.createRole("0", Integer.toString(roleId), jsonInfo);
    }

    public static void binduser(int platform) {
        init(0);
        pJavaSDKInterface.binduser();
    }

    public static void usercenter() {
        init(0);
        pJavaSDKInterface.usercenter();
    }

    public static String getCurrency() {
        init(0);
        return pJavaSDKInterface.getCurrency();
    }

    public static void exitGame(){
        init(0);
        pJavaSDKInterface.exitGameInSdk();
    }

    public static void showInvitation(){
        init(0);
        pJavaSDKInterface.showInvitation();
    }
}
