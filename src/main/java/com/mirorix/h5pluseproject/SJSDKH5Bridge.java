/*
 * Maps bridge calls from the page onto the SJSDKPlugin singleton. Each public method reads a
 * callback id from index 0 of its JSON array, and some also read a string parameter from index 1.
 * buildH5BridgeModel packs the id and the AgentWeb passed in into an SJH5BridgeModel, which goes
 * to the matching plugin method. Some names differ from their targets: init calls initResult,
 * submitExtraData calls submitExtendData, RestartGame calls refresh, and CloseGame and exit both
 * call exit.
 */
package com.mirorix.h5pluseproject;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.mirorix.h5pluseproject.model.SJH5BridgeModel;
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.sj.log.Log;

import org.json.JSONArray;

/**
 * H5桥接工具类
 */
public class SJSDKH5Bridge {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set by the constructor or setAgent and returned by getAgent. The bridge methods use their
     * serverWeb argument instead.
     */
    private AgentWeb agent;
    private Context context;
    public SJSDKH5Bridge(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public void deviceInfo2JS(AgentWeb serverWeb, JSONArray args) {
        // optString returns an empty string when index 0 is absent, so a model is always built
        // even without a callback id.
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().deviceInfo2JS(model);
    }

    @JavascriptInterface
    public void init(AgentWeb serverWeb, JSONArray args) {
        Log.d(TAG, args.toString());
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().initResult(model);
    }

    @JavascriptInterface
    public void login(AgentWeb serverWeb, JSONArray args) {
        android.util.Log.i(TAG, "js2android login :0");
        String callbackId = args.optString(0);
        android.util.Log.i(TAG, "js2android logincallbackId " + callbackId);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().login(model);
    }

    @JavascriptInterface
    public void logout(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().logout(model);
    }

    @JavascriptInterface
    public void pay(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        // The payment parameters arrive as a single string at index 1 and are passed on as that
        // string.
        String params = args.optString(1);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().pay(model, params);
    }

    @JavascriptInterface
    public void submitExtraData(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        String params = args.optString(1);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().submitExtendData(model, params);
    }

    @JavascriptInterface
    public void RestartGame(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().refresh(model);
    }

    @JavascriptInterface
    public void CloseGame(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().exit(model);
    }

    @JavascriptInterface
    public void addLocalNotification(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        String params = args.optString(1);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().addLocalNotification(model, params);
    }

    @JavascriptInterface
    public void cancelAllLocalNotification(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().cancelAllLocalNotification(model);
    }

    @JavascriptInterface
    public void cancelNotificationById(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        // The notification id is read as a string from index 1; an absent entry gives an empty
        // string.
        String id = args.optString(1);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().cancelNotificationById(model, id);
    }

    @JavascriptInterface
    public void exit(AgentWeb serverWeb, JSONArray args) {
        String callbackId = args.optString(0);
        SJH5BridgeModel model = buildH5BridgeModel(serverWeb, callbackId);
        SJSDKPlugin.getInstance().exit(model);
    }

    /**
     * Each call gets a new model, so one call's callback id and web instance never replace
     * another's.
     */
    private SJH5BridgeModel buildH5BridgeModel(AgentWeb serverWeb, String callbackId) {
        SJH5BridgeModel model = new SJH5BridgeModel();
        model.setAgentWeb(serverWeb);
        model.setCallbackId(callbackId);
        return model;
    }

    public void setAgent(AgentWeb agent) {
        this.agent = agent;
    }

    public AgentWeb getAgent() {
        return agent;
    }

}
