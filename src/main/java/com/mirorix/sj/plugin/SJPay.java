/*
 * Routes pay calls: each call is first recorded by SimpleDefaultSDK; then, if init found a pay
 * plugin that supports pay, a non-cancelable progress dialog is shown on SJSDK's context and the
 * plugin is asked to pay. hideDialog closes it and does nothing when none is showing.
 */
package com.mirorix.sj.plugin;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.pluginimpl.SimpleDefaultSDK;

/**
 * 支付插件的入口：支付期间显示等待框，SJSDK 收到支付结果时关闭
 */
public class SJPay {

    private static SJPay instance;

    private IPay payPlugin;
    private Dialog waitingDialog;

    public static synchronized SJPay getInstance() {
        if (instance == null) {
            instance = new SJPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
    }

    public void pay(SJPayParams params) {
        SimpleDefaultSDK.getInstance().pay(params);
        if (payPlugin == null || !payPlugin.isSupportMethod("pay")) {
            return;
        }
        // Closes any earlier dialog first, so a repeated pay leaves only one on screen.
        hideDialog();
        waitingDialog = new Dialog(SJSDK.getInstance().getContext());
        waitingDialog.setContentView(new ProgressBar(SJSDK.getInstance().getContext()));
        waitingDialog.setCancelable(false);
        waitingDialog.show();
        payPlugin.pay(params);
    }

    public void hideDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        // Cleared even if the dialog was already dismissed, so the next pay starts fresh.
        waitingDialog = null;
    }
}
