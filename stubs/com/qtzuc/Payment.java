/*
 * pay reads the paid flag when it is called, not when the posted answer runs. A later setPaid
 * therefore leaves orders already queued unchanged.
 */
package com.qtzuc;

import android.app.Activity;

import com.qtzuc.entity.GameRoleInfo;
import com.qtzuc.entity.OrderInfo;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's billing (the SDK is not rebuilt). It takes no money and answers
 * every order unpaid; only a test's own call to setPaid makes it answer paid.
 */
public class Payment {
    private static Payment instance;

    private boolean paid = false;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, final GameRoleInfo roleInfo) {
        final boolean answerPaid = paid;
        Platform.post(new Runnable() {
            @Override
            public void run() {
                if (answerPaid) {
                    Platform.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                            orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(),
                            "unpaid: role " + roleInfo.getGameRoleID(), "-1");
                }
            }
        });
    }
}
