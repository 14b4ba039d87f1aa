/*
 * Forwards user actions to the plugin created by init for IUser.PLUGIN_TYPE; before init, or with
 * no plugin configured, each call does nothing beyond the recording below. logout, switchLogin and
 * submitExtraData pass through SimpleDefaultSDK first, which records them once its recorder has
 * started, whether or not the plugin supports the method.
 */
package com.mirorix.sj.plugin;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IUser;
import com.mirorix.sj.pluginimpl.SimpleDefaultSDK;

/**
 * 用户插件的入口：只把插件 isSupportMethod 声明支持的调用交给插件
 */
public class SJUser {

    private static SJUser instance;

    private IUser userPlugin;

    public static synchronized SJUser getInstance() {
        if (instance == null) {
            instance = new SJUser();
        }
        return instance;
    }

    public void init() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
    }

    /**
     * The string must match exactly what the plugin's isSupportMethod checks; a misspelled name
     * quietly turns that call into a no-op.
     */
    private boolean isSupport(String methodName) {
        return userPlugin != null && userPlugin.isSupportMethod(methodName);
    }

    /**
     * Unlike logout and switchLogin, login is not passed to the SimpleDefaultSDK recorder.
     */
    public void login() {
        if (isSupport("login")) {
            userPlugin.login();
        }
    }

    public void logout() {
        SimpleDefaultSDK.getInstance().logout();
        if (isSupport("logout")) {
            userPlugin.logout();
        }
    }

    public void switchLogin() {
        SimpleDefaultSDK.getInstance().switchLogin();
        if (isSupport("switchLogin")) {
            userPlugin.switchLogin();
        }
    }

    public void exit() {
        if (isSupport("exit")) {
            userPlugin.exit();
        }
    }

    public void showAccountCenter() {
        if (isSupport("showAccountCenter")) {
            userPlugin.showAccountCenter();
        }
    }

    public void showCustomerCenter() {
        if (isSupport("showCustomerCenter")) {
            userPlugin.showCustomerCenter();
        }
    }

    public void bindAccount() {
        if (isSupport("bindAccount")) {
            userPlugin.bindAccount();
        }
    }

    public void unBindAccount() {
        if (isSupport("unBindAccount")) {
            userPlugin.unBindAccount();
        }
    }

    public void showRewardedVideo(String placementId) {
        if (isSupport("showRewardedVideo")) {
            userPlugin.showRewardedVideo(placementId);
        }
    }

    /**
     * Recording comes before the plugin check, so the test log shows submitted data even with no
     * plugin.
     */
    public void submitExtraData(SJUserExtraData data) {
        SimpleDefaultSDK.getInstance().submitExtraData(data);
        if (isSupport("submitExtraData")) {
            userPlugin.submitExtraData(data);
        }
    }

    public void linkJump(String url) {
        if (isSupport("linkJump")) {
            userPlugin.linkJump(url);
        }
    }
}
