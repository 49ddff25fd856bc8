package com.qtzuc;

import android.os.Handler;
import android.os.Looper;

import com.qtzuc.notifier.ExitNotifier;
import com.qtzuc.notifier.InitNotifier;
import com.qtzuc.notifier.LoginNotifier;
import com.qtzuc.notifier.LogoutNotifier;
import com.qtzuc.notifier.PayNotifier;
import com.qtzuc.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the channel SDK's notifier registry (the SDK is not rebuilt). The other stand-ins
 * answer through the notifiers kept here, on the main thread and never inside the call.
 */
public class Platform {
    private static Platform instance;

    private boolean isLandScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private ExitNotifier exitNotifier;
    private PayNotifier payNotifier;

    public static synchronized Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    /**
     * The stand-in shows no exit dialog of its own unless the system property qtzuc.exitDialog is
     * true.
     */
    public boolean isShowExitDialog() {
        return Boolean.getBoolean("qtzuc.exitDialog");
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public Platform setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public Platform setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public Platform setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return this;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
        return this;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public Platform setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }
}
