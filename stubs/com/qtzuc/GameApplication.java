/*
 * Instantiates each named class with its no-argument constructor and registers it with
 * PluginManager. The first failure is logged and skips the remaining names.
 */
package com.qtzuc;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qtzuc.plugin.IPluginInit;
import com.qtzuc.plugin.PluginManager;

/**
 * Stand-in for the channel SDK's application class (the SDK is not rebuilt). It registers the
 * plug-ins that the manifest's "qtzuc.plugins" meta-data names, comma separated.
 */
public class GameApplication extends Application {
    private static final String TAG = "qtzuc";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String plugins = info.metaData == null ? null : info.metaData.getString("qtzuc.plugins");
            if (plugins == null) {
                return;
            }
            for (String name : plugins.split(",")) {
                IPluginInit init = (IPluginInit) Class.forName(name.trim()).newInstance();
                init.registerPlugins(PluginManager.getInstance());
            }
        } catch (Exception e) {
            Log.e(TAG, "load plugins failed", e);
        }
    }
}
