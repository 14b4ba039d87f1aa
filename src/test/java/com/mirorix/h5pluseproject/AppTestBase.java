/*
 * Base for Robolectric tests of the app. Before each test it points one shared server at the port
 * named in the SDK params and restores that server's settings. After each test it clears the
 * static fields of the listed app classes. Helpers start MainActivity, grant its permission
 * request, run the main looper until background threads end, and turn System.exit into a returned
 * status. Other helpers read back page scripts, parsed callbacks, floating buttons and started
 * intents from Robolectric's shadows.
 */
package com.mirorix.h5pluseproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.mirorix.sj.platform.SJSDK;
import com.ydfr.af.ydx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sjserver.SJServer;

/**
 * Runs the app as its host would: the SJ server stand-in on the port the SDK params name, the app's
 * signing certificate planted, MainActivity started from the manifest, the permission request answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The key the server is built with. A test may change server.appKey to make verification fail,
     * and the next test restores it.
     */
    static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Static in this class, which is not among the classes resetSingletons clears, so the server
     * started first serves every later test.
     */
    private static SJServer shared;

    protected SJServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected CMNativeInterface bridge;

    /** One SJ server stand-in for the whole run, on the port the SDK params name; each test gets its defaults. */
    @Before
    public void startServerAndPlantSignature() throws Exception {
        if (shared == null) {
            // The port comes from SJSERVER_URL: a URL with host:8080 gives 8080, and a URL with no
            // port gives -1.
            int port = URI.create(SJSDK.getInstance().getSDKParams().getString("SJSERVER_URL")).getPort();
            shared = new SJServer(port, APP_KEY);
            shared.start();
        }
        server = shared;
        // Because the server object is reused, any field a test may change is put back here.
        server.versionCode = 0;
        server.channelFlag = "";
        server.appKey = APP_KEY;
        Application app = RuntimeEnvironment.getApplication();
        // Gives the package info one signing certificate, so the app finds a signature when it
        // reads its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2a003020102")};
    }

    /** The app's singletons outlive a test in Robolectric's class loader: clear them for the next one. */
    @After
    public void resetSingletons() throws Exception {
        String[] classes = {"com.mirorix.sj.platform.SJSDK", "com.mirorix.h5pluseproject.plugins.SJSDKPlugin",
                "com.sj.sdk.V8SDK", "com.mirorix.sj.plugin.PluginFactory", "com.mirorix.sj.plugin.SJUser",
                "com.mirorix.sj.plugin.SJPay", "com.mirorix.sj.plugin.SJShare", "com.mirorix.sj.download.ApkUpdateUtils",
                "com.mirorix.sj.download.SpUtils", "com.mirorix.sj.pluginimpl.SimpleDefaultSDK",
                "com.mirorix.sj.pluginimpl.MyWindowManager", "com.zhangyou.sdk.ZYSDK",
                "ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst"};
        for (String name : classes) {
            // Static finals cannot be reassigned, so among them only collections are emptied.
            // Other statics become false if boolean and null otherwise.
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                if (Modifier.isFinal(f.getModifiers())) {
                    if (f.get(null) instanceof Collection) {
                        ((Collection<?>) f.get(null)).clear();
                    }
                } else {
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    /** Starts MainActivity and finds the object it registered on its WebView as CMNativeInterface. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Read back from the WebView shadow, so bridge is null if MainActivity registered nothing
        // under that name.
        bridge = (CMNativeInterface) shadowOf(webView()).getJavascriptInterface("CMNativeInterface");
        return activity;
    }

    protected WebView webView() {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.mldz_chufanginfo_weblayout)).getChildAt(0);
    }

    /** The user taps Allow on the runtime permission request. */
    protected void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The array is zero-filled, and PackageManager.PERMISSION_GRANTED is 0, so every requested
        // permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
    }

    protected MainActivity launchAndAllow() {
        launch();
        allowPermissions();
        return activity;
    }

    /** Runs the main looper until it is idle and the app's background requests (plain threads) have ended. */
    protected static void settle() {
        // Pending looper work or a live Thread-N thread causes an idle pass and restarts the quiet
        // clock. The loop returns after 100 ms with neither, or gives up after 10 s, polling every
        // 10 ms. A request thread ending at 250 ms lets it return at about 350 ms.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || requestsRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 100) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Unnamed threads get default names of the form Thread-N, so only those count. An
            // unnamed thread that never ends holds settle to its 10 s limit.
            if (thread.getName().matches("Thread-\\d+") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper with System.exit turned into an exception; returns the exit status, or null. */
    protected static Integer settleCatchingExit() {
        // checkPermission allows everything, so only exit is intercepted and the manager can later
        // be removed in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            settle();
            return null;
        } catch (RuntimeException e) {
            // The exit may arrive wrapped, for example inside a reflection or looper exception, so
            // the whole cause chain is searched. Any other exception is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) {
                    return ((ExitCalled) t).status;
                }
            }
            throw e;
        } finally {
            // Removed on every path, so later tests run without the interception.
            System.setSecurityManager(null);
        }
    }

    /**
     * Being a SecurityException, it is unchecked: it leaves System.exit through callers that
     * declare nothing and reaches the RuntimeException catch.
     */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Every script the app ran in the page, in order. */
    protected static List<String> pageCalls() {
        List<String> calls = new ArrayList<>();
        // The list is rebuilt from the whole log on each call, so it holds every script since the
        // log began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AgentWeb.JS_TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The JSON of each execCallback('...') the page got, in order. */
    protected static List<JSONObject> callbacks() {
        List<JSONObject> results = new ArrayList<>();
        for (String call : pageCalls()) {
            if (call.startsWith("execCallback('")) {
                // For execCallback('{"code":6}'), the prefix and the last two characters are cut,
                // leaving {"code":6}. Escaped quotes and then backslashes are restored before
                // parsing.
                String arg = call.substring("execCallback('".length(), call.length() - 2);
                results.add(JSON.parseObject(arg.replace("\\'", "'").replace("\\\\", "\\")));
            }
        }
        return results;
    }

    protected static JSONObject lastCallback() {
        List<JSONObject> all = callbacks();
        // null when the page has received no callback.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The floating buttons shown over the app (the test log's control view). */
    protected static List<View> floatingViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> buttons = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only Button views count, so other views added to the window manager are ignored.
            if (view instanceof Button) {
                buttons.add(view);
            }
        }
        return buttons;
    }

    protected static List<Intent> startedActivities() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // Each intent is removed as it is returned, so a call empties the queue and later calls
        // see only newer starts. Tests call it once to discard intents from launch.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }
}
