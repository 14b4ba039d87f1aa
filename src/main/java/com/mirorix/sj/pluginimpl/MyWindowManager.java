/*
 * Shows one floating "SJ Log" button in an overlay window. createControlView returns early while a
 * button exists; a tap removes the button, clears the field and starts SujieTestLog in a new task,
 * so a later createControlView can add a fresh button.
 */
package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * 测试渠道的悬浮按钮：点击后移除按钮并打开 SujieTestLog
 */
public class MyWindowManager {

    private static MyWindowManager instance;

    private Button controlView;

    public static synchronized MyWindowManager getInstance() {
        if (instance == null) {
            instance = new MyWindowManager();
        }
        return instance;
    }

    public void createControlView(final Context context) {
        if (controlView != null) {
            return;
        }
        // SimpleDefaultSDK passes the Application here, so the button is not tied to any one
        // Activity.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        controlView = new Button(context);
        controlView.setText("SJ Log");
        controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(controlView);
                controlView = null;
                Intent intent = new Intent(context, SujieTestLog.class);
                // NEW_TASK is required when starting an Activity from a non-Activity context such
                // as the Application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE before it; both are overlay types
        // needing the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE keeps key input going to
        // the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        windowManager.addView(controlView, params);
    }
}
