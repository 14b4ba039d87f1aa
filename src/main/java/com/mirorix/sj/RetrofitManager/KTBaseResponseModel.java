/*
 * Holds a server reply's integer state and its data as a string, 0 and null until set.
 */
package com.mirorix.sj.RetrofitManager;

/**
 * SJ 服务器的应答 {"state":..,"data":..}，data 以文本保存
 */
public class KTBaseResponseModel {

    private int state;
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
