/*
 * Reads app meta-data through the PluginFactory singleton, text files from assets and the Android
 * ID. It also offers an empty-string check and a reflective copy of an object's instance fields
 * into a string map.
 */
package com.mirorix.sj.utils;

import android.content.Context;
import android.provider.Settings;

import com.mirorix.sj.plugin.PluginFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SDKTools {

    /**
     * meta-data 的值以文本返回，数字也一样；没有该项时返回 null
     */
    public static String getMetaData(Context ctx, String key) {
        Object value = PluginFactory.getInstance().getMetaData(ctx).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getBooleanMetaData(Context ctx, String key) {
        // Returns false when the entry is missing or holds anything other than true in any letter
        // case, for example "yes".
        return Boolean.parseBoolean(getMetaData(ctx, key));
    }

    /**
     * assets 中文件的文本，读取失败时返回 null
     */
    public static String getAssetConfigs(Context ctx, String fileName) {
        try {
            InputStream in = ctx.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the asset in 4096-byte chunks. The text is decoded as UTF-8 and trimmed, so a
            // trailing newline in the file is dropped.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNullOrEmpty(String str) {
        // Unlike Util.isBlank, whitespace-only text such as " " does not count as empty here.
        return str == null || str.length() == 0;
    }

    /**
     * 把对象中不为 null 的字段以文本放入 map，键为字段名
     */
    public static void insertVariableToMap(Object object, Map<String, String> map) {
        if (object == null) {
            return;
        }
        // Covers only fields declared on the object's own class, not inherited ones. Static fields
        // are skipped.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Needed for private fields. An entry already in the map under the same field name
                // is overwritten, and an int field holding 600 is stored as "600".
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
