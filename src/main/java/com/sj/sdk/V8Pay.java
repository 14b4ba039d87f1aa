package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;
import com.mirorix.sj.log.Log;

/**
 * Pay plugin. Every order is handed to the V8SDK singleton with the activity given at construction.
 */
public class V8Pay implements IPay {

    private Activity context;

    public V8Pay(Activity context) {
        this.context = context;
        Log.e("V8SDKPay", "V8Pay_context" + context);
    }

    @Override
    public void pay(SJPayParams data) {
        V8SDK.getInstance().pay(data, context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }
}
