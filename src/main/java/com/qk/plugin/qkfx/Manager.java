/*
 * Plugin entry point that, when the plugin manager asks, registers SetGameRolePlugin to run at the
 * set-game-role node.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.qtzuc.plugin.IPluginInit;
import com.qtzuc.plugin.PluginManager;
import com.qtzuc.plugin.PluginNode;

/**
 * 插件注册管理类
 */

public class Manager implements IPluginInit {

    public static final String TAG = "plugin.qkfx";

    @Override
    public void registerPlugins(PluginManager pm) {
        Log.d(TAG, "registerPlugins");
        pm.registerPlugin(PluginNode.SET_GAME_ROLE,new SetGameRolePlugin());
    }
}
