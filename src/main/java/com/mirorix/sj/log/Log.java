/*
 * Static wrappers over android.util.Log that drop each message once destory has cleared the shared
 * flag; nothing here turns it back on.
 */
package com.mirorix.sj.log;

/**
 * SDK 日志，输出到 android.util.Log；destory() 之后不再输出
 */
public class Log {

    private static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void destory() {
        enabled = false;
    }
}
