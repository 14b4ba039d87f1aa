/*
 * Every public lookup passes a fixed resource type to one shared helper, which searches the
 * context's own package.
 */
package com.mirorix.sj.utils;

import android.content.Context;

/**
 * 按名称和类型取资源 id
 */
public class ResourceHelper {

    public static int getId(Context ctx, String name) {
        return getIdentifier(ctx, name, "id");
    }

    public static int getStringId(Context ctx, String name) {
        return getIdentifier(ctx, name, "string");
    }

    public static int getColorId(Context ctx, String name) {
        return getIdentifier(ctx, name, "color");
    }

    private static int getIdentifier(Context ctx, String name, String type) {
        // A result of 0 means no resource with that name and type exists in this package.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
