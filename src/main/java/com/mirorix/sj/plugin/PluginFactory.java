/*
 * Reads two asset properties files and the manifest meta-data, and builds plugin instances by
 * reflection. loadPluginInfo fills supportedPlugins from the plugin config, mapping an integer
 * type to a class name, and initPlugin looks the type up there, so initPlugin returns null for any
 * type until loadPluginInfo has run. A missing or unreadable asset yields empty Properties instead
 * of an error.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SDKTools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取插件配置、SDK 参数和 meta-data，并创建配置的插件
 */
public class PluginFactory {

    /** 插件类型 = 插件类名 */
    private static final String PLUGIN_CONFIG = "sj_plugin_config.properties";
    private static final String SDK_PARAMS = "sj_developer_config.properties";

    private static PluginFactory instance;

    /**
     * Plugin type number to class name; a repeated loadPluginInfo adds or overwrites entries but
     * never clears them.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context ctx) {
        Properties config = loadAssetProperties(ctx, PLUGIN_CONFIG);
        // Keys and values are trimmed. Example: a line "2 = SomePay" maps type 2,
        // IPay.PLUGIN_TYPE, to SomePay; a key that is not an integer throws NumberFormatException
        // out of this method.
        for (String type : config.stringPropertyNames()) {
            supportedPlugins.put(Integer.parseInt(type.trim()), config.getProperty(type).trim());
        }
    }

    public SJSDKParams getSDKParams(Context ctx) {
        return new SJSDKParams(loadAssetProperties(ctx, SDK_PARAMS));
    }

    /**
     * 应用的 meta-data，读取失败时为空的 Bundle
     */
    public Bundle getMetaData(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Also returned when the app declares no meta-data, so callers never get null.
        return new Bundle();
    }

    /**
     * 以 (Activity) 构造方法和 SJSDK 的 activity 创建该类型的插件；没有配置或创建失败时返回 null
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            Log.e("PluginFactory", "no plugin configured for type " + type);
            return null;
        }
        try {
            // The class needs a constructor taking exactly an Activity, and receives SJSDK's
            // current context; a missing class, a missing constructor or a throwing constructor
            // all end in null.
            return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(SJSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Properties loadAssetProperties(Context ctx, String fileName) {
        Properties properties = new Properties();
        String text = SDKTools.getAssetConfigs(ctx, fileName);
        if (text != null) {
            try {
                properties.load(new StringReader(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
