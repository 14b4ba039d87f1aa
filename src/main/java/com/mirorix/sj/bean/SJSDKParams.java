/*
 * Wraps a Properties set of SDK parameters and reads one value by key, as text or as an int.
 */
package com.mirorix.sj.bean;

import java.util.Properties;

/**
 * SDK 参数（assets 中的 SDK 参数文件）
 */
public class SJSDKParams {

    private final Properties params;

    public SJSDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /** 没有该参数时返回 null */
    public String getString(String key) {
        return params.getProperty(key);
    }

    /**
     * The key must exist and hold an integer: an absent key makes trim throw NullPointerException,
     * and other text throws NumberFormatException.
     */
    public int getInt(String key) {
        return Integer.parseInt(params.getProperty(key).trim());
    }
}
