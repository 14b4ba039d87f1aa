/*
 * Hosts a full-screen WebView game page and connects it to the SJ SDK. onCreate first sets up the
 * shared cache interceptor. It then builds an AgentWeb view, loads a URL taken from manifest
 * meta-data, and exposes a CMNativeInterface object to page scripts. The result of that object's
 * getAgent() goes to the SJSDKPlugin singleton. Most lifecycle callbacks forward to SJSDKPlugin,
 * or to SJSDK, right after their super call. The window stays immersive: the title, status,
 * navigation and action bars are hidden in onCreate, and the immersive flags are reapplied
 * whenever focus returns.
 */
package com.mirorix.h5pluseproject;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.utils.SDKTools;
import com.ydfr.af.ydx.R;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class MainActivity extends Activity {

    private String TAG = "SJSDK";
    private LinearLayout layout;
    /**
     * Created in onCreate. onBackPressed sets it to null when the page has no history left, which
     * also makes onDestroy skip the web lifecycle teardown.
     */
    private AgentWeb mAgentWeb;
    private ImageView icon;
    private LinearLayout mldzChufanginfoWeblayout;
    private LinearLayout mldz_chufanginfo_weblayout0;
    private ImageView mldz_chufanginfo_weblayout1;
    private ImageView icon2;
    private boolean isActive;


    /**
     * Manifest meta-data key read by getUrl; a non-empty value replaces the bundled start page.
     */
    private final String URL_KEY = "game_url";

    // 按屏幕高度调整首屏图片尺寸
    private void autoImageviewSize() {
        mldz_chufanginfo_weblayout1 = findViewById(R.id.mldz_chufanginfo_weblayout1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // This is integer division, so p is 0 for any screen taller than wide. Such screens take
        // the first branch, and only screens at least as wide as tall (p >= 1) reach the second. p
        // is an int and can never equal 9/16, so one branch always runs.
        int p = widthPixels / heightPixels;
        if(p< 9f/16f){
            Log.i(TAG,"widthPixels = " + widthPixels+",heightPixels = " +heightPixels);
            Log.i(TAG,"widthPixels /heightPixels= " + p);
            ViewGroup.LayoutParams params = mldz_chufanginfo_weblayout1.getLayoutParams();
            // The width is the 9:16 width for this height, floored to a multiple of ten, plus 50.
            // For example, 1080x1920 gives round(1080.0) = 1080, so the view is 1130 wide and 1920
            // + 50 = 1970 high.
            params.width = (int) (Math.round(heightPixels * 9 / 16.0) / 10 * 10)+50;
            params.height = heightPixels / 10 * 10+50;
            Log.i(TAG,"params.width  = "+params.width +"," +
                    "   params.height = " +params.height);
            mldz_chufanginfo_weblayout1.setLayoutParams(params);
        } else if(p>9f/16f){
            ViewGroup.LayoutParams params = mldz_chufanginfo_weblayout1.getLayoutParams();
            // For example, 1920x1080 gives round(607.5) = 608. Then 608/10*11 = 660 wide and
            // 1080/10*11 = 1188 high, roughly 110% of the 9:16 size.
            params.width = (int) (Math.round(heightPixels * 9 / 16.0) / 10 * 11);
            params.height = heightPixels / 10 * 11;
            Log.i(TAG,"params.width  = "+params.width +"," +
                    "   params.height = " +params.height);
            mldz_chufanginfo_weblayout1.setLayoutParams(params);
        }

    }

    /**
     * Returns the meta-data value for URL_KEY, or the asset page plus5test.html when that value is
     * null or empty.
     */
    private String getUrl(Activity activity) {
        String out = "file:///android_asset/plus5test.html";
        String metaDataUrl = SDKTools.getMetaData(activity, URL_KEY);
        if (metaDataUrl == null || TextUtils.isEmpty(metaDataUrl)) {
            metaDataUrl = out;
        }
        return metaDataUrl;
    }

    /**
     * Does nothing for a null view. Otherwise it replaces the view's client with one that sends
     * each resource request, and each URL the page navigates to, through the shared cache
     * interceptor. Returning true from shouldOverrideUrlLoading stops the WebView from loading
     * that URL itself.
     */
    private void initWebViewcacche(final WebView webview) {
        if (webview == null) {
            return;
        }
        webview.setWebViewClient(new WebViewClient() {
            @Nullable
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.i(TAG, "shouldInterceptRequest" + webview + "======vaew======" + request.toString()
                        + "===RequestHeaders====" +"" + request.getRequestHeaders().toString());
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "oshouldOverrideUrlLoading" + webview + "======vaew======" + url);
                WebViewCacheInterceptorInst.getInstance().loadUrl(view, url);
                return true;
            }

        });
    }

    /**
     * The title and fullscreen window settings come before setContentView, because a window
     * feature can only be requested before content is added.
     */
    public void onCreate(@SuppressLint({"NewApi", "LocalSuppress"}) Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示程序的标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //不显示程序的状态栏
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main0);
        mldz_chufanginfo_weblayout0 = findViewById(R.id.mldz_chufanginfo_weblayout0);
        // The interceptor is initialised before the WebView is built. The html extension is
        // removed from its cache extension config, so only the other listed file types are handled
        // as cacheable.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        cacheExtensionConfig.removeExtension("html");
        builder.setCacheExtensionConfig(cacheExtensionConfig);
        WebViewCacheInterceptorInst.getInstance().init(builder);

        mldzChufanginfoWeblayout = findViewById(R.id.mldz_chufanginfo_weblayout);
        mldzChufanginfoWeblayout.setBackgroundColor(Color.BLACK);
        // The WebView fills mldz_chufanginfo_weblayout with no progress indicator. Each finished
        // page load hides the mldz_chufanginfo_weblayout0 view. The start URL gets the current
        // time in milliseconds as its v query parameter, so it differs on every launch.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mldzChufanginfoWeblayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mldz_chufanginfo_weblayout0.setVisibility(View.GONE);
                    }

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
                })
                .createAgentWeb()
                .ready()
                .go(getUrl(MainActivity.this) + "?v=" + Calendar.getInstance().getTimeInMillis());

        try {
            // setWebContentsDebuggingEnabled is static, so it is invoked through reflection with a
            // null receiver. Debugging is on only for debuggable builds. Any Throwable is
            // swallowed and printed only when AgentWeb logging is in debug mode.
            Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            method.invoke(null, 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Throwable throwable) {
            if(LogUtils.isDebug()){
                throwable.printStackTrace();
            }
        }
        // A single CMNativeInterface instance is both registered for scripts under the name
        // CMNativeInterface and used to initialise SJSDKPlugin.
        CMNativeInterface agent = new CMNativeInterface(mAgentWeb, this);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("CMNativeInterface", agent);
        //开放jAVA类给web使用
        SJSDKPlugin.getInstance().initSDK(this, agent.getAgent());
        SJSDKPlugin.getInstance().onCreate(savedInstanceState);
        Log.i(TAG,"MainActivity getLoacalBitmapByAssets time: "+System.currentTimeMillis());
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing instance was reused, so this one
        // finishes. The WebView and SDK setup above has already run by this point; only the window
        // changes below are skipped.
        int flags = this.getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT"); //原活动已存在
            this.finish();
        } else {

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);

            ActionBar actionBar = this.getActionBar();
            if (actionBar != null) {
                Log.i(TAG, " actionBar.hide();");
                actionBar.hide();
            }

            // On Android P and later, content extends into short-edge display cutouts.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                Log.i(TAG, "SDK_INT--- " + android.os.Build.VERSION.SDK_INT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            AndroidBug5497Workaround.assistActivity(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SJSDKPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed runs first. If the WebView cannot go back, mAgentWeb is cleared and the
     * activity finishes. SJSDK is told of the back press in either case.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, "onBackPressed ");
        if (mAgentWeb != null && !mAgentWeb.back()) {
            mAgentWeb = null;
            finish();
        }
        SJSDK.getInstance().onBackPressed();
    }

    /**
     * SJSDKPlugin sees the new configuration before the framework does. An exception from super is
     * caught and printed instead of propagating.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        SJSDKPlugin.getInstance().onConfigurationChanged(newConfig);
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

        SJSDKPlugin.getInstance().onDestroy();
    }

    /**
     * The back key is consumed without calling super, and SJUser.exit is posted through
     * SJSDK.runOnMainThread instead. All other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown ");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    SJUser.getInstance().exit();
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SJSDKPlugin.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        super.onPause();
        SJSDKPlugin.getInstance().onPause();
    }

    /**
     * Unlike most callbacks, permission results go to SJSDK rather than SJSDKPlugin.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SJSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        super.onRestart();
        SJSDKPlugin.getInstance().onRestart();
    }

    public void onResume() {
        super.onResume();
        SJSDKPlugin.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SJSDKPlugin.getInstance().onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        SJSDKPlugin.getInstance().onStart();
    }

    protected void onStop() {
        super.onStop();
        SJSDKPlugin.getInstance().onStop();
    }

    /**
     * Immersive sticky mode needs API 19. It is reapplied every time the window regains focus,
     * because the system bars can reappear while focus is elsewhere.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SJSDK.getInstance().onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Returns true only when the top activity of the most recent running task belongs to this
     * package. An empty task list gives false.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cpn.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }
}
