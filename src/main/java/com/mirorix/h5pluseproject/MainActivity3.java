/*
 * A simpler WebView host with no SDK lifecycle forwarding. initwebview sets up the cache
 * interceptor with its default settings and loads a fixed remote game page in an AgentWeb view. It
 * also enables WebView debugging for debuggable builds and exposes a CMNativeInterface object to
 * page scripts under the name android. onCreate inflates activity_main before calling initwebview,
 * because the layout lookup inside it needs that view. It then applies the same immersive, cutout
 * and keep-screen-on window settings as MainActivity.
 */
package com.mirorix.h5pluseproject;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
        // It uses the default Builder, so unlike MainActivity the html extension stays in the
        // cache config.
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
        this.mldzChufanginfoWeblayout = this.findViewById(R.id.mldz_chufanginfo_weblayout);
        // Both shouldInterceptRequest overloads route to the shared interceptor: the request form
        // on Lollipop and later, the URL form before that.
        AgentWeb agent = AgentWeb.with(this).setAgentWebParent(this.mldzChufanginfoWeblayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).closeIndicator().setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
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
            // Reflective static call with a null receiver. Debugging is enabled only for
            // debuggable builds, and any failure is swallowed.
            Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            method.invoke(null, 0 != (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Throwable throwable) {
            if(LogUtils.isDebug()) {
                throwable.printStackTrace();
            }
        }

        CMNativeInterface androidInterface = new CMNativeInterface(agent, this);
        // The object's script name here is android, not CMNativeInterface as in MainActivity.
        agent.getJsInterfaceHolder().addJavaObject("android", androidInterface);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature comes after super.onCreate here, but still before setContentView,
        // which is the call it has to precede.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_main);
        initwebview();
        AndroidBug5497Workaround.assistActivity(this);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            Log.i(this.TAG, " actionBar.hide();");
            actionBar.hide();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.i(this.TAG, "SDK_INT--- " + Build.VERSION.SDK_INT);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
