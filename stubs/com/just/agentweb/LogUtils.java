/*
 * Replacement for AgentWeb's LogUtils (com.just.agentweb), which no registry here serves.
 */
package com.just.agentweb;

public class LogUtils {

    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }
}
