/*
 * Sends analytics events as HTTP POSTs, each on its own new thread, carrying the event name, the
 * app id and event-specific fields. Each public method funnels into post, which does nothing
 * unless SJSDK reports analytics on and supplies a non-null URL.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;

import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SJ 打点：SDK 参数 SJ_ANALYTICS 为 true 时，在后台线程把事件和数值提交到 SJSDK.getAnalyticsURL()
 */
public class SJAnalytics {

    private static SJAnalytics instance;

    public static synchronized SJAnalytics getInstance() {
        if (instance == null) {
            instance = new SJAnalytics();
        }
        return instance;
    }

    public void init(Activity context) {
        post("init");
    }

    public void onResume(Activity context) {
        post("resume");
    }

    public void onPause(Activity context) {
        post("pause");
    }

    public void setOrder(Activity context, String orderId, String currencyType, String price) {
        post("order", "orderId", orderId, "currencyType", currencyType, "price", price);
    }

    public void setPayment(Activity context, String orderId, String payType, String currencyType, String price,
                           String productId, String productName, String productDesc, String coinNum) {
        post("payment", "orderId", orderId, "payType", payType, "currencyType", currencyType, "price", price,
                "productId", productId, "productName", productName, "productDesc", productDesc, "coinNum", coinNum);
    }

    /** keyValues: 键, 值, 键, 值...；值为 null 时以空文本提交 */
    private void post(String event, String... keyValues) {
        // Both checks run on every event, so changes to the SJSDK settings apply from the next
        // call.
        final String url = SJSDK.getInstance().getAnalyticsURL();
        if (!SJSDK.getInstance().isUseSJAnalytics() || url == null) {
            return;
        }
        // Later pairs overwrite earlier ones, and a pair keyed event or appid would replace the
        // values set here.
        final Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("appid", String.valueOf(SJSDK.getInstance().getAppID()));
        // Walks key-value pairs; an odd trailing key has no value and is dropped. Example:
        // ("orderId", "A1", "price", null) gives orderId=A1 and price="".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reply is only logged; a failed post never reaches the caller.
                Log.d("SJAnalytics", "analytics " + params.get("event") + ": " + SJHttpUtils.httpPost(url, params));
            }
        }).start();
    }
}
