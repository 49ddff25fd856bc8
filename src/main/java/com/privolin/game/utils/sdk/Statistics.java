/*
 * Reports activation, role registration, login and recharge events to a statistics HTTP service.
 * Each upload method builds a map with the fixed channel and type values, a formatted timestamp,
 * and, except for activation, adid and user fields. It then passes the map to doUpload, which
 * form-encodes it and POSTs it from an AsyncTask background thread. A response body is read only
 * on HTTP 200 and is only logged. Errors are printed and dropped, so callers get no result.
 */
package com.privolin.game.utils.sdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Statistics {
    private static final String BASE_URL = "http://stats.example:8991";

    /**
     * Each event has its own path under BASE_URL.
     */
    private static final String REGISTER = BASE_URL + "/Service/RegisteredRole";
    private static final String LOGIN = BASE_URL + "/Service/Login";
    private static final String PAY = BASE_URL + "/Service/Recharge";
    private static final String ACTIVE = BASE_URL + "/Service/Activate";

    private static final String CHANNEL = "";   //渠道码
    private static final String TYPE = "13";
    private static final String ADID = "";
    private static final String TAG = "Statistics";

    /**
     * Formats timestamps as year-month-day hour:minute:second with a 24-hour clock in the device's
     * default time zone. One instance is shared by all uploads.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void track(String accountId, String event, int amount) {
        Log.i("cocos2d", String.format("track: %s, %s, %d", accountId, event, amount));
        if ("Register".equals(event)) {//帐号注册时
            if (TextUtils.isEmpty(accountId)) {
                return;
            }

        } else if ("Login".equals(event)) {       //角色登陆时
            if (TextUtils.isEmpty(accountId)) {
                return;
            }
        }
    }

    public static void trackPayment(String accountId, float amount, String transId, int ext) {
        Log.i("cocos2d", String.format("purchase: %s, %f, %s, %d", accountId, amount, transId, ext));
    }

    public static void activeUpload() {
        // Activation sends only channel, type and activate_time, with no user or adid fields.
        Map<String, String> map = new HashMap<>(8);
        map.put("channel", CHANNEL);
        map.put("activate_time", dateFormat.format(new Date()));
        map.put("type", TYPE);

        doUpload("ACTIVE", ACTIVE, map);
    }


    /**
     * 新用户注册上报
     */

    public static void registerUpload(String userAccount, String roleId, String roleName) {
        Map<String, String> map = new HashMap<>(16);
        map.put("channel", CHANNEL);
        map.put("type", TYPE);
        map.put("adid", ADID);
        map.put("user_id", roleId);
        map.put("user_account", userAccount);
        map.put("role_name", roleName);
        map.put("register_time", dateFormat.format(new Date()));
        doUpload("REGISTER", REGISTER, map);
    }

    /**
     * 用户登录上报
     */

    public static void loginUpload(String userAccount, String roleId) {
        Map<String, String> map = new HashMap<>(16);
        map.put("channel", CHANNEL);
        map.put("type", TYPE);
        map.put("adid", ADID);
        map.put("user_id", roleId);
        map.put("user_account", userAccount);
        map.put("login_time", dateFormat.format(new Date()));
        doUpload("LOGIN", LOGIN, map);
    }

    /**
     * 用户充值上报
     */

    public static void payUpload(String userAccount, String roleId, String orderno, String amount) {
        Map<String, String> map = new HashMap<>(16);
        map.put("channel", CHANNEL);
        map.put("type", TYPE);
        map.put("adid", ADID);
        map.put("user_id", roleId);
        map.put("user_account", userAccount);
        map.put("orderno", orderno);
        map.put("amount", amount);
        map.put("recharge_time", dateFormat.format(new Date()));
        doUpload("PAY", PAY, map);
    }

    /**
     * Reads UTF-8 text in 1024-char chunks until read returns -1. If reading fails, the exception
     * is printed and the text read so far is returned.
     */
    private static String convertStreamToString(InputStream is) {  // 将返回的输入流转换成字符串
        StringBuilder sb = new StringBuilder();
        try {
            char[] tmp = new char[1024];
            Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
            int len;
            while ((len = reader.read(tmp, 0, tmp.length)) >= 0) {
                sb.append(tmp, 0, len);
            }
            Log.i(TAG, "result = " + sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Each call starts its own AsyncTask. The caller's map is read on the background thread, so it
     * must not be changed after the call.
     */
    private static void doUpload(final String type, final String url, final Map<String, String> map) {
        Log.i(TAG, "doUpload type = " + type);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Gives up on the connection after 5000 ms.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("POST");

                    StringBuilder sb = new StringBuilder();
                    // Keys are written as they are and values are URL-encoded. String.valueOf
                    // turns a null value into "null". The order follows HashMap iteration, not the
                    // order of the put calls.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        sb.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                    }
                    // Removes the trailing "&". For example {type=13, channel=""} gives
                    // "type=13&channel=&", which becomes "type=13&channel=". Every caller adds at
                    // least three entries, so the builder is never empty here.
                    String str = sb.toString().substring(0, sb.length() - 1);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    // The body is URL-encoded ASCII, so the platform default charset does not
                    // change its bytes.
                    out.write(str.getBytes());

                    // Any status other than 200 leaves result null and the body unread.
                    if (conn.getResponseCode() == 200) {
                        result = convertStreamToString(conn.getInputStream());
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The disconnect in finally releases the connection whether the request
                    // succeeds or fails.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return result;
            }
        }.execute();
    }
}
