/*
 * Robolectric checks on what surrounds the game page, built on the AppTestBase helpers. One test
 * opens the test-log screen from the floating control and reads which SDK calls and lifecycle
 * callbacks it shows; another matches the ZYSDK stub's record list against a fixed lifecycle
 * order. Two tests use a local HttpServer that echoes the path and counts hits, so a request that
 * adds no hit was answered from cache.
 */
package com.mirorix.h5pluseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirorix.sj.pluginimpl.SujieTestLog;
import com.mirorix.sj.pluginimpl.SimpleDefaultSDK;
import com.sun.net.httpserver.HttpServer;
import com.ydfr.af.ydx.R;
import com.zhangyou.sdk.ZYSDK;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/** The screens and parts around the page: the test log, the web cache, MainActivity3, the H5+ bridge. */
public class ScreensTest extends AppTestBase {

    @Test
    public void theControlViewOpensTheTestLogWithWhatTheSdkWasAsked() {
        launchAndAllow();
        bridge.logout();
        bridge.pay("{\"orderID\":\"o-9\",\"price\":100}");
        bridge.submitExtraData("{\"dataType\":3,\"roleID\":\"r2\"}");
        settle();
        // Pausing and stopping here gives the log onPause and onStop to show as true.
        controller.pause().stop();
        // The result is dropped; the get(0) below relies on the click's intent being first in the
        // next list.
        startedActivities();

        floatingViews().get(0).performClick();
        // The floating control is gone while the log is open; the back key at the end brings
        // exactly one back.
        assertTrue(floatingViews().isEmpty());
        Intent intent = startedActivities().get(0);
        assertEquals(SujieTestLog.class.getName(), intent.getComponent().getClassName());
        SujieTestLog log = Robolectric.buildActivity(SujieTestLog.class, intent).setup().get();
        assertEquals("OK", ((TextView) log.findViewById(R.id.sj_log_logout_)).getText().toString());
        assertEquals(log.getResources().getColor(R.color.sj_green),
                ((ColorDrawable) log.findViewById(R.id.sj_log_logout).getBackground()).getColor());
        assertEquals("", ((TextView) log.findViewById(R.id.sj_log_swlogin_)).getText().toString());
        // The page sent price 100 and the log shows 1.0, so the price is divided by 100 on the way
        // to the SDK.
        assertTrue(((TextView) log.findViewById(R.id.sj_log_pay_)).getText().toString().contains("\"orderID\":\"o-9\",\"price\":1.0"));
        assertTrue(((TextView) log.findViewById(R.id.sj_log_sub_)).getText().toString().contains("\"roleID\":\"r2\""));
        String life = ((TextView) log.findViewById(R.id.sj_log_life_)).getText().toString();
        // onNewIntent stays false because this test delivers no new intent.
        assertTrue(life, life.contains("onPause = true") && life.contains("onStop = true")
                && life.contains("onRequestPermissionResult = true") && life.contains("onNewIntent = false"));

        log.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(log.isFinishing());
        assertEquals(1, floatingViews().size());
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        launchAndAllow();
        controller.newIntent(new Intent());
        activity.onActivityResult(7, 0, null);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Robolectric's restart() runs onRestart and then onStart, which is why both follow onStop
        // below.
        controller.pause().resume().pause().saveInstanceState(new Bundle()).stop().restart().destroy();
        assertTrue(SimpleDefaultSDK.getInstance().getBean().isOnNewIntent());
        assertTrue(SimpleDefaultSDK.getInstance().getBean().isOnActivityResult());
        assertTrue(SimpleDefaultSDK.getInstance().getBean().isOnConfigurationChanged());
        assertTrue(SimpleDefaultSDK.getInstance().getBean().isOnRestart());
        assertTrue(SimpleDefaultSDK.getInstance().getBean().isOnSaveInstanceState());
        // The list begins at init, so lifecycle calls made during the launch itself are not
        // recorded.
        assertEquals(Arrays.asList("init", "onNewIntent", "onActivityResult", "onConfigurationChanged", "onPause", "onResume",
                "onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart", "onDestroy"), ZYSDK.getRecords());
    }

    /** Serves each request's path as its body and counts the requests. */
    private static HttpServer fileServer(final AtomicInteger hits) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back with
        // getAddress().getPort().
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
            // The length is the UTF-8 byte count of the path, so /game/main.js sends 13 bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        return files;
    }

    private static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), "UTF-8");
    }

    @Test
    public void mainActivityServesCacheableFilesFromDiskButNotHtml() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer files = fileServer(hits);
        try {
            launchAndAllow();
            WebViewClient client = shadowOf(webView()).getWebViewClient();
            String base = "http://127.0.0.1:" + files.getAddress().getPort();
            // The first fetch reaches the server, so hits becomes 1 and the body is the echoed
            // path.
            assertEquals("/game/main.js", read(client.shouldInterceptRequest(webView(), base + "/game/main.js").getData()));
            // A plain GET to the same URL that is not for the main frame, so the request overload
            // is asked too.
            WebResourceRequest request = new WebResourceRequest() {
                public Uri getUrl() {
                    return Uri.parse(base + "/game/main.js");
                }

                public boolean isForMainFrame() {
                    return false;
                }

                public boolean isRedirect() {
                    return false;
                }

                public boolean hasGesture() {
                    return false;
                }

                public String getMethod() {
                    return "GET";
                }

                public Map<String, String> getRequestHeaders() {
                    return new HashMap<>();
                }
            };
            assertEquals("/game/main.js", read(client.shouldInterceptRequest(webView(), request).getData()));
            // Still one hit: the second answer came from what the first fetch stored.
            assertEquals(1, hits.get());
            // Null leaves the load to the WebView; the count staying at 1 shows neither the page
            // nor the /api path was fetched here.
            assertNull(client.shouldInterceptRequest(webView(), base + "/game/index.html"));
            assertNull(client.shouldInterceptRequest(webView(), base + "/api/login"));
            assertEquals(1, hits.get());
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void theApplicationProxyStartsTheCacheWithHtmlCached() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer files = fileServer(hits);
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/index.html";
            // Two interceptRequest calls but one hit, so the second is answered from the cache,
            // HTML included, with no activity launched.
            assertNotNull(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            assertEquals("/index.html", read(WebViewCacheInterceptorInst.getInstance().interceptRequest(url).getData()));
            assertEquals(1, hits.get());
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void mainActivity3LoadsItsGameWithTheBridgeAsAndroid() {
        // Built directly, without launchAndAllow.
        MainActivity3 screen = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // The game WebView is expected as the first child of this container.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.mldz_chufanginfo_weblayout)).getChildAt(0);
        assertEquals("http://cdn.example/game/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof CMNativeInterface);
    }

    @Test
    public void theH5PlusBridgeTakesCallbackIdsAndParamsFromAnArray() throws Exception {
        launchAndAllow();
        SJSDKH5Bridge h5 = new SJSDKH5Bridge(bridge.getAgent(), activity);
        // The callback id is element 0 of the array; for pay, element 1 is the order JSON as a
        // string.
        h5.init(bridge.getAgent(), new JSONArray("[\"cb1\"]"));
        h5.pay(bridge.getAgent(), new JSONArray("[\"cb2\", \"{\\\"orderID\\\":\\\"o-5\\\",\\\"price\\\":250}\"]"));
        settle();
        // init's callback comes first with code 1; price 250 comes back as currencyAmount 2.5.
        assertEquals(1, callbacks().get(0).getIntValue("code"));
        assertEquals(2.5, lastCallback().getJSONObject("result").getDoubleValue("currencyAmount"), 0);
    }
}
