/*
 * Reports an install and checks for a newer version with HTTP POSTs, using the activity, appId,
 * pchannel and callback stored by init; init must run first, since both calls read the activity
 * for the version code. updateStatistics sends installParams plus a device id on a new thread and
 * only logs the reply. checkUpdate sends installParams on a new thread, compares the server
 * versionCode with the installed one, then switches to the main thread through
 * SJSDK.runOnMainThread to open the link and report the result.
 */
package com.mirorix.sj.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.utils.SJHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用更新：上报本次安装，向更新地址查询最新版本；有更新时打开下载链接
 */
public class ApkUpdateUtils {

    private static final String TAG = "ApkUpdateUtils";
    /**
     * Created lazily under the class lock; the fields below belong to this one shared instance.
     */
    private static ApkUpdateUtils instance;

    private Activity activity;
    private String appId;
    private String pchannel;
    private UpdateCallback callback;

    public static synchronized ApkUpdateUtils getInstance() {
        if (instance == null) {
            instance = new ApkUpdateUtils();
        }
        return instance;
    }

    /**
     * Overwrites any earlier values; checkUpdate later calls this callback, so it must be
     * non-null.
     */
    public void init(Activity activity, String appId, String pchannel, UpdateCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.pchannel = pchannel;
        this.callback = callback;
    }

    /**
     * 上报本次安装
     */
    public void updateStatistics(final String url) {
        // Null or empty url: nothing is sent and no thread starts.
        if (SDKTools.isNullOrEmpty(url)) {
            return;
        }
        // Built on the calling thread, so the package lookup runs there rather than on the worker.
        final Map<String, String> params = installParams();
        params.put("deviceid", MiroRixDeviceUtil.getDeviceID(activity));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "update statistics: " + SJHttpUtils.httpPost(url, params));
            }
        }).start();
    }

    /**
     * 服务器应答 {"state":1,"data":{"versionCode":..,"url":..}}；版本号大于本应用时打开链接并回调 true，
     * 否则（含没有地址或请求失败）回调 false
     */
    public void checkUpdate(final String url) {
        final Map<String, String> params = installParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String link = null;
                try {
                    if (!SDKTools.isNullOrEmpty(url)) {
                        JSONObject reply = new JSONObject(SJHttpUtils.httpPost(url, params));
                        JSONObject data = reply.optJSONObject("data");
                        // Example: installed versionCode 12 and reply
                        // {"state":1,"data":{"versionCode":13,"url":"u"}} set link to "u"; a reply
                        // versionCode of 12, or state 0, leaves link null.
                        if (reply.optInt("state") == 1 && data != null
                                && data.optInt("versionCode") > Integer.parseInt(params.get("versionCode"))) {
                            link = data.optString("url");
                        }
                    }
                } catch (Exception e) {
                    // A failed request or reply text that is not a JSON object ends here with link
                    // still null, so the callback still runs, with false.
                    Log.e(TAG, "check update failed: " + e);
                }
                // Copied into a final local so the main-thread Runnable can capture it.
                final String downloadUrl = link;
                SJSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadUrl != null) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                        }
                        // Runs in every case, including an empty url or a failed check.
                        callback.onUpdateCallback(downloadUrl != null);
                    }
                });
            }
        }).start();
    }

    private Map<String, String> installParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("pchannel", pchannel);
        // Stays 0 if the package lookup fails, so any positive server versionCode then counts as
        // newer.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("versionCode", String.valueOf(versionCode));
        return params;
    }
}
