/*
 * Implements each IActivityCallback method with an empty body, so an anonymous subclass such as
 * the recorder SimpleDefaultSDK registers compiles with only the hooks it tracks. Nothing here
 * calls any other code.
 */
package com.mirorix.sj.callinterfaceimpl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirorix.sj.callinterface.IActivityCallback;

/**
 * 各回调默认什么都不做，子类只覆盖需要的方法
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * The SimpleDefaultSDK recorder overrides neither this nor attachBaseContext, so for it these
     * empty bodies are what run and no flag is kept for those two hooks.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
