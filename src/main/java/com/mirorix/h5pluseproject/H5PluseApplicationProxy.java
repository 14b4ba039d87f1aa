/*
 * Application lifecycle listener that sets up the global WebView cache interceptor:
 * onProxyAttachBaseContext stores the context, and onProxyCreate builds the interceptor from it,
 * so the attach call must come first or the builder receives null.
 */
package com.mirorix.h5pluseproject;

import android.content.Context;
import android.content.res.Configuration;

import com.mirorix.sj.callinterface.IApplicationListener;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5PluseApplicationProxy implements IApplicationListener {

    private Context mContext;

    @Override
    public void onProxyCreate() {

        WebViewCacheInterceptorInst.getInstance().init(
                new WebViewCacheInterceptor.Builder(mContext));
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

        mContext = base;
    }
}
