/*
 * Drives the app step by step from system properties. Each step goes to the bridge, the back key
 * or the control view. After each step the main looper is settled and a report prints only what is
 * new since the previous report. The counters and the front field carry state from step to step.
 * An exit call ends the run once that step's report has printed.
 */
package com.mirorix.h5pluseproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mirorix.sj.pluginimpl.SujieTestLog;
import com.mirorix.sj.utils.ResourceHelper;
import com.zhangyou.sdk.ZYSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The start: runs the app in Robolectric, its Android host, and plays the page's part.
 * mvn -q test -Dtest=AppStart -Dpage="init;login;pay {...};getDeviceInfo" [-Dactivity=MainActivity3|SujieTestLog]
 * Each step calls the CMNativeInterface method of that name (argument after the first space; a method
 * with several parameters gets it split on spaces); "back" presses the back key, "control" taps the
 * floating control view. After each step it prints the scripts the app ran in the page, the activities
 * it started and what the ZYSDK stand-in recorded.
 */
public class AppStart extends AppTestBase {

    /**
     * How many page scripts and ZYSDK records have already been printed, so each report adds only
     * the entries that came after.
     */
    private int pageSeen;
    private int recordsSeen;
    /**
     * The activity that receives the back key. showTestLog moves it to the test log screen, and
     * back returns it to the main activity.
     */
    private Activity front;

    @Test
    public void run() throws Exception {
        String activityName = System.getProperty("activity", "MainActivity");
        // MainActivity3 is only built and inspected: its loaded URL and android JS object are
        // printed, and the run returns without any page step.
        if (activityName.equals("MainActivity3")) {
            MainActivity3 screen = Robolectric.buildActivity(MainActivity3.class).setup().get();
            front = screen;
            View web = ((android.view.ViewGroup) screen.findViewById(com.ydfr.af.ydx.R.id.mldz_chufanginfo_weblayout)).getChildAt(0);
            System.out.println("MainActivity3 loads " + shadowOf((android.webkit.WebView) web).getLastLoadedUrl()
                    + " with JS object android = " + shadowOf((android.webkit.WebView) web).getJavascriptInterface("android"));
            return;
        }
        launch();
        front = activity;
        System.out.println("MainActivity loads " + shadowOf(webView()).getLastLoadedUrl());
        // The permission answer comes before the start report, so that report includes what
        // startup and the permission grant produced.
        allowPermissions();
        report("start");
        if (activityName.equals("SujieTestLog")) {
            showTestLog(new Intent(activity, SujieTestLog.class));
        }
        String page = System.getProperty("page", "");
        for (String step : page.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // A step such as 'pay {"a": 1}' gives the name pay and the text after the first space
            // as the argument. A bare 'init' gets a null argument.
            String name = step.split(" ", 2)[0];
            String arg = step.contains(" ") ? step.substring(step.indexOf(' ') + 1) : null;
            if (name.equals("back")) {
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front = activity;
            } else if (name.equals("control")) {
                tapControlView();
            } else {
                callBridge(name, arg);
            }
            // An exit during this step is still reported before the run stops, so its last scripts
            // and records print.
            Integer exit = settleCatchingExit();
            report(step);
            if (exit != null) {
                System.out.println("  process exits with status " + exit);
                return;
            }
        }
    }

    private void callBridge(String name, String arg) throws Exception {
        for (Method m : CMNativeInterface.class.getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                int n = m.getParameterTypes().length;
                // With one parameter, the whole argument is passed, spaces included. With three
                // parameters, 'init 1 a b c' gives 1, a and "b c", because split caps the pieces
                // at n and the last piece keeps any remaining spaces. Parameters left without a
                // piece stay null.
                String[] parts = arg == null ? new String[0] : n == 1 ? new String[]{arg} : arg.split(" ", n);
                Object[] args = new Object[n];
                System.arraycopy(parts, 0, args, 0, Math.min(n, parts.length));
                m.invoke(bridge, args);
                return;
            }
        }
        System.out.println("  no CMNativeInterface method " + name);
    }

    private void tapControlView() {
        if (floatingViews().isEmpty()) {
            System.out.println("  no control view shown");
        } else {
            // Only the first floating button is clicked.
            floatingViews().get(0).performClick();
        }
    }

    private void report(String step) {
        System.out.println("== " + step);
        List<String> calls = pageCalls();
        for (; pageSeen < calls.size(); pageSeen++) {
            System.out.println("  page   <- " + calls.get(pageSeen));
        }
        // startedActivities empties the queue, so each intent prints only once. Any started
        // SujieTestLog is also built and its texts shown.
        for (Intent intent : startedActivities()) {
            System.out.println("  activity " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SujieTestLog.class.getName())) {
                showTestLog(intent);
            }
        }
        List<String> records = ZYSDK.getRecords();
        for (; recordsSeen < records.size(); recordsSeen++) {
            System.out.println("  ZYSDK  <- " + records.get(recordsSeen));
        }
    }

    private void showTestLog(Intent intent) {
        front = Robolectric.buildActivity(SujieTestLog.class, intent).setup().get();
        System.out.println("  SujieTestLog shows:");
        for (String id : new String[]{"sj_log_logout", "sj_log_logout_", "sj_log_swlogin", "sj_log_swlogin_", "sj_log_sub",
                "sj_log_sub_", "sj_log_pay", "sj_log_pay_", "sj_log_life", "sj_log_life_"}) {
            // Views are found by resource name in the test log activity's package.
            TextView view = front.findViewById(ResourceHelper.getId(front, id));
            // Indents every line of multi-line text under the heading.
            System.out.println("    " + view.getText().toString().replace("\n", "\n    "));
        }
    }
}
