package com.qtzuc.plugin;

/**
 * Stand-in for the channel SDK's plug-in entry (the SDK is not rebuilt): GameApplication creates
 * each class that the manifest's "qtzuc.plugins" meta-data names and calls this.
 */
public interface IPluginInit {
    void registerPlugins(PluginManager pm);
}
