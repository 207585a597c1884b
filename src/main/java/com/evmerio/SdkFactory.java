/*
 * Creates an SdkManager for a context and attaches each plugin whose class can be loaded by name
 * and instantiated by reflection. Names that cannot be loaded are skipped, so a build may leave
 * out any plugin library and still start.
 */
package com.evmerio;

import android.content.Context;
import android.util.Log;

import com.evmerio.framework.SdkManager;

public class SdkFactory {

    public static ISdkManager newSdkManager(Context context) {
        ISdkManager manager = new SdkManager(context);
        String[] classNames = {
                "com.evmerio.pluginflurry.PluginFlurry",
                "com.evmerio.adplugin.PluginParbat",
                "com.evmerio.adplugin.PluginAudience",
                "com.evmerio.adplugin.PluginMobovee",
                "com.evmerio.adplugin.PluginTraces",
                "com.evmerio.adplugin.PluginAdMob",
                "com.evmerio.adplugin.PluginTapjoy",
                "com.evmerio.adplugin.PluginLoopMe",
                "com.evmerio.payplugin.PluginMoboPay"
        };

        for (String className : classNames) {
            // Any exception for one name, such as the class being absent or a plugin constructor
            // throwing ClassNotFoundException, is printed, and the loop moves on to the next name.
            try {
                Class<?> pluginClass = Class.forName(className);
                if (pluginClass != null) {
                    Object pluginObj = pluginClass.newInstance();
                    // Objects that are not ISdkPlugin are dropped without a log line, and plugins
                    // are added in array order.
                    if (pluginObj != null && pluginObj instanceof ISdkPlugin) {
                        Log.d("SdkFactory", "newSdkManager pluginObj=" + pluginObj);
                        manager.addPlugin((ISdkPlugin) pluginObj);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return manager;
    }

}
