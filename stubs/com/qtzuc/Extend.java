/*
 * All answers come from system properties read on each call. callFunctionWithParamsCallBack
 * ignores its activity and answers through Platform.post.
 */
package com.qtzuc;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the channel SDK's extra functions (the SDK is not rebuilt). The channel type is the
 * system property qtzuc.channelType (0 when unset); real-name (105) is supported only when the
 * system property qtzuc.realNameAge gives the age to answer.
 */
public class Extend {
    private static final int REAL_NAME_REGISTER = 105;
    private static Extend instance;

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public int getChannelType() {
        return Integer.getInteger("qtzuc.channelType", 0);
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == REAL_NAME_REGISTER && System.getProperty("qtzuc.realNameAge") != null;
    }

    public void callFunctionWithParamsCallBack(Activity activity, final int functionType, final BaseCallBack callBack) {
        Platform.post(new Runnable() {
            @Override
            public void run() {
                if (!isFunctionSupported(functionType)) {
                    callBack.onFailed("function " + functionType + " not supported");
                    return;
                }
                try {
                    callBack.onSuccess(new JSONObject().put("age", Integer.parseInt(System.getProperty("qtzuc.realNameAge"))));
                } catch (JSONException e) {
                    callBack.onFailed(e.getMessage());
                }
            }
        });
    }
}
