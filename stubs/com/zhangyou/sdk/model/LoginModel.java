/*
 * Stand-in for the ZYSDK sign-in and billing SDK (com.zhangyou.sdk): a signed-in account.
 */
package com.zhangyou.sdk.model;

public class LoginModel {

    private final String openId;
    private final String token;

    public LoginModel(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
