/*
 * Results of SDK operations, each with an int status code; most also carry a message,
 * certification info or a UToken, and onSwitchAccount exists with and without a message.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.verify.UToken;

/**
 * SDK 结果的监听
 */
public interface ISJSDKListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onPayResult(int code, String msg);

    void onLogout(int code);

    void onCertificationInfo(int code, String info);

    void onAuthResult(int code, UToken token);

    void onShare(int code);

    void onResult(int code, String msg);

    void onSwitchAccount(int code, String msg);

    void onSwitchAccount(int code);
}
