/*
 * Forwards four Application callbacks to the SJSDK singleton, each after calling super so the
 * framework has finished its own step before SJSDK runs.
 */
package com.mirorix.sj.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 应用的 Application：把 Application 的回调交给 SJSDK
 */
public class SJApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes both this Application and the base Context; this runs before onCreate, so SJSDK
        // sees the base context first.
        SJSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SJSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SJSDK.getInstance().onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SJSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
