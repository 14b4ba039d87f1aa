/*
 * A plain bean for a login verification result, holding a numeric user id, an SDK user id, a
 * token, a success flag and extension text. It prints itself as JSON.
 */
package com.mirorix.sj.verify;

import com.alibaba.fastjson.JSON;

/**
 * /user/getToken 的验证结果，认证成功时以 code 6 回给页面
 */
public class UToken {

    private int userID;
    private String sdkUserID;
    private String token;
    private boolean suc;
    private String extension;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // fastjson serialises through the getters, so the success flag appears under the key suc
        // alongside the other four properties.
        return JSON.toJSONString(this);
    }
}
