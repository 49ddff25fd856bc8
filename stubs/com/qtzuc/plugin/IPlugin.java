package com.qtzuc.plugin;

/**
 * Stand-in for the channel SDK's plug-in interface (the SDK is not rebuilt).
 */
public interface IPlugin {
    void callPlugin(Object... params);
}
