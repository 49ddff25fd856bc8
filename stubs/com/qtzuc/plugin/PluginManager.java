package com.qtzuc.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK's plug-in registry (the SDK is not rebuilt). One plug-in a node:
 * a later registration replaces the earlier one.
 */
public class PluginManager {
    private static PluginManager instance;

    private final Map<String, IPlugin> plugins = new HashMap<>();

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void registerPlugin(String node, IPlugin plugin) {
        plugins.put(node, plugin);
    }

    public void callPlugin(String node, Object... params) {
        IPlugin plugin = plugins.get(node);
        if (plugin != null) {
            plugin.callPlugin(params);
        }
    }
}
