package com.qtzuc;

import android.app.Activity;

import com.qtzuc.entity.GameRoleInfo;
import com.qtzuc.entity.UserInfo;
import com.qtzuc.plugin.PluginManager;
import com.qtzuc.plugin.PluginNode;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's account service (the SDK is not rebuilt): login makes up an
 * account at once, with no sign-in of any kind.
 */
public class User {
    private static User instance;

    private UserInfo userInfo;
    private GameRoleInfo roleInfo;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        final UserInfo user = new UserInfo();
        user.setUID(UUID.randomUUID().toString());
        user.setToken(UUID.randomUUID().toString());
        userInfo = user;
        Platform.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().getLoginNotifier().onSuccess(user);
            }
        });
    }

    public void logout(Activity activity) {
        userInfo = null;
        Platform.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().getLogoutNotifier().onSuccess();
            }
        });
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.roleInfo = roleInfo;
        PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, activity, roleInfo);
    }
}
