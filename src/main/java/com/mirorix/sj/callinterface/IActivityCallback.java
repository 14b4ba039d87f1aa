/*
 * Listener with one method per Activity lifecycle or event hook, plus attachBaseContext, each
 * taking the same arguments the Activity received. ActivityCallbackAdapter supplies empty bodies
 * for all of them.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * SJSDK 转发的 Activity 回调
 */
public interface IActivityCallback {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onSaveInstanceState(Bundle outState);

    void attachBaseContext(Context base);

    /**
     * The arrays pair up by index, as in the platform permission result: grantResults[i] belongs
     * to permissions[i].
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
