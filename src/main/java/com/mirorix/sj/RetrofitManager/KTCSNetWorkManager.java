/*
 * A single lazily created instance from getnet holds no request state, so each sendRequests call
 * is independent. Exactly one of the two callbacks fires per request, chosen by whether the reply
 * body parsed into a model.
 */
package com.mirorix.sj.RetrofitManager;

import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SJHttpUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 向 SJ 服务器 (SJSDK.getSJServerURL() + path) 提交表单：在后台线程请求，结果回到主线程
 */
public class KTCSNetWorkManager {

    private static KTCSNetWorkManager instance;

    public static synchronized KTCSNetWorkManager getnet() {
        if (instance == null) {
            instance = new KTCSNetWorkManager();
        }
        return instance;
    }

    public void sendRequests(final String path, final Map<String, String> params, final KTCSNetResponse response) {
        // The path is joined directly onto the server URL, so any separating slash must come from
        // one of the two parts.
        final String url = SJSDK.getInstance().getSJServerURL() + path;
        // Each request starts its own thread; requests are neither queued nor pooled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = SJHttpUtils.httpPost(url, params);
                KTBaseResponseModel model = null;
                // Default message for a null body; replaced below if the body is not valid JSON.
                String error = "no response from " + url;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        model = new KTBaseResponseModel();
                        // optInt and optString tolerate missing keys: an absent state becomes 0
                        // and absent data an empty string, so such a reply still counts as
                        // success.
                        model.setState(json.optInt("state"));
                        model.setData(json.optString("data"));
                    } catch (Exception e) {
                        error = "bad response: " + result;
                    }
                }
                // Copied into final locals so the main-thread runnable can capture them.
                final KTBaseResponseModel responseModel = model;
                final String errorMsg = error;
                SJSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseModel != null) {
                            response.onNetResponse(responseModel);
                        } else {
                            response.onNetResponseErr(errorMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
