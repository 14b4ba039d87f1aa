package com.mirorix.h5pluseproject;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.LogUtils;
import com.ydfr.af.ydx.R;

import java.lang.reflect.Method;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity3 extends Activity {
    private String TAG = "SJSDK";
    private LinearLayout mldzChufanginfoWeblayout;
    private ImageView icon2;

    private void initwebview() {
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
        this.mldzChufanginfoWeblayout = ((LinearLayout)this.findViewById(R.id.mldz_chufanginfo_weblayout));
        AgentWeb agent = AgentWeb.with(this).setAgentWebParent(this.mldzChufanginfoWeblayout, new LinearLayout.LayoutParams(-1, -1)).closeIndicator().setWebViewClient(new WebViewClient() {
            @TargetApi(21)
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }
        }).createAgentWeb().ready().go("http://cdn.example/game/index.html");

        try {
            Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", new Class[]{Boolean.TYPE});
            method.invoke((Object)null, new Object[]{Boolean.valueOf(0 != (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))});
        } catch (Throwable throwable) {
            if(LogUtils.isDebug()) {
                throwable.printStackTrace();
            }
        }

        CMNativeInterface androidInterface = new CMNativeInterface(agent, this);
        agent.getJsInterfaceHolder().addJavaObject("android", androidInterface);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(R.layout.activity_main);
        initwebview();
        AndroidBug5497Workaround.assistActivity(this);
        this.getWindow().getDecorView().setSystemUiVisibility(6);
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            Log.i(this.TAG, " actionBar.hide();");
            actionBar.hide();
        }

        if(Build.VERSION.SDK_INT >= 28) {
            Log.i(this.TAG, "SDK_INT--- " + Build.VERSION.SDK_INT);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            this.getWindow().setAttributes(lp);
        }

        this.getWindow().addFlags(128);
    }
}
