package com.qtzuc.plugin;

/**
 * Stand-in for the channel SDK's plug-in hook names (the SDK is not rebuilt).
 */
public class PluginNode {
    /** Called by User.setGameRoleInfo with (activity, roleInfo). */
    public static final String SET_GAME_ROLE = "setGameRole";
}
