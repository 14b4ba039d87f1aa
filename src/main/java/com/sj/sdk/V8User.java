/*
 * Adapts SJSDK's user interface to V8SDK, passing the activity given at construction to the shared
 * V8SDK instance for each supported call.
 */
package com.sj.sdk;

import android.app.Activity;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.SJUserAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.utils.Util;

public class V8User extends SJUserAdapter {

    /**
     * Names answered by isSupportMethod; each has an override below that delegates to V8SDK.
     */
    private String[] supportedMethods = new String[]{"login", "logout", "switchLogin", "exit", "submitExtraData","linkJump"};

    private Activity context;

    /**
     * Constructing this adapter also runs V8SDK initialisation and lifecycle forwarding for the
     * given activity.
     */
    public V8User(Activity context) {
        this.context = context;
        Log.e("V8SDKUser", "YiQiUser-=---KKUser_context"+context);
        V8SDK.getInstance().initCallbackForUser(context);
    }

    @Override
    public void login() {
        V8SDK.getInstance().login(context);
    }


    @Override
    public void logout() {
        V8SDK.getInstance().logout(context);
    }

    @Override
    public void switchLogin() {
        // The stored activity is not passed here; V8SDK takes one from SJSDK.
        V8SDK.getInstance().switchLogin();
    }

    @Override
    public void exit() {
        V8SDK.getInstance().exit(context);
    }

    @Override
    public void submitExtraData(SJUserExtraData data) {
        V8SDK.getInstance().submitGameData(data,context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Util.contain(supportedMethods, methodName);
    }

    @Override
    public void linkJump(String urlstr) {
        V8SDK.getInstance().linkJump(context,urlstr);
    }
}
