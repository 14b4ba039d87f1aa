/*
 * Holds an integer status and any result object, 0 and null until set. Both are read through
 * getters when serialized.
 */
package com.mirorix.h5pluseproject.model;

/**
 * 回调给页面的结果，fastjson 序列化为 {"code":..,"result":..}
 */
public class SJResultModel {

    private int code;
    private Object result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
