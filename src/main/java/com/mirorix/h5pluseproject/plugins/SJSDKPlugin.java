/*
 * Connects an H5 game page running in AgentWeb to the SJ platform SDK. Each JS-facing method
 * stores the caller's bridge model in a field, then posts the matching SDK call, usually through
 * runOnMainThread. The listener registered in initSDK later wraps each SDK result in an
 * SJResultModel, and javaCallJSMethod serialises it with fastjson and hands it to the page's
 * execCallback function. The single shared instance keeps the last bridge per feature, the init
 * result, the current pay parameters and the device info, so each result goes to whichever bridge
 * was stored last. initSDK must run first because it sets the Activity, and initResult and login
 * coordinate through two flags so that a login requested before init ends is replayed afterwards.
 */
package com.mirorix.h5pluseproject.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.mirorix.h5pluseproject.KTCSMobileUtil;
import com.mirorix.h5pluseproject.model.SJDeviceInfo;
import com.mirorix.h5pluseproject.model.SJH5BridgeModel;
import com.mirorix.h5pluseproject.model.SJResultModel;
import com.mirorix.ktanalytics.KTAnalysis;
import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJShare;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.verify.UToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Des: SJSDK的功能集成类
 */

public class SJSDKPlugin {

    /**
     * Read only by dailogfinish, which dismisses it when it is non-null and showing.
     */
    CustomDialog customDialog;

    /**
     * Set by initSDK. Analytics, device info, payment and meta-data lookups all read it, so they
     * see null until initSDK has run.
     */
    private Activity mActivity;

    private final String URL_KEY = "game_url";
    private final String TAG = getClass().getSimpleName();

    //静态变量
    private static SJSDKPlugin mInstance = null;

    //供h5回调的bridge
    private SJH5BridgeModel mInitH5BridgeModel;
    /**
     * Also the target for the logout, auth, switch-account and generic onResult callbacks, so
     * whichever of login or switchLogin ran last receives all of those results.
     */
    private SJH5BridgeModel mLoginH5BridgeModel;
    private SJH5BridgeModel mPayH5BridgeModel;
    private SJH5BridgeModel mSwitchAccountH5BridgeModel;
    private SJH5BridgeModel mLogoutH5BridgeModel;
    private SJH5BridgeModel mShowAccountCenterH5BridgeModel;

    /**
     * Stays null until onInitResult fires; initResult uses that null to tell that init is still
     * pending.
     */
    private SJResultModel mInitResultModel;

    /**
     * Parsed by pay and kept so that onPayResult can echo the order back and report analytics. A
     * second pay call replaces it before the first call's result arrives.
     */
    private SJPayParams mSjPayParams;
    private SJDeviceInfo mSjDeviceInfo;
    /**
     * True while the page has asked for the init result but the SDK has not reported it yet; login
     * and switchLogin defer while it is set.
     */
    private boolean isJSCallInit = false;
    /**
     * Set when a login was deferred; onInitResult clears it and then calls login once.
     */
    private boolean isLoginAfterInit = false;

    private SJSDKPlugin() {
    }

    /**
     * The method is synchronized so two threads cannot both see null and create separate
     * instances. Only creation is guarded, not the fields.
     */
    public static synchronized SJSDKPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new SJSDKPlugin();
        }
        return mInstance;
    }

    /**
     * Copied into device info only if it is non-null at the moment onInitResult builds that info.
     */
    public static String webNetIP;

    /**
     * 初始化SDK
     */
    public void initSDK(Activity activity, AgentWeb agentWeb) {
        // Stored before init starts so that the listener callbacks and initAnalyticsSDK, which run
        // afterwards, have an Activity to use.
        this.mActivity = activity;
        KTCSMobileUtil.initWebIP();

        // This listener is the only route by which SDK results get back to the page. Each callback
        // wraps a code and a payload in an SJResultModel.
        SJSDK.getInstance().init(activity, 128890, "YOUR_APP_KEY", "YOUR_RSA_PRIVATE_KEY", new ISJSDKListener() {

            /*
            初始化完成回调
             */
            @Override
            public void onInitResult(int code, String msg) {
                Log.d(TAG, "js on initResult resultModel:" + msg);
                // Device info is built only here, so deviceInfo2JS sends a null result until init
                // has reported.
                initDeviceInfo(mActivity);
                mInitResultModel = buildResultModel(code, msg);
                Log.d(TAG, "js on initResult resultModel:" + mInitResultModel.toString());
                // The flag is cleared first, so a login that arrives after this point goes
                // straight to the SDK instead of being deferred again.
                isJSCallInit = false;
                // If the page has not called initResult yet, the bridge is null and the result is
                // dropped here. The stored mInitResultModel is sent later, when initResult is
                // called.
                javaCallJSMethod(mInitH5BridgeModel, mInitResultModel, true);

                Log.d(TAG, "js on initResult isLoginAfterInit:" + isLoginAfterInit);
                // 初始化前已请求登录时，初始化完成后补登录
                if (isLoginAfterInit) {
                    isLoginAfterInit = false;
                    // Uses the bridge saved by the deferred call. isJSCallInit is already false,
                    // so this call reaches SJUser.login.
                    login(mLoginH5BridgeModel);
                }
            }

            /**
             * 登录回调
             */
            @Override
            public void onLoginResult(int code, String msg) {
                // Only codes 4 and 5 are forwarded to the page; every other login code is ignored.
                if (code == 5 || code == 4) {
                    SJResultModel resultModel = buildResultModel(code, msg);
                    javaCallJSMethod(mLoginH5BridgeModel, resultModel, true);
                }

            }

            /**
             * 支付回调
             */
            @Override
            public void onPayResult(int code, String msg) {
                // The payload is built from the stored pay parameters rather than from msg, so the
                // page gets back the order it submitted. currencyAmount is the already divided
                // price: 600 sent by the page comes back as 6.0.
                if (mPayH5BridgeModel != null && null != mSjPayParams) {
                    JSONObject json = new JSONObject();
                    json.put("orderId", mSjPayParams.getOrderID());
                    json.put("currencyAmount", mSjPayParams.getPrice());
                    json.put("productId", mSjPayParams.getProductId());
                    json.put("productName", mSjPayParams.getProductName());
                    json.put("productDesc", mSjPayParams.getProductDesc());
                    json.put("productNum", mSjPayParams.getBuyNum());
                    SJResultModel resultModel = buildResultModel(code, json);
                    Log.d(TAG, "on Pay Result resultModel:" + resultModel.toString());
                    javaCallJSMethod(mPayH5BridgeModel, resultModel, false);
                }

                // Only code 12 records the payment in analytics. The price goes in as the string
                // of the divided float, for example "6.0".
                if (12 == code) {
                    if (null != mSjPayParams) {
                        SJAnalytics.getInstance().setPayment(mActivity, mSjPayParams.getOrderID(), "game", mSjPayParams.getCurrencyType(), String.valueOf(mSjPayParams.getPrice()), mSjPayParams.getProductId(),
                                mSjPayParams.getProductName(),
                                mSjPayParams.getProductDesc(),
                                String.valueOf(mSjPayParams.getCoinNum()));
                    }

                }
            }

            /**
             * 退出账号回调
             */
            @Override
            public void onLogout(int code) {
                SJResultModel logoutResultModel = buildResultModel(code, "logout");
                // Delivered through the login bridge; the bridge stored by logout is not used for
                // this result.
                javaCallJSMethod(mLoginH5BridgeModel, logoutResultModel, true);
            }

            @Override
            public void onCertificationInfo(int code, String info) {

            }

            /**
             * 授权结果回调
             */
            @Override
            public void onAuthResult(int code, UToken uToken) {
                // The UToken object itself becomes the result, so fastjson decides its JSON fields
                // from the object's getters when javaCallJSMethod serialises it.
                SJResultModel authResultModel = buildResultModel(code, uToken);
                Log.d(TAG, "on Auth Result resultModel:" + authResultModel.toString());
                javaCallJSMethod(mLoginH5BridgeModel, authResultModel, true);
            }

            /**
             * 分享结果回调
             */
            @Override
            public void onShare(int code) {

            }

            @Override
            public void onResult(int code, String msg) {
                SJResultModel logoutResultModel = buildResultModel(code, msg);
                javaCallJSMethod(mLoginH5BridgeModel, logoutResultModel, true);
            }

            @Override
            public void onSwitchAccount(int code, String msg) {
                // Only codes 5 and 9 are forwarded here, while the single-argument overload below
                // forwards every code.
                if (code == 5 || code == 9) {
                    SJResultModel switchResultModel = buildResultModel(code, msg);
                    javaCallJSMethod(mLoginH5BridgeModel, switchResultModel, true);
                }
            }

            /**
             * 切换账号回调
             */
            @Override
            public void onSwitchAccount(int code) {
                SJResultModel switchResultModel = buildResultModel(code, "switch account");
                javaCallJSMethod(mLoginH5BridgeModel, switchResultModel, true);
            }

        });
        // Called right after init is requested, not from onInitResult, so it does not wait for the
        // init callback before reading the logic channel.
        initAnalyticsSDK();
    }

    /**
     * 初始化打点SDK
     */
    private void initAnalyticsSDK() {
        // The same channel is later stored in device info.
        String logicChannel = SJSDK.getInstance().getLogicChannel();
        Log.e(TAG, "logicChannel=" + logicChannel);

        // 从meta-data中获取appid
        String appid = SDKTools.getMetaData(mActivity, "KTAnalysis_Appid");
        Log.d("H5SDK", " KTAnalysis_Appid  : " + appid);
        // A failure in analytics init is caught and only logged, so initSDK still returns
        // normally.
        try {
            KTAnalysis.getInstance().init(mActivity, appid, logicChannel);
        } catch (Exception e) {
            Log.d("H5SDK", " 打点数据异常  : " + appid);
        }
    }

    /**
     * Takes a single snapshot at init. Values such as the network type are not refreshed
     * afterwards.
     */
    private void initDeviceInfo(Activity activity) {
        mSjDeviceInfo = new SJDeviceInfo();
        mSjDeviceInfo.setNetType(String.valueOf(KTCSMobileUtil.getCurrentNetType(activity)));
        mSjDeviceInfo.setDeviceType(KTCSMobileUtil.getDeviceType());
        mSjDeviceInfo.setOsVersion(KTCSMobileUtil.getAndroidSDKVersion());
        mSjDeviceInfo.setOsType(KTCSMobileUtil.getOSType());
        mSjDeviceInfo.setCarrier(String.valueOf(KTCSMobileUtil.getProvidersName(activity)));
        mSjDeviceInfo.setDeviceRam(KTCSMobileUtil.getTotalRam(activity));
        mSjDeviceInfo.setChannel(SJSDK.getInstance().getLogicChannel());
        mSjDeviceInfo.setImei(MiroRixDeviceUtil.getDeviceID(activity));
        mSjDeviceInfo.setReal_imei(MiroRixDeviceUtil.getIMEI(activity));
        mSjDeviceInfo.setAndroidId(SDKTools.getAndroidId(activity));
        mSjDeviceInfo.setAppVersionCode(KTCSMobileUtil.getAppVersionCode(activity));
        if (webNetIP != null)
            mSjDeviceInfo.setIp(webNetIP);
    }

    /**
     * 登录
     */
    public void login(SJH5BridgeModel sjh5BridgeModel) {
        Log.i(TAG, "js2android login :1");
        // The bridge is saved before the flag check, so both the deferred path and the immediate
        // path report to this bridge.
        this.mLoginH5BridgeModel = sjh5BridgeModel;
        if (isJSCallInit) {
            Log.i(TAG, "js2android login :2");
            isLoginAfterInit = true;
        } else {
            Log.i(TAG, "js2android login :3");
            // The SDK call is posted through runOnMainThread. Its outcome comes back through
            // onLoginResult or onAuthResult.
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "js2android login :4");
                    SJUser.getInstance().login();
                }
            });

        }
    }

    /**
     * Dismisses the dialog 1300 ms later on the Timer's own thread; the timer cancels itself after
     * that single run.
     */
    private void dailogfinish() {
        if (null != customDialog && customDialog.isShowing()) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    customDialog.dismiss();
                    timer.cancel();
                }
            }, 1300);
        }

    }

    /**
     * 切换 开启帐号登录界面
     */
    public void switchLogin(SJH5BridgeModel sjh5BridgeModel) {
        Log.i(TAG, "js2android login :1");
        // Shares the login bridge and the deferral flag with login, so a switch deferred until
        // init is replayed by onInitResult as a plain login, not as switchLogin.
        this.mLoginH5BridgeModel = sjh5BridgeModel;
        if (isJSCallInit) {
            Log.i(TAG, "js2android switchLogin :2");
            isLoginAfterInit = true;
        } else {
            Log.i(TAG, "js2android switchLogin :3");
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "js2android login :4");
                    SJUser.getInstance().switchLogin();
                }
            });
        }
    }

    /**
     * 账号中心
     */
    public void showAccountCenter(SJH5BridgeModel sjh5BridgeModel) {
        this.mShowAccountCenterH5BridgeModel = sjh5BridgeModel;
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().showAccountCenter();
            }
        });
    }

    /**
     * 客户中心
     */
    public void showCustomerCenter(SJH5BridgeModel sjh5BridgeModel) {
        // This method, bindAccount and unBindAccount call SJUser directly on the calling thread,
        // unlike login and logout, which post to the main thread.
        SJUser.getInstance().showCustomerCenter();
    }

    /**
     * 绑定帐号中心
     */
    public void bindAccount(SJH5BridgeModel sjh5BridgeModel) {
        SJUser.getInstance().bindAccount();
    }

    /**
     * 解除绑定帐号中心
     */
    public void unBindAccount(SJH5BridgeModel sjh5BridgeModel) {
        SJUser.getInstance().unBindAccount();
    }

    /**
     * 注销登录
     */
    public void logout(SJH5BridgeModel sjh5BridgeModel) {
        this.mLogoutH5BridgeModel = sjh5BridgeModel;
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJUser.getInstance().logout();
            }
        });
    }

    /**
     * The host Activity has to forward each of its lifecycle callbacks to the matching method
     * below so the SDK receives them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SJSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        SJSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onDestroy() {
        SJSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        SJSDK.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        SJSDK.getInstance().onPause();
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SJSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        SJSDK.getInstance().onRestart();
    }

    public void onResume() {
        SJSDK.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        SJSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStart() {
        SJSDK.getInstance().onStart();
    }

    public void onStop() {
        SJSDK.getInstance().onStop();
    }

    public void exit(SJH5BridgeModel sjh5BridgeModel) {
        SJUser.getInstance().exit();
    }

    public void cancelAllLocalNotification(SJH5BridgeModel sjh5BridgeModel) {
    }

    public void cancelNotificationById(SJH5BridgeModel sjh5BridgeModel, String id) {
    }

    public void addLocalNotification(SJH5BridgeModel sjh5BridgeModel, String message) {
    }

    /**
     * 开启商品支付
     *
     * @param sjh5BridgeModel 支付结果回调用的bridge
     * @param payParams       支付参数json，价格以分为单位
     */
    public void pay(final SJH5BridgeModel sjh5BridgeModel, String payParams) {
        this.mPayH5BridgeModel = sjh5BridgeModel;
        // Expects a JSON object whose property names match SJPayParams. Malformed JSON makes
        // fastjson throw here, so nothing is paid or recorded.
        mSjPayParams = JSON.parseObject(payParams, SJPayParams.class);

        // The page sends prices in cents: 600 becomes 6.0, and that value is what SJPay, setOrder
        // and the onPayResult echo all receive.
        mSjPayParams.setPrice(mSjPayParams.getPrice() / 100f);

        Log.d(TAG, mSjPayParams.toString());
        SJSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SJPay.getInstance().pay(mSjPayParams);
            }
        });

        // The order is recorded in analytics on the calling thread right after the payment is
        // posted, before any pay result arrives.
        SJAnalytics.getInstance().setOrder(mActivity, mSjPayParams.getOrderID(), mSjPayParams.getCurrencyType(), String.valueOf(mSjPayParams.getPrice()));
    }

    /**
     * 分享文本
     */
    public void share(SJH5BridgeModel sjh5BridgeModel, String shareContent) {
        SJShare.getInstance().share(shareContent);
    }

    /**
     * 展示激励视频
     */
    public void showRewardedVideo(SJH5BridgeModel sjh5BridgeModel, String json) {
        SJUser.getInstance().showRewardedVideo(json);
    }

    // 发货测试

    private void sendbuy() {
        // Posts a fixed set of fields to the payment callback path and only logs the response
        // state and data, or the error message.
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_APP_ID");
        map.put("orderId", "test");
        map.put("channelOrder", "202101261430553386f61c9941.10628012");
        map.put("amount", "600");
        map.put("statue", "60051");
        map.put("sign", "hpcJ4Nz9a91P6eip3qgNsTixjUtOLgSsyNUHXsvhvVk2eqV3g34Ax5LdIYuq7ebjCan3wm5dAtJeLZAR70701EV7+TevutFDzNwrM+7bo+CxWVCDUC2I97r65xFz4o+gD00EZzfQ6Ri4R9opzSrZbpbXZfG3TFXQyCeufBoYuWg=");
        Log.d("huaweisdk", "通知发货--成功mbaseResponseModel-----" + SJSDK.getInstance().getSJServerURL());

        KTCSNetWorkManager.getnet().sendRequests("/pay/phuaweiv2021/paycallback", map, new KTCSNetResponse() {
            @Override
            public void onNetResponse(KTBaseResponseModel mbaseResponseModel) {
                Log.d("huaweisdk", "通知发货--成功mbaseResponseModel-----" + mbaseResponseModel.getState());
                Log.d("huaweisdk", "通知发货--成功mbaseResponseModel-----" + mbaseResponseModel.getData());
            }

            @Override
            public void onNetResponseErr(String msg) {
                Log.d("SJSDK", "通知发货-- failed. the error is " + msg);
            }
        });
    }


    public void refresh(SJH5BridgeModel sjh5BridgeModel) {

        String url = SDKTools.getMetaData(mActivity, URL_KEY);
        if (null != url) {
            if (!TextUtils.isEmpty(url)) {
            }
        }
    }


    /**
     * 提交用户游戏角色数据
     */
    public void submitExtendData(SJH5BridgeModel sjh5BridgeModel, String json) {
        Log.d(TAG, "submitExtendData:" + json);
        // fastjson maps the JSON properties onto SJUserExtraData by name before the data is handed
        // to SJUser.
        SJUserExtraData userExtraData = JSON.parseObject(json, SJUserExtraData.class);
        SJUser.getInstance().submitExtraData(userExtraData);
    }

    /**
     * 链接跳转
     */
    public void linkJump(SJH5BridgeModel sjh5BridgeModel, String json) {
        SJUser.getInstance().linkJump(json);
    }

    /**
     * 获取设备相关信息
     */
    public void deviceInfo2JS(SJH5BridgeModel sjh5BridgeModel) {
        // Always reports code 0 with mSjDeviceInfo, which is null before init has reported. The
        // caller's bridge is used directly and not stored.
        SJResultModel sjResultModel = new SJResultModel();
        sjResultModel.setCode(0);
        sjResultModel.setResult(mSjDeviceInfo);

        javaCallJSMethod(sjh5BridgeModel, sjResultModel, false);
    }

    /**
     * 将初始化结果回调给js，未初始化完成时先记下
     */
    public void initResult(SJH5BridgeModel sjh5BridgeModel) {
        this.mInitH5BridgeModel = sjh5BridgeModel;
        Log.e(TAG, "mInitH5BridgeModel 的值是" + mInitH5BridgeModel);
        Log.e(TAG, "mInitResultModel 的值是" + mInitResultModel);
        // If the page asks before init ends, the flag is set and the bridge is kept for
        // onInitResult to use. If it asks afterwards, the stored result is sent at once.
        if (null == mInitResultModel) {
            isJSCallInit = true;
            Log.e(TAG, "mInitResultModel 是" + mInitResultModel + "所以if");
        } else {
            isJSCallInit = false;
            Log.e(TAG, "mInitResultModel 是" + mInitResultModel + "所以else");
            javaCallJSMethod(sjh5BridgeModel, mInitResultModel, true);
        }
    }

    /**
     * result can be a String, a JSONObject or a UToken; javaCallJSMethod serialises whichever was
     * set.
     */
    private SJResultModel buildResultModel(int code, Object result) {
        SJResultModel resultModel = new SJResultModel();
        resultModel.setCode(code);
        resultModel.setResult(result);
        return resultModel;
    }


    /**
     * 将结果以json回调到JS层
     *
     * @param sjH5BridgeModel  回调用的bridge
     * @param result           回调结果
     * @param responseCallback 未使用
     */
    private void javaCallJSMethod(final SJH5BridgeModel sjH5BridgeModel, final SJResultModel result, boolean responseCallback) {

        // A null bridge means the page never registered for this feature. The result is dropped
        // here and is not queued.
        if (null == sjH5BridgeModel) {
            Log.d(TAG, "javaCallJSMethod sjH5BridgeModel is null");
            return;
        }

        String resultStr = JSON.toJSONString(result);
        Log.d(TAG, "javaCallJSMethod result is " + resultStr);
        // Calls the page's global execCallback function with the JSON string as its only argument.
        // Every feature shares this one function, so the page has to tell results apart by their
        // content.
        sjH5BridgeModel.getAgentWeb().getJsAccessEntrace().quickCallJs("execCallback", resultStr);
    }


}
