/*
 * Dialog subclass that only passes the context to the base constructor.
 */
package com.mirorix.h5pluseproject.plugins;

import android.app.Dialog;
import android.content.Context;

/**
 * 插件使用的普通对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
