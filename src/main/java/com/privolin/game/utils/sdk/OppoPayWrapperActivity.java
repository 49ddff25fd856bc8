/*
 * Runs one payment through the com.qtzuc SDK inside a dedicated activity. The caller passes a
 * QuickPayInfo in the PAY_INFO extra. onCreate copies its role fields into a GameRoleInfo and its
 * order fields into an OrderInfo, then calls Payment.pay. A PayNotifier registered first forwards
 * success, cancel or failure to QuickSdk and then finishes the activity. onActivityResult hands
 * each activity result to Sdk so the payment flow can finish. Without the extra, no notifier is
 * registered, no payment starts and the activity stays open.
 */
package com.privolin.game.utils.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;

import com.qtzuc.Payment;
import com.qtzuc.Platform;
import com.qtzuc.Sdk;
import com.qtzuc.entity.GameRoleInfo;
import com.qtzuc.entity.OrderInfo;
import com.qtzuc.notifier.PayNotifier;

public class OppoPayWrapperActivity extends Activity{

    private static final String TAG = "QuickSdk";

    // Intent extra key carrying the QuickPayInfo
    public static final String PAY_INFO = "PAY_INFO";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.i(TAG, "onCreate");

        Intent intent = getIntent();
        // The cast only works if the extra was stored as a QuickPayInfo; a missing extra gives
        // null.
        QuickPayInfo quickPayInfo = (QuickPayInfo) intent.getSerializableExtra(PAY_INFO);

        if (quickPayInfo != null) {
            // The notifier is registered before the early return, so a recreated activity still
            // gets the result of the payment it started earlier.
            registerPayCallback();
            // A recreated activity waits for the payment it already opened instead of paying again.
            if (savedInstanceState != null) {
                return;
            }
            // Role details are sent with the order, one QuickPayInfo getter per setter.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(quickPayInfo.getServerId());
            gameRoleInfo.setServerName(quickPayInfo.getServerName());
            gameRoleInfo.setGameRoleName(quickPayInfo.getRoleName());
            gameRoleInfo.setGameRoleID(quickPayInfo.getRoleId());
            gameRoleInfo.setGameUserLevel(quickPayInfo.getRoleLevel());
            gameRoleInfo.setVipLevel(quickPayInfo.getVipLevel());
            gameRoleInfo.setGameBalance(quickPayInfo.getBalance());
            gameRoleInfo.setPartyName(quickPayInfo.getPartyName());
            gameRoleInfo.setRoleCreateTime(quickPayInfo.getRoleCreateTime());
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(quickPayInfo.getOrderId());
            orderInfo.setGoodsName(quickPayInfo.getGoodsName());
            orderInfo.setCount(quickPayInfo.getCount());
            orderInfo.setAmount(quickPayInfo.getAmount());
            // The goods name also serves as the goods description.
            orderInfo.setGoodsDesc(quickPayInfo.getGoodsName());
            orderInfo.setGoodsID(quickPayInfo.getGoodsId());
            orderInfo.setExtrasParams(quickPayInfo.getExtrasParams());
            Log.i(TAG, "Call pay on OppoPayWrapperActivity");
            Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
        }
    }
    private void registerPayCallback(){
        // Each callback reports to QuickSdk before calling finish, so the game gets the result
        // even though the activity then closes.
        PayNotifier payNotifier  = new PayNotifier(){
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.i(TAG, "PayCallback onSuccess on PayWrapperActivity");
                QuickSdk.getInstance().onSuccess(sdkOrderID, cpOrderID, extrasParams);
                OppoPayWrapperActivity.this.finish();
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.i(TAG, "PayCallback onCancel on PayWrapperActivity");
                QuickSdk.getInstance().onCancel(cpOrderID);
                OppoPayWrapperActivity.this.finish();
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String code) {
                Log.i(TAG, "PayCallback onFailed on PayWrapperActivity");
                QuickSdk.getInstance().onFailed(cpOrderID, msg, code);
                OppoPayWrapperActivity.this.finish();
            }
        };
        Platform.getInstance().setPayNotifier(payNotifier);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult on OppoPayWrapperActivity");
        // Every result is passed to Sdk whatever the requestCode, so the SDK can pick out its own.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
