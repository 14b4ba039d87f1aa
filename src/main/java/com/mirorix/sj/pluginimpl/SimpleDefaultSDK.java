/*
 * Test recorder: once init has run, it sets flags in one Testbean and keeps the text of the latest
 * extra data and pay params, exposed through the getters. init registers, once, an
 * ActivityCallbackAdapter subclass with SJSDK that sets one lifecycle flag per hook, and shows the
 * overlay button; calls made before init change nothing. Flags only go from false to true, so they
 * show that a call arrived at least once, not how often or in what order.
 */
package com.mirorix.sj.pluginimpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.platform.SJSDK;

/**
 * 默认测试渠道 "sujie" 的记录器：记录 SJUser / SJPay 收到的调用和 SJSDK 转发的生命周期，供 SujieTestLog 显示
 */
public class SimpleDefaultSDK {

    private static SimpleDefaultSDK instance;

    private final Testbean bean = new Testbean();
    /**
     * Gates both init and the recording methods; nothing resets it.
     */
    private boolean started;
    /**
     * Empty until the first recorded submitExtraData or pay, then the String.valueOf of the latest
     * argument, so a null argument is stored as "null".
     */
    private String subStr = "";
    private String payStr = "";

    public static synchronized SimpleDefaultSDK getInstance() {
        if (instance == null) {
            instance = new SimpleDefaultSDK();
        }
        return instance;
    }

    public Testbean getBean() {
        return bean;
    }

    public String getSubStr() {
        return subStr;
    }

    public String getPayStr() {
        return payStr;
    }

    /**
     * 开始记录生命周期并显示悬浮按钮
     */
    public void init(Activity activity) {
        // A second or later call returns here, so only one callback is registered and only one
        // button created.
        if (started) {
            return;
        }
        started = true;
        SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                bean.setOnCreate(true);
            }

            @Override
            public void onStart() {
                bean.setOnStart(true);
            }

            @Override
            public void onRestart() {
                bean.setOnRestart(true);
            }

            @Override
            public void onResume() {
                bean.setOnResume(true);
            }

            @Override
            public void onPause() {
                bean.setOnPause(true);
            }

            @Override
            public void onStop() {
                bean.setOnStop(true);
            }

            @Override
            public void onDestroy() {
                bean.setOnDestroy(true);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                bean.setOnActivityResult(true);
            }

            @Override
            public void onNewIntent(Intent intent) {
                bean.setOnNewIntent(true);
            }

            @Override
            public void onBackPressed() {
                bean.setOnBackPressed(true);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                bean.setOnConfigurationChanged(true);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                bean.setOnSaveInstanceState(true);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                bean.setOnRequestPermissionResult(true);
            }
        });
        // The Application, not the Activity, hosts the button, so it stays up when this Activity
        // finishes.
        MyWindowManager.getInstance().createControlView(activity.getApplication());
    }

    public void logout() {
        if (started) {
            bean.setLogouted(true);
        }
    }

    public void switchLogin() {
        if (started) {
            bean.setIsswitchLogined(true);
        }
    }

    public void submitExtraData(SJUserExtraData data) {
        if (started) {
            bean.setIssubed(true);
            // String.valueOf calls SJUserExtraData.toString, so this holds its fastjson form.
            subStr = String.valueOf(data);
        }
    }

    public void pay(SJPayParams params) {
        if (started) {
            bean.setPayed(true);
            // SJPayParams' own toString decides this text.
            payStr = String.valueOf(params);
        }
    }
}
