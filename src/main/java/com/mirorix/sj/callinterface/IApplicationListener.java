/*
 * Four hooks matching Application's attachBaseContext, onCreate, onConfigurationChanged and
 * onTerminate, each taking the arguments of the callback it matches.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期的代理，类名写在 meta-data SJ_APPLICATION_PROXY_NAME 中
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();
}
