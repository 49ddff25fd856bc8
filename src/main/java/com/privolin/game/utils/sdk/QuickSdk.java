/*
 * Connects the game's login, logout, account switching, role reporting, payment and exit requests
 * to the com.qtzuc SDK singletons, and sends the SDK's results back to QSDKObserver on the GL
 * thread. Startup has a gate: initQuickSdk starts the SDK only after confirmProtocol has set
 * hasConfirmProtocol; until then it asks Q2.instance to check the protocol. If the game asks to
 * log in before init finishes, isGameCallLogin remembers the request and the init success callback
 * replays it. createRole stores role data that pay reuses, and the amount in prepareToUploadCash
 * goes to Statistics when a payment succeeds; cancel and failure reset it to zero.
 */
package com.privolin.game.utils.sdk;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privolin.game.main.Q2;
import com.privolin.game.utils.TokenInfo;
import com.privolin.protocollib.ResourcesUtil;
import com.qtzuc.BaseCallBack;
import com.qtzuc.Extend;
import com.qtzuc.Payment;
import com.qtzuc.Platform;
import com.qtzuc.Sdk;
import com.qtzuc.User;
import com.qtzuc.entity.GameRoleInfo;
import com.qtzuc.entity.OrderInfo;
import com.qtzuc.entity.UserInfo;
import com.qtzuc.notifier.ExitNotifier;
import com.qtzuc.notifier.InitNotifier;
import com.qtzuc.notifier.LoginNotifier;
import com.qtzuc.notifier.LogoutNotifier;
import com.qtzuc.notifier.PayNotifier;
import com.qtzuc.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every session value lives in instance fields, so callers must share the object returned by
 * getInstance for logins, roles and payments to see each other's state.
 */
public class QuickSdk implements QJavaSDK.JavaSDKInterface {
    private static final String TAG = "QuickSdk";
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static QuickSdk instance;

    /**
     * Compared against Extend.getChannelType(). OPPO_CHANNEL sends payments through
     * OppoPayWrapperActivity and registers no PayNotifier. HUAWEI_CHANNEL skips real-name
     * verification.
     */
    private static final int OPPO_CHANNEL = 23;//oppo支付渠道号
    private static final int HUAWEI_CHANNEL = 24;//华为支付渠道号

    /**
     * mOpenId and mToken are filled from UserInfo on login or account-switch success. getOpenId,
     * getAccessToken and the Statistics uploads read them.
     */
    private String mOpenId = null;
    private String mToken = null;
    /**
     * The role fields below are written by createRole and copied into the payment role info by
     * pay. They keep their defaults until a role has been reported.
     */
    private String mUserId = null;
    private String mUserName = null;
    private int mUserLevel = 0;
    private int mUserYb = 0;
    private int serverId = 0;
    private String serverName = null;
    private int vipLevel = 0;
    /**
     * Amount of the payment in progress. pay sets it, a success upload sends it, and cancel or
     * failure reset it to 0. Success leaves it as is.
     */
    private float prepareToUploadCash = 0;

    /**
     * Set when an account switch succeeds. The next login() clears it and reports success at once
     * with the switched credentials instead of opening the SDK login.
     */
    private boolean loginWithSwitchAccount = false;
    /**
     * initQuickSdk refuses to start the SDK until confirmProtocol sets this flag.
     */
    private boolean hasConfirmProtocol = false;

    /**
     * Both flags are volatile because SDK callbacks and game calls can run on different threads,
     * and each side must see the other's writes.
     */
    private volatile boolean isSdkInit = false;
    private volatile boolean isGameCallLogin = false;

    private QuickSdk() {
    }

    /**
     * Lazy creation with no locking; the first caller creates the instance.
     */
    public static QuickSdk getInstance() {
        if (null == instance) {
            instance = new QuickSdk();
        }
        return instance;
    }

    /**
     * The SDK result comes back through the InitNotifier registered in initSdkListener. A failure
     * runs this method again.
     */
    public void initQuickSdk() {
        if (!hasConfirmProtocol) {
            Log.i(TAG, "call checkProtocol");
            Q2.instance.checkProtocol();
            return;
        }
        String productCode;
        String productKey;
        // Channel "qtz_28114" reads its own product code and key string resources. Every other
        // channel uses the default product_code and product_key.
        if (Cocos2dxHelper.getChannelID().equals("qtz_28114")) {
            productCode = Q2.instance.getResources().getString(ResourcesUtil.getStringId(Q2.instance, "product_code_qtz_28114"));
            productKey = Q2.instance.getResources().getString(ResourcesUtil.getStringId(Q2.instance, "product_key_qtz_28114"));
        } else {
            productCode = Q2.instance.getResources().getString(ResourcesUtil.getStringId(Q2.instance, "product_code"));
            productKey = Q2.instance.getResources().getString(ResourcesUtil.getStringId(Q2.instance, "product_key"));
        }
        Sdk.getInstance().init(Q2.instance, productCode, productKey);
    }


    /**
     * Registers the init, login, logout, account-switch and exit notifiers in one chained call,
     * then the pay notifier on channels other than OPPO_CHANNEL.
     */
    public void initSdkListener() {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "sdk init success");
                isSdkInit = true;
                // Replays a login the game asked for before init completed; login() then finds
                // isSdkInit true and opens the SDK login.
                if (isGameCallLogin) {
                    login();
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "sdk init fail msg = " + message);
                // Runs init again right away. The protocol flag is already set, so this goes
                // straight back to Sdk init.
                initQuickSdk();
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess");
                // A null UserInfo is logged and ignored, so earlier credentials remain and the
                // game is not told of a login.
                if (userInfo == null) {
                    Log.e(TAG, "login ret user info is null");
                    return;
                }
                mOpenId = userInfo.getUID();
                mToken = userInfo.getToken();
                loginSuccess();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "登陆失败:" + message);
                Toast.makeText(Q2.instance, "登陆失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "取消登陆");
                Toast.makeText(Q2.instance, "您取消了登录，请重新登录", Toast.LENGTH_SHORT).show();
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Logout onSuccess");
                Q2.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 tells the game a logout happened. The game handles the return to
                        // its login flow.
                        QSDKObserver.sharedQSDKObserver().onLogoutNotify(1);
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "注销失败:" + message);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "SwitchAccount onSuccess");
                if (userInfo == null) {
                    Log.e(TAG, "SwitchAccount ret user info is null");
                    return;
                }
                mOpenId = userInfo.getUID();
                mToken = userInfo.getToken();
                // An account switch stores the new credentials, sets the flag, then reports a
                // logout. When the game answers with login(), the flag lets it finish without a
                // second SDK login.
                loginWithSwitchAccount = true;
                Q2.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        QSDKObserver.sharedQSDKObserver().onLogoutNotify(1);
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "切换账号失败:" + message);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "取消切换账号");
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Exit success finishes the screen and then ends the process with status 0.
                try {
                    Q2.instance.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "退出失败：" + message);
            }
        });

        // On OPPO_CHANNEL no PayNotifier is set, so this class gets no pay results from Platform
        // on that channel.
        if (Extend.getInstance().getChannelType() != OPPO_CHANNEL) {//oppo支付渠道不初始化
            Platform.getInstance().setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                    Log.i(TAG, "pay success，sdkOrderID:" + sdkOrderID + "," + "cpOrderID:" + cpOrderID);
                    // Uploads the amount that pay recorded. getOpenId adds the channel type to the
                    // user id.
                    Statistics.payUpload(getOpenId(), mUserId, cpOrderID, String.valueOf(prepareToUploadCash));
                }

                @Override
                public void onCancel(String cpOrderID) {
                    Log.i(TAG, "pay ，cpOrderID:" + cpOrderID);
                    prepareToUploadCash = 0;
                }

                @Override
                public void onFailed(String cpOrderID, String msg, String code) {
                    Log.i(TAG, "支付失败" + ":" + "pay failed,cpOrderID:" + cpOrderID + "," + "message:" + msg);
                    prepareToUploadCash = 0;
                }
            });
        }
    }

    @Override
    public void binduser() {
    }

    @Override
    public void showInvitation() {
    }

    @Override
    public void usercenter() {
    }

    @Override
    public void login() {
        Log.i(TAG, "Call login");
        // Switch-account path: the credentials are already in place, so success is reported
        // directly and the flag is cleared so that a later login behaves normally.
        if (loginWithSwitchAccount) {
            Log.i(TAG, "LogoutWithSwitchAccount");
            loginWithSwitchAccount = false;
            loginSuccess();
            return;
        }
        // If the SDK is not initialized yet, only the flag is recorded. The init success callback
        // calls login() again.
        isGameCallLogin = true;
        if (isSdkInit) {
            Q2.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(Q2.instance);
                }
            });
        }
    }

    /**
     * Tells the game about the login first, then asks for real-name verification. Verification
     * results arrive later and separately through onNameVerified.
     */
    private void loginSuccess() {
        Log.i(TAG, "call loginSuccess");
        Q2.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLoginNotify(1, "loginSuccess");
            }
        });
        verifyRealName();
    }

    private void verifyRealName() {
        Log.i(TAG, "Call verifyRealName");
        // HUAWEI_CHANNEL returns before the function check, so that channel never gets
        // onNameVerified.
        if (Extend.getInstance().getChannelType() == HUAWEI_CHANNEL) {
            Log.i(TAG, "exclude hw channel");
            return;
        }
        // 105: real-name registration function code
        if (Extend.getInstance().isFunctionSupported(105)) {
            Log.i(TAG, "SDK REAL_NAME_REGISTER Supported");
            Extend.getInstance().callFunctionWithParamsCallBack(Q2.instance, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    Log.i(TAG, "verifyRealName onSuccess");
                    // A callback with no arguments is ignored and nothing reaches the game.
                    if (args == null || args.length <= 0) {
                        return;
                    }
                    // The first argument must be a JSONObject with an int "age". Only that field
                    // is passed on; for example age 20 becomes {"age":20}. If "age" is missing,
                    // the JSONException is printed and nothing is sent.
                    JSONObject verifyObject = (JSONObject) args[0];
                    Log.i(TAG, "verifyInfo = " + verifyObject.toString());
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("age", verifyObject.getInt("age"));
                        verifySuccess(ret.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Object... args) {
                    Log.i(TAG, "verifyRealName onFailed");
                }
            });
        } else {
            Log.i(TAG, "SDK REAL_NAME_REGISTER unsupported ");
        }
    }

    /**
     * Sends the JSON text to QSDKObserver.onNameVerified on the GL thread.
     */
    private void verifySuccess(final String verifyInfo) {
        Log.i(TAG, "Call verifySuccess info = " + verifyInfo);
        Q2.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onNameVerified(verifyInfo);
            }
        });
    }

    private void testVerifyRealName() {
        Intent intent = new Intent(Q2.instance, NameVerifyActivity.class);
        Q2.instance.startActivity(intent);
    }

    /**
     * Sets the gate first, so the initQuickSdk posted to the UI thread passes the check and starts
     * the SDK.
     */
    public void confirmProtocol() {
        Log.i(TAG, "call confirmProtocol");
        hasConfirmProtocol = true;
        Q2.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initQuickSdk();
            }
        });
    }

    /**
     * The result comes back through the LogoutNotifier, which tells the game on the GL thread.
     */
    @Override
    public void logout() {
        Q2.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(Q2.instance);
            }
        });
    }

    /**
     * If the SDK shows its own exit dialog, Sdk.exit runs it and the ExitNotifier ends the
     * process. Otherwise onExitGame(0) lets the game handle exit on the GL thread.
     */
    @Override
    public void exitGameInSdk() {
        Log.i(TAG, "Call exitGame");
        if (Platform.getInstance().isShowExitDialog()) {
            Q2.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(Q2.instance);
                }
            });
        } else {
            Q2.instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    QSDKObserver.sharedQSDKObserver().onExitGame(0);
                }
            });
        }
    }

    @Override
    public String getOpenId() {
        // Adds the numeric channel type to the SDK user id; for example uid "abc" on channel 24
        // gives "abc24".
        return mOpenId + Extend.getInstance().getChannelType();
    }

    @Override
    public String getAccessToken() {
        // Gson serializes a TokenInfo made from the user id, the token and the channel type as a
        // string, and the JSON is returned as the access token.
        TokenInfo info = new TokenInfo(mOpenId, mToken, String.valueOf(Extend.getInstance().getChannelType()));
        Gson gson = new Gson();
        String respJson = gson.toJson(info);
        Log.i(TAG, "getAccessToken resp json = " + respJson);
        return respJson;
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void pay(final int type, String orderNum, String sku, String goodsName, float amount, final String extraInfo) {
        Log.d(TAG, "Call pay order id" + orderNum);
        // The amount is recorded before either payment path starts, so a later success callback
        // can upload it.
        prepareToUploadCash = amount;
        // OPPO_CHANNEL path: role and order data go into a QuickPayInfo, which is passed as the
        // "PAY_INFO" intent extra to OppoPayWrapperActivity. putExtra needs it to be Serializable
        // or Parcelable.
        if (Extend.getInstance().getChannelType() == OPPO_CHANNEL) {
            final QuickPayInfo payInfo = new QuickPayInfo();
            payInfo.setServerId(String.valueOf(serverId));
            payInfo.setServerName(serverName);
            payInfo.setRoleId(mUserId);
            payInfo.setRoleName(mUserName);
            payInfo.setRoleLevel(String.valueOf(mUserLevel));
            payInfo.setVipLevel(String.valueOf(vipLevel));
            payInfo.setBalance(String.valueOf(mUserYb));
            payInfo.setPartyName("");
            payInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis()));
            payInfo.setOrderId(orderNum);
            payInfo.setGoodsId(sku);
            payInfo.setGoodsName(goodsName);
            payInfo.setCount(1);
            payInfo.setAmount(amount);
            // On both paths the extras parameter holds the game order number, the same value as
            // the order id.
            payInfo.setExtrasParams(orderNum);
            Q2.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Q2.instance, OppoPayWrapperActivity.class);
                    intent.putExtra("PAY_INFO", payInfo);
                    Q2.instance.startActivity(intent);
                }
            });
        } else {
            // Other channels: role data from createRole and the order go to Payment.pay on the UI
            // thread, and the result reaches the PayNotifier set in initSdkListener.
            final GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(String.valueOf(serverId));
            gameRoleInfo.setServerName(serverName);
            gameRoleInfo.setGameRoleName(mUserName);
            gameRoleInfo.setGameRoleID(mUserId);
            gameRoleInfo.setGameUserLevel(String.valueOf(mUserLevel));
            gameRoleInfo.setVipLevel(String.valueOf(vipLevel));
            gameRoleInfo.setGameBalance(String.valueOf(mUserYb));
            gameRoleInfo.setPartyName("");
            gameRoleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis()));

            final OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(orderNum);
            orderInfo.setGoodsName(goodsName);
            orderInfo.setCount(1);
            orderInfo.setAmount(amount);
            orderInfo.setGoodsID(sku);
            orderInfo.setExtrasParams(orderNum);
            orderInfo.setGoodsDesc(goodsName);

            Q2.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Payment.getInstance().pay(Q2.instance, orderInfo, gameRoleInfo);
                }
            });
        }
    }

    @Override
    public void createRole(String serverId, String roleId, String jsonInfo) {
        Log.i(TAG, "call create role roleId = " + roleId + ",roleInfo = " + jsonInfo);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        int type;
        boolean isCreateRole;
        try {
            JSONObject roleInfo = new JSONObject(jsonInfo);
            type = roleInfo.getInt("type");
            mUserId = roleId;
            mUserName = roleInfo.getString("roleName");
            mUserLevel = roleInfo.getInt("roleLevel");
            mUserYb = roleInfo.getInt("yb");
            long roleCreateTime = System.currentTimeMillis() / 1000;   //角色创建时间，秒
            // roleHostId, roleHostName and vipLevel are optional and default to 0, "" and 0.
            this.serverId = roleInfo.optInt("roleHostId", 0);
            this.serverName = roleInfo.optString("roleHostName", "");
            vipLevel = roleInfo.optInt("vipLevel", 0);

            gameRoleInfo.setGameRoleName(mUserName);
            gameRoleInfo.setGameRoleID(mUserId);
            gameRoleInfo.setGameUserLevel(String.valueOf(mUserLevel));
            gameRoleInfo.setVipLevel(String.valueOf(vipLevel));
            gameRoleInfo.setGameBalance(String.valueOf(mUserYb));
            gameRoleInfo.setGameUserLevel(String.valueOf(mUserLevel));
            gameRoleInfo.setServerID(String.valueOf(this.serverId));
            gameRoleInfo.setServerName(this.serverName);
            gameRoleInfo.setPartyName("无");
            gameRoleInfo.setRoleCreateTime(String.valueOf(roleCreateTime));
            gameRoleInfo.setGameRoleGender("未知");   //角色性别
            gameRoleInfo.setPartyId("0");            //游戏帮派Id
            gameRoleInfo.setGameRolePower("0");      //角色战力
            gameRoleInfo.setPartyRoleId("0");        //角色帮派Id
            gameRoleInfo.setPartyRoleName("无");     //角色帮派名
            gameRoleInfo.setProfessionId("0");
            gameRoleInfo.setProfession("无");        //角色职业名
            gameRoleInfo.setFriendlist("无");        //角色好友列表

            // Type 2 means the role was just created; setGameRoleInfo gets true only in that case.
            isCreateRole = type == 2;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parse role info error!!!");
            return;
        }

        Q2.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                Log.i(TAG, "call setGameRoleInfo = " + gson.toJson(gameRoleInfo));
                User.getInstance().setGameRoleInfo(Q2.instance, gameRoleInfo, isCreateRole);
            }
        });

        // Type 2 sends a registration upload and type 1 a login upload. Any other type only
        // updates the SDK role info.
        if (type == 2) {//注册
            // These values are copied on the calling thread so the posted upload uses them as they
            // are now. The type 1 branch reads mOpenId only when its runnable runs.
            final String userAccount = mOpenId;
            final String userId = gameRoleInfo.getGameRoleID();
            final String roleName = gameRoleInfo.getGameRoleName();
            Q2.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Statistics.registerUpload(userAccount, userId, roleName);
                }
            });
        } else if (type == 1) {
            Q2.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Statistics.loginUpload(mOpenId, gameRoleInfo.getGameRoleID());
                }
            });
        }
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public String getUdid() {
        return null;
    }

    @Override
    public long getUid() {
        return 0;
    }

    /**
     * Same as the PayNotifier handlers: success uploads the recorded amount; cancel and failure
     * reset it.
     */
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        Log.i(TAG, "pay success，sdkOrderID:" + sdkOrderID + "," + "cpOrderID:" + cpOrderID);
        Statistics.payUpload(getOpenId(), mUserId, cpOrderID, String.valueOf(prepareToUploadCash));
    }

    public void onCancel(String cpOrderID) {
        Log.i(TAG, "pay onCancel，cpOrderID:" + cpOrderID);
        prepareToUploadCash = 0;
    }

    public void onFailed(String cpOrderID, String msg, String code) {
        Log.i(TAG, "pay failed,cpOrderID:" + cpOrderID + "," + "message:" + msg);
        prepareToUploadCash = 0;
    }
}
