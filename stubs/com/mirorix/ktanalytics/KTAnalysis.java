/*
 * Stand-in for the maker's analytics service (com.mirorix.ktanalytics), which no registry here
 * serves: it keeps and logs what it was given and sends nothing.
 */
package com.mirorix.ktanalytics;

import android.app.Activity;
import android.util.Log;

public class KTAnalysis {

    private static KTAnalysis instance;

    private String appid;
    private String channel;

    public static synchronized KTAnalysis getInstance() {
        if (instance == null) {
            instance = new KTAnalysis();
        }
        return instance;
    }

    public void init(Activity activity, String appid, String channel) {
        this.appid = appid;
        this.channel = channel;
        Log.i("KTAnalysis", "init appid=" + this.appid + " channel=" + this.channel);
    }
}
