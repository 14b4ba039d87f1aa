/*
 * Stand-in for the ZYSDK sign-in and billing SDK (com.zhangyou.sdk), which is not rebuilt here. It
 * answers through the ZYCallback codes on the main thread: init 273 success; login 546 success with a
 * LoginModel of a local stand-in account (unless a test's own call to setLoginAnswer says otherwise);
 * changeUser 547; exit 550 success; pay 819 unpaid (unless a test's own call to setPayAnswer says
 * otherwise). Role reports, events and lifecycle calls are recorded and logged.
 */
package com.zhangyou.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhangyou.sdk.api.RoleType;
import com.zhangyou.sdk.api.ZYCallback;
import com.zhangyou.sdk.model.LoginModel;
import com.zhangyou.sdk.model.OrderInfo;
import com.zhangyou.sdk.model.RoleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ZYSDK {

    private static final String TAG = "ZYSDK";
    private static final List<String> records = new ArrayList<>();
    private static ZYCallback callback;
    private static boolean paySucceeds;
    private static boolean loginFails;

    public static void init(Activity activity, ZYCallback zyCallback) {
        callback = zyCallback;
        answer("init", 273, true, null);
    }

    public static Lifecycle getLifecycle() {
        return new Lifecycle();
    }

    public static User getUser() {
        return new User();
    }

    public static Pay getPay() {
        return new Pay();
    }

    public static Event getEvent() {
        return new Event();
    }

    /** What the SDK was asked, in order. */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    /** Only a test's own call sets this; the stand-in answers every pay unpaid by default. */
    public static void setPayAnswer(boolean succeed) {
        paySucceeds = succeed;
    }

    /** Only a test's own call sets this; the stand-in signs every login in by default. */
    public static void setLoginAnswer(boolean succeed) {
        loginFails = !succeed;
    }

    private static synchronized void record(String what) {
        records.add(what);
        Log.i(TAG, what);
    }

    private static void answer(String what, final int code, final boolean succeed, final Object arg) {
        record(what);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, succeed, arg);
            }
        });
    }

    public static class User {
        public void login(Activity activity) {
            if (loginFails) {
                answer("login", 546, false, "sign-in failed (sign-in stand-in)");
                return;
            }
            String openId = "zy" + Math.abs(activity.getPackageName().hashCode());
            answer("login", 546, true, new LoginModel(openId, UUID.randomUUID().toString()));
        }

        public void changeUser(Activity activity) {
            answer("changeUser", 547, true, null);
        }

        public void exit(Activity activity) {
            answer("exit", 550, true, null);
        }

        public void reportRole(Activity activity, RoleType type, RoleInfo roleInfo) {
            record("reportRole " + type + " " + roleInfo);
        }
    }

    public static class Pay {
        public void pay(Activity activity, OrderInfo orderInfo, String notifyUrl) {
            answer("pay " + orderInfo + " notify=" + notifyUrl, 819, paySucceeds,
                    paySucceeds ? null : "unpaid (billing stand-in)");
        }
    }

    public static class Event {
        public void pushEvent(String eventName, String accountId, HashMap<String, Object> values) {
            record("pushEvent " + eventName + " account=" + accountId + " " + values);
        }
    }

    public static class Lifecycle {
        public void onStart(Activity activity) {
            record("onStart");
        }

        public void onRestart(Activity activity) {
            record("onRestart");
        }

        public void onResume(Activity activity) {
            record("onResume");
        }

        public void onPause(Activity activity) {
            record("onPause");
        }

        public void onStop(Activity activity) {
            record("onStop");
        }

        public void onDestroy(Activity activity) {
            record("onDestroy");
        }

        public void onSaveInstanceState(Activity activity, Bundle outState) {
            record("onSaveInstanceState");
        }

        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            record("onConfigurationChanged");
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            record("onActivityResult");
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            record("onRequestPermissionsResult");
        }

        public void onNewIntent(Activity activity, Intent intent) {
            record("onNewIntent");
        }
    }
}
