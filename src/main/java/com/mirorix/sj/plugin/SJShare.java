/*
 * Shares text through the system chooser, using the Activity captured from SJSDK at init; before
 * init, or if SJSDK had no context then, share does nothing.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;
import android.content.Intent;

import com.mirorix.sj.platform.SJSDK;

/**
 * 分享：用系统的分享面板分享页面给的文本
 */
public class SJShare {

    private static SJShare instance;

    private Activity context;

    public static synchronized SJShare getInstance() {
        if (instance == null) {
            instance = new SJShare();
        }
        return instance;
    }

    public void init() {
        context = SJSDK.getInstance().getContext();
    }

    public void share(String text) {
        if (context == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the heading to the system.
        context.startActivity(Intent.createChooser(send, null));
    }
}
