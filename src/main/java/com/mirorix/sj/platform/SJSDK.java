/*
 * Central singleton of a game SDK that sits between the host application, its activities and the
 * game code. The application hooks (onAppAttachBaseContext and the rest) load the configuration
 * (developInfo) and metadata Bundle and create the proxy and game application listeners by
 * reflection. The game then calls init, which reads that metadata, so the application hooks are
 * expected to run first. After an optional permission check, init gathers device info, starts the
 * async IP and channel-flag requests, runs the update check, and initializes the user, pay and
 * share plugins only when no update is pending. Activity lifecycle calls go to the registered
 * activity callbacks, and result callbacks go to every registered ISJSDKListener, some with extra
 * steps such as token verification or closing the pay dialog.
 */
package com.mirorix.sj.platform;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJBaseInfo;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.callinterface.IActivityCallback;
import com.mirorix.sj.callinterface.IApplicationListener;
import com.mirorix.sj.callinterface.IPermissionCallBack;
import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.callinterface.IScreenshotListener;
import com.mirorix.sj.download.ApkUpdateUtils;
import com.mirorix.sj.download.SpUtils;
import com.mirorix.sj.download.UpdateCallback;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.plugin.PluginFactory;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJShare;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.pluginimpl.SimpleDefaultSDK;
import com.mirorix.sj.utils.CheckPermissionUtil;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.verify.SJVerify;
import com.mirorix.sj.verify.UToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SJSDK {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static SJSDK instance;

    /**
     * Log tag, taken from the simple class name.
     */
    private String TAG = SJSDK.class.getSimpleName();

    /**
     * Returns the Bundle that onAppAttachBaseContext loads; it is null before that hook runs.
     */
    public Bundle getMetaData() {
        return metaData;
    }

    private Bundle metaData;
    /**
     * Prefix added to class names in metadata that start with a dot, so ".Foo" becomes
     * "com.sj.sdk.Foo" in newApplicationInstance.
     */
    private static final String DEFAULT_PKG_NAME = "com.sj.sdk";
    //handler for main thread.
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Game listeners, added through setSDKListener without duplicates; each result method below
     * notifies all of them in the order they were added.
     */
    private List<ISJSDKListener> listeners = new ArrayList<>();

    /**
     * Filled on each onAppAttachBaseContext, proxy applications first and the game application
     * last, so the game application gets each application callback after the proxies.
     */
    private List<IApplicationListener> applicationListeners;
    /**
     * Activity callbacks added by setActivityCallback; every forwarded lifecycle call walks this
     * list in the order the callbacks were added.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);


    private String sj_extension = "";

    /**
     * Both user IDs are set by onAuthResult when a token check succeeds; they stay null until
     * then.
     */
    private String sdkUserID = null;
    private String sjUserID = null;

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    /**
     * Besides setSdkToken, onLoginResult fills this from the login message for one specific
     * channel.
     */
    private String sdkToken = null;

    /**
     * Filled asynchronously from the gameinit response; until that arrives, getCurrChannel falls
     * back to getPChannel.
     */
    private String channel_flag = null;
    /**
     * Read from the metadata key LOGIC_CHANNEL_CPS; when non-empty it takes priority over every
     * other channel source in getLogicChannel.
     */
    private String cps_channel = null;

    public String getNetIP() {
        return netIP;
    }

    public void setNetIP(String netIP) {
        this.netIP = netIP;
    }

    /**
     * Starts empty and is set later by the background request in initWebIP, so early readers can
     * see "".
     */
    private String netIP = "";

    private Activity context;
    private Application application;
    private String pchannel = null;
    /**
     * Set from the gameinit response together with channel_flag.
     */
    private String sj_channel = null;   //KEY: sj_channel
    private int channel;

    public boolean isTestUrl() {
        return isTestUrl;
    }

    /**
     * Changed only as a side effect of getSJServerURL when SJSERVER_URL is configured; it keeps
     * its previous value when the built-in default URL is used.
     */
    private boolean isTestUrl;

    public void setTestUrl(boolean testUrl) {
        isTestUrl = testUrl;
    }

    private SJSDKParams developInfo;

    private IScreenshotListener mSlistener;

    /**
     * Only a case-insensitive "true" enables analytics; a missing key, null configuration or any
     * other text gives false.
     */
    public boolean isUseSJAnalytics() {
        if (developInfo != null && developInfo.contains("SJ_ANALYTICS")) {
            // 获取sj_analytics,判断配置文件中是否有此字段
            String useSJAnalytics = developInfo.getString("SJ_ANALYTICS");
            return "true".equalsIgnoreCase(useSJAnalytics);
        }
        return false;
    }

    /**
     * Returns 0 when there is no configuration or no sub-channel key.
     */
    public int getSubChannel() {
        if (developInfo != null && developInfo.contains("SJ_Sub_Channel")) {
            return developInfo.getInt("SJ_Sub_Channel");
        }else{
            return 0;
        }
    }

    /**
     * A configured SJ_APPID wins over the value the game passed to init: with SJ_APPID 100 and a
     * passed 5 this returns 100. It returns 0 before init if nothing is configured.
     */
    public int getAppID() {
        return
        developInfo != null && developInfo.contains("SJ_APPID") ?
                developInfo.getInt("SJ_APPID") :
                mGamePassedAppid;
    }

    /**
     * Same precedence as getAppID: the configured key first, then the key the game passed to init,
     * which stays null before init.
     */
    public String getAppKey() {
        return
        developInfo != null && developInfo.contains("SJ_APPKEY") ?
                developInfo.getString("SJ_APPKEY")
                : mGamePassedAppkey;
    }

    /**
     * Configured private key first, otherwise the one passed to init.
     */
    public String getPrivateKey() {
        return
        developInfo != null && developInfo.contains("SJ_PRIVATEKEY") ?
                developInfo.getString("SJ_PRIVATEKEY")
                : mGamePassedPrivateKey;
    }

    public String getVersion() {
        if (developInfo != null && developInfo.contains("SJ_Version")) {
            String version = developInfo.getString("SJ_Version");
            // An empty configured version is treated like a missing one, so callers always get a
            // non-null string.
            if (version != null && !version.equals("")) {
                return version;
            }
        }
        return "";
    }

    /**
     * Without SJ_Channel this returns the built-in default channel name, which init compares
     * against to decide whether to start the default SDK.
     */
    public String getPChannel(){
        if (developInfo != null && developInfo.contains("SJ_Channel")){
            return developInfo.getString("SJ_Channel");
        }else {
            return "sujie";
        }
    }

    public String getAnalyticsURL(){
        if(developInfo == null){
            return null;
        }
        if(developInfo.contains("SJ_ANALYTICS_URL")){
            return developInfo.getString("SJ_ANALYTICS_URL");
        }else{
            String urlPrefix = getSJServerURL();
            if(urlPrefix == null){
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder(urlPrefix);
            stringBuilder.append("/user");
            return stringBuilder.toString();
        }
    }

    /**
     * Returns null for a blank configured URL, the built-in default host when the key is absent,
     * and otherwise the configured URL without its trailing slashes.
     */
    public String getSJServerURL(){
        if ( developInfo != null && developInfo.contains("SJSERVER_URL")){
            String url =  developInfo.getString("SJSERVER_URL");
            if ( url == null || url.trim().length() == 0){
                return null;
            }
            while(url.endsWith("/")){
                url =url.substring(0,url.length() -1);
            }
            // A case-sensitive prefix match marks the configured server as a test environment.
            String testUrl = "https://test";
            if (url.startsWith(testUrl)) {
                //测试环境
                setTestUrl(true);
            } else {
                setTestUrl(false);
            }
            return url;
        }else{
            return "https://api.sdk.example";
        }
    }

    public String getSimpleLoginURL(){
        if(developInfo == null){
            // With no configuration, getSJServerURL returns the default host, so this
            // concatenation never sees null.
            return getSJServerURL() + "/v1_0/sujie/login";
        }
        if ( developInfo.contains("SJ_SimpleLogin_URL")){
            return developInfo.getString("SJ_SimpleLogin_URL");
        }else{
            String urlPrefix = getSJServerURL();
            // Null here only when SJSERVER_URL is configured but blank.
            if(urlPrefix == null){
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder(urlPrefix);
            stringBuilder.append("/v1_0/sujie/login");
            return stringBuilder.toString();
        }
    }

    /**
     * Same resolution as getSimpleLoginURL: an explicit SJ_SimplePay_URL first, then the server
     * URL plus the pay callback path.
     */
    public String getSimplePayURL(){
        if(developInfo == null){
            return getSJServerURL() + "/pay/psujie/paycallback";
        }
        if ( developInfo.contains("SJ_SimplePay_URL")){
            return developInfo.getString("SJ_SimplePay_URL");
        }else {
            String urlPrefix = getSJServerURL();
            if(urlPrefix == null){
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder(urlPrefix);
            stringBuilder.append("/pay/psujie/paycallback");
            return stringBuilder.toString();
        }
    }

    /**
     * Returns "" when the SDK version code is not configured.
     */
    public String getSDKVersionCode(){
        if ( developInfo != null && developInfo.contains("SJ_SDK_VERSION_CODE")){
            return developInfo.getString("SJ_SDK_VERSION_CODE");
        }else {
            return "";
        }
    }

    /**
     * Only a case-insensitive "true" turns the splash on.
     */
    public boolean isSDKShowSplash(){
        if(developInfo != null && developInfo.contains("SJ_SDK_SHOW_SPLASH")){
            return "true".equalsIgnoreCase(developInfo.getString("SJ_SDK_SHOW_SPLASH"));
        }else{
            return false;
        }
    }

    public SJSDKParams getSDKParams(){
        return developInfo;
    }

    /**
     * Values passed to init; the appid, appkey and private key getters return them only when the
     * configuration lacks the matching key.
     */
    private int mGamePassedAppid = 0;
    private String mGamePassedAppkey = null;
    private String mGamePassedPrivateKey = null;

    /**
     * Channel credentials come only from configuration; an empty string means none were
     * configured.
     */
    public String getChannelAppid() {
        return
                developInfo != null && developInfo.contains("appid") ?
                        developInfo.getString("appid")
                        :  "";
    }

    public String getChannelAppkey() {
        return
                developInfo != null && developInfo.contains("appkey") ?
                        developInfo.getString("appkey")
                        : "";
    }

    private String notify_url = "";
    public String getNotifyUrl() {
        return
        developInfo != null && developInfo.contains("notify_url") ?
                developInfo.getString("notify_url")
                : notify_url;
    }

    /**
     * Metadata key whose value is a comma-separated list of proxy application class names.
     */
    private static final String APP_PROXY_NAME = "SJ_APPLICATION_PROXY_NAME";
    /**
     * Metadata key naming the game's own application class, which is added after the proxies.
     */
    private static final String APP_GAME_NAME = "SJ_Game_Application";


    /**
     * Last token that passed verification in onAuthResult, returned by getUToken.
     */
    private UToken tokenData = null;




    public SJBaseInfo getSJBaseInfo() {
        return sjBaseInfo;
    }

    /**
     * Created and filled by initializeBaseInfo once init is under way.
     */
    private SJBaseInfo sjBaseInfo = null;



    /**
     * The application listener list exists from construction, so the application hooks can use it
     * before init.
     */
    private SJSDK() {
        applicationListeners = new ArrayList<>(2);
    }

    public static SJSDK getInstance() {
        if (instance == null) {
            instance = new SJSDK();
        }
        return instance;
    }

    public Activity getContext(){
        return this.context;
    }

    public void setContext(Activity ctx){
        this.context = ctx;
    }

    public Application getApplication(){
        return this.application;
    }


    /**
     * Null listeners and listeners already in the list (by equals) are ignored, so no listener is
     * notified twice.
     */
    public void setSDKListener(ISJSDKListener listener){
        if(!listeners.contains(listener) && listener != null){
            listeners.add(listener);
        }
    }


    /**
     * Reached only after the permission step in init, and it relies on the context that init
     * stored. The IP and channel-flag requests finish later, so their fields may still be empty
     * while the update check runs.
     */
    private void initAfterPermission(){
        initializeBaseInfo(); //获取手机信息，用于登录验证
        initWebIP();          //获取IP地址
        initCPS_channel();     //获取渠道
        initChannel_flag();   //获取当前手机渠道

        //add app update
        int appID = getInstance().getAppID();
        com.mirorix.sj.log.Log.e("SJSDK","appupdate  appid==" + appID);



        // Plugin initialization waits for this callback, so login, pay and share stay
        // uninitialized until the update check reports.
        ApkUpdateUtils.getInstance().init(getInstance().context, String.valueOf(appID), getInstance().getPChannel(), new UpdateCallback() {
            @Override
            public void onUpdateCallback(boolean isupdate) {
                com.mirorix.sj.log.Log.e("SJSDK","onUpdateCallback ---isUpdate ---"+isupdate);
                initPlugs(isupdate);
            }
        });
        // Both update URLs come from the loaded configuration, so getSDKParams must be non-null
        // when this runs.
        ApkUpdateUtils.getInstance().updateStatistics(getInstance().getSDKParams().getString("sj_sdk_update_log_url"));
        ApkUpdateUtils.getInstance().checkUpdate(getInstance().getSDKParams().getString("sj_sdk_update_url"));
    }

    /**
     * 设置更新过程中，控制支付登录功能
     */
   private void initPlugs(boolean isUpDate ){
        // While an update is pending the plugins are not initialized. Otherwise they start on the
        // main thread in the order user, pay, share, and an exception in one skips those after it.
        if (isUpDate){
            com.mirorix.sj.log.Log.e("SJSDK","onUpdateCallback ---isUpdate ---"+isUpDate);
        }else {
                //3插件初始化
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SJUser.getInstance().init();
                            SJPay.getInstance().init();
                            SJShare.getInstance().init();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        }
    }



    /*
      获取IP地址的方法
     */
    private void initWebIP(){
        // Runs only on API 11 and above; on older versions netIP keeps its empty initial value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
            // Android 3.0 or higher
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try{
                        // This host is fixed and does not follow the SJSERVER_URL setting.
                        URL url = new URL("https://api.sdk.example/v1_0/sujie/getrealip");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_3) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/56.0.2924.87 Safari/537.36");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setReadTimeout(10000);
                        connection.setConnectTimeout(10000);
                        // The form body carries only the app id, resolved through getAppID at the
                        // time the request runs.
                        PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
                        printWriter.write("appid=" + getInstance().getAppID());
                        printWriter.close();
                        // Any status other than 200 leaves netIP unchanged; exceptions are printed
                        // and the connection is still closed in finally.
                        int response = connection.getResponseCode();
                        if (HttpURLConnection.HTTP_OK == response){
                            StringBuilder strBuilder = new StringBuilder();
                            InputStream in = connection.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            String result = "";
                            while ((result = reader.readLine())!=null){
                                strBuilder.append(result);
                            }
                            reader.close();
                            Log.i(TAG,"SJSDK initWebIP2 strBuilder=" + strBuilder);
                            String ip = strBuilder.toString();
                            if (ip.contains(",")){
                                ip = ip.split(",")[0];
                            }
                            // An empty reply stores a placeholder address instead of "".
                            if (TextUtils.isEmpty(ip)){
                                getInstance().setNetIP("0.0.0.1");
                            }else {
                                getInstance().setNetIP(ip);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if (connection != null){
                            connection.disconnect();
                        }
                    }
                }
            });
        }
    }

    //获取当前渠道的CPS标识
    private void initCPS_channel(){
        // Reads from metaData, so onAppAttachBaseContext must have loaded it first. Both init and
        // initAfterPermission call this, and each call re-reads the same key.
        this.cps_channel = this.metaData.getString(LOGIC_CHANNEL_CPS);
    }
    private static final String LOGIC_CHANNEL_CPS = "sj_cps_channel";

    /*
    初始化SDK
     */
    public void init(Activity ctx, int gamePassedAppid, String gamePassedAppKey, String gamePassedPrivateKey,
                     ISJSDKListener listener){
        // A null listener stops init before any state is stored.
        if(listener == null){
            Log.d("SJSDK","SJInitListener must be not null.");
            return;
        }
        // The activity is stored first because getContext, initializeBaseInfo and the update check
        // all read it later.
        this.context = ctx;
        //游戏授权信息
        this.mGamePassedAppid = gamePassedAppid;
        this.mGamePassedAppkey = gamePassedAppKey;
        this.mGamePassedPrivateKey = gamePassedPrivateKey;
        this.setSDKListener(listener);         //为接口监听调用方法对象赋值
        initCPS_channel();
        // 默认测试渠道记录 SDK 收到的调用
        if ("sujie".equals(getPChannel())) {
            SimpleDefaultSDK.getInstance().init(ctx);
        }

        // The metadata flag decides whether to wait for permissions. With the check on,
        // initialization continues only when the permission callback reports success.
        boolean isCheckPermission = SDKTools.getBooleanMetaData(ctx,"need_permission");
        if (isCheckPermission) {
            CheckPermissionUtil.checkPermission(ctx, CheckPermissionUtil.THIRD_PERMISSIONS, new IPermissionCallBack() {
                @Override
                public void success() {
                    Log.d("sjsdk", "get third permissions success");
                    Log.d("sjsdk", "get local permissions success");
                    // Both branches store the same preference flag, start analytics and then
                    // continue in initAfterPermission.
                    SpUtils.getInstance(getInstance().getContext()).putBoolean("isPromiss", true);
                    SJAnalytics.getInstance().init(ctx);
                    initAfterPermission();
                }
            });
        }else{
            Log.d("sjsdk", "get local permissions success");
            SpUtils.getInstance(getInstance().getContext()).putBoolean("isPromiss", true);
            SJAnalytics.getInstance().init(ctx);
            initAfterPermission();
        }
    }



    /*
    * 获取当前渠道Channel_Flag
    * */
    public void initChannel_flag(){
        // The signature is md5 over appid, appkey and a seconds timestamp joined as text: appid
        // 100, key "k" and timestamp 1000 sign the string "100k1000".
        Map<String, String> map = new HashMap<String, String>();
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        String toEncryp = getInstance().getAppID() + getInstance().getAppKey() + timestamp;
        String sign = EncryptUtils.md5(toEncryp.getBytes(StandardCharsets.UTF_8));

        map.put("appid", "" + getInstance().getAppID());
        map.put("pchannel", getInstance().getPChannel());
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        android.util.Log.e("SJSDK","nets begin");
        KTCSNetWorkManager.getnet().sendRequests("/v1_0/app/gameinit", map, new KTCSNetResponse() {
            @Override
            public void onNetResponse(KTBaseResponseModel responseModel) {
                String data = responseModel.getData();
                // Only state 1 is parsed. optString returns "" for a missing key, and
                // getCurrChannel treats an empty channel_flag as unset.
                if (responseModel.getState() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        sj_channel = jsonObject.optString("sj_channel");
                        channel_flag = jsonObject.optString("channel_flag");

                        Log.i("SJSDK", "channel_flag is " + channel_flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("SJSDK", "auth failed. the state is " + responseModel.getState());
                }
            }

            @Override
            public void onNetResponseErr(String netState) {
                Log.d("SJSDK", "auth failed. the error is " + netState);

            }
        });
    }

    //Activity生命周期回调API
    //Activity Create callback.
    public void onCreate(final Bundle savedInstanceState){
        // Each lifecycle method below forwards the call unchanged to every registered activity
        // callback in registration order.
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                Log.e("sjsdk-activity-","onCreate");
                callback.onCreate(savedInstanceState);
            }
        }
    }

    //Activity Start callback.
    public void onStart(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onStart();
            }
        }
    }

    //Activity Restart callback.
    public void onRestart(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onRestart();
            }
        }
    }

    //Activity Resume callback.
    public void onResume(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onResume();
            }
        }
        // Analytics gets the activity stored by init, not necessarily the one currently resuming,
        // and runs after the callbacks.
        SJAnalytics.getInstance().onResume(this.context);
    }

    //Activity Pause callback.
    public void onPause(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onPause();
            }
        }
        // As in onResume, analytics is told after every callback has run.
        SJAnalytics.getInstance().onPause(this.context);
    }

    //Activity Stop callback.
    public void onStop(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onStop();
            }
        }
    }

    //Activity Destroy callback.
    public void onDestroy(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onDestroy();
            }
        }
    }

    //Activity result callback.
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    //Activity newIntent callback.
    public void onNewIntent(Intent intent){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onNewIntent(intent);
            }
        }
    }

    //Activity BackPressed callback.
    public void onBackPressed(){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onBackPressed();
            }
        }
    }

    //Activity ConfigurationChanged callback.
    public void onConfigurationChanged(Configuration newConfig){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    //Activity WindowFocusChanged callback.
    public void onWindowFocusChanged(boolean hasFocus){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    //Activity SaveInstanceState callback.
    public void onSaveInstanceState(Bundle outState){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.onSaveInstanceState(outState);
            }
        }
    }


    //Activity AttachBaseContext callback.
    public void attachBaseContext(Context base){
        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){
                callback.attachBaseContext(base);
            }
        }
    }

    //Activity ReqPmsResCallback callback.
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults){

        // Results are passed to every callback, so each callback must ignore request codes it did
        // not issue.
        android.util.Log.e("动态权限中间件","中间件收到权限调用");

        if(activityCallbacks != null){
            for(IActivityCallback callback : activityCallbacks){

                android.util.Log.e("动态权限中间件","中间件向下分发权限");

                callback.onRequestPermissionResult(requestCode,permissions,grantResults);
            }
        }
    }

    //Activity adding callback.
    public void setActivityCallback(IActivityCallback activityCallback){
        // Duplicates by equals and null callbacks are ignored, so a callback is not notified
        // twice.
        Log.e("sjsdk","setActivityCallback");

        if(!activityCallbacks.contains(activityCallback) && activityCallback != null){
            Log.e("sjsdk","!this.activityCallbacks.contains(callback) && callback != null");
            activityCallbacks.add(activityCallback);
        }
    }



    //Application attachBaseContext callback
    public void onAppAttachBaseContext(Application app,Context base){
        // The application is kept for getApplication. MultiDex is installed before any plugin
        // classes are loaded, and the list is cleared so a repeated call does not add the same
        // listeners twice.
        this.application = app;
        Log.d("SJSDK","the application is "+this.application.toString());

        MultiDex.install(app);
        // add proxy application and game application
        applicationListeners.clear();
        PluginFactory.getInstance().loadPluginInfo(base);

        //get metadata
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        // Configuration and metadata are read only after loadPluginInfo has processed the base
        // context.
        metaData = PluginFactory.getInstance().getMetaData(base);

        if(metaData.containsKey(APP_PROXY_NAME)){
            //Installed Proxy Application.
            String proxyNames = metaData.getString(APP_PROXY_NAME);
            // Empty entries are skipped, so ".A,,com.x.B" gives two listeners: "com.sj.sdk.A"
            // (through the package prefix) and "com.x.B".
            String[] proxyNameArray = proxyNames.split(",");
            for (String curName : proxyNameArray){
                if(!TextUtils.isEmpty(curName)){
                    Log.d("SJSDK","add a new application listener:"+curName);
                    IApplicationListener listener = newApplicationInstance(app,curName);
                    if(listener != null){
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        if (metaData.containsKey(APP_GAME_NAME)) {
            //Installed Game Application.
            String gameName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(app,gameName);
            if(listener != null){
                Log.e("SJSDK","add a game application listener:"+gameName);
                applicationListeners.add(listener);
            }
        }

        // Every listener created above receives the base context before the application's own
        // creation continues.
        for (IApplicationListener listener : applicationListeners){
            listener.onProxyAttachBaseContext(base);
        }
    }

    //Application create callback
    public void onAppCreate(Application app){
        // Exceptions are caught and printed, so a failing listener stops the ones after it but
        // does not crash the application.
        try{
            Log.d("SJSDK", "application create.");

            Log.e("SJSDK","the application is "+this.application.toString());
            for (IApplicationListener listener : applicationListeners){
                listener.onProxyCreate();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    //Application Terminate callback
    public void onTerminate(){
        // Listeners are told first, and the log is shut down only after all of them return.
        for(IApplicationListener listener : applicationListeners){
            listener.onProxyTerminate();
        }
        Log.destory();
    }

    //Application ConfigurationChanged callback
    public void onAppConfigurationChanged(Application app, Configuration newConfig){
        // The application argument is not passed on; listeners receive only the new configuration.
        for(IApplicationListener listener : applicationListeners){
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    //application得到所有插件和游戏application,在attachBaseContext里加载所有插件时调用
    //反射拿到子类
    private IApplicationListener newApplicationInstance(Application app,String className){
        // Returns null for a missing or empty name, an unknown class or a failed instantiation.
        // The class needs an accessible no-argument constructor.
        if(className == null || SDKTools.isNullOrEmpty(className)){
            return null;
        }
        if(className.startsWith(".")){
            //append default package name.
            className = DEFAULT_PKG_NAME + className;
        }

        try{
            Class<?> cls = Class.forName(className);
            Object newInst = cls.newInstance();
            return (IApplicationListener) newInst;
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The handler is bound to the main looper, so the task always runs on the UI thread, and a
     * post made from the UI thread runs on a later loop turn, not immediately.
     */
    public void runOnMainThread(Runnable pR) {
        if (mainThreadHandler != null){
            mainThreadHandler.post(pR);
        }else if ( this.context != null){
            this.context.runOnUiThread(pR);
        }
    }

    /**
     * Reuses an existing info object, so a second call overwrites its fields. The certificate is
     * md5 of the appkey followed by the md5 of the first signing certificate: appkey "k" and
     * signature hash "ab" give md5("kab").
     */
    public void initializeBaseInfo() {
        if(this.sjBaseInfo == null){
            this.sjBaseInfo = new SJBaseInfo();
        }

        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            //获取签名
            String md5_sign = EncryptUtils.md5(packageInfo.signatures[0].toByteArray());
            Log.i("BASEINFO",md5_sign);
            //获取cert
            String appKey = getAppKey();
            String key_sign = appKey + md5_sign;
            // If UTF-8 encoding fails, appCert stays null and is stored as null.
            String appCert = null;
            try {
                appCert = EncryptUtils.md5(key_sign.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.sjBaseInfo.setAppVersionName(packageInfo.versionName);
            this.sjBaseInfo.setAppVersionCode(String.valueOf(packageInfo.versionCode));
            this.sjBaseInfo.setAppDeviceID(MiroRixDeviceUtil.getDeviceID(this.getContext()));
            this.sjBaseInfo.setReal_device(MiroRixDeviceUtil.getIMEI(this.getContext()));
            this.sjBaseInfo.setAppDeviceType(android.os.Build.DEVICE);
            this.sjBaseInfo.setAppCert(appCert);
            this.sjBaseInfo.setAppPackageName(context.getPackageName());

            Log.i("BASEINFO",this.sjBaseInfo.toString());
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }



    /**
     * Returns the server-assigned channel_flag once the gameinit response has set it to a
     * non-empty value, otherwise the configured channel.
     */
    @SuppressLint("NewApi")
    public String getCurrChannel(){
        if (channel_flag != null && !channel_flag.isEmpty()){
            com.mirorix.sj.log.Log.i("SJSDK","getLogicChannel is have channel_flag:"+channel_flag);
            return channel_flag;
        } else {
            com.mirorix.sj.log.Log.i("SJSDK","getLogicChannel is no channel_flag:"+channel_flag);
            return getPChannel();
        }
    }

    /**
     * Priority is the CPS channel, then channel_flag, then the configured channel; below API 9 the
     * CPS channel is skipped.
     */
    public String getLogicChannel() {
            String curr_channel = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){

            //如果CPS标识不为空，则返回该标识
            if(this.cps_channel != null && !this.cps_channel.isEmpty() ){
                com.mirorix.sj.log.Log.i("SJSDK","getLogicChannel0 is "+this.cps_channel);
                return this.cps_channel;
            } else {
                curr_channel = getCurrChannel();
                com.mirorix.sj.log.Log.i("SJSDK","getLogicChannel1 is "+curr_channel);
                return curr_channel;
            }
        }
        else
        {
            //返回当前的渠道
            curr_channel = getCurrChannel();
            com.mirorix.sj.log.Log.i("SJSDK","getLogicChannel1 is "+curr_channel);
            return curr_channel;
        }
    }



    public String getSDKUserID(){
        return this.sdkUserID;
    }
    public String getSjUserID(){
        return this.sjUserID;
    }

    public String getSjExtension(){
        return this.sj_extension;
    }
    public void setSdkUserID(String sdk_user_id){
        this.sdkUserID = sdk_user_id;
    }
    public void setSjUserID(String sj_user_id){
        this.sjUserID = sj_user_id;
    }

    public void setSjExtension(String extension){
        this.sj_extension = extension;
    }

    public void  setmSlistener(IScreenshotListener  listener){
        this.mSlistener = listener;
        Log.i(TAG,"设置截图监听");
    }

    public IScreenshotListener getmSlistener() {
        return mSlistener;
    }

    /**
     * Codes are remapped before listeners see them: 3 becomes 6 on success or 7 on failure, and 8
     * stays 8 on success or becomes 9 on failure. Any other code passes through unchanged. On
     * success the user IDs and the token are stored before listeners are notified.
     */
    public void onAuthResult(int msgID, UToken token){
        int nMsgID = msgID;
        switch (msgID){
            case 3:
            {

                if (token.isSuc()) {
                    //更改为认证成功状态
                    nMsgID = 6;
                    getInstance().setSdkUserID(token.getSdkUserID());
                    getInstance().setSjUserID("" + token.getUserID());
                    this.tokenData = token;
                }else {
                    nMsgID = 7;
                }
                break;
            }
            case 8:
            {
                if (token.isSuc()) {
                    nMsgID = 8;
                    getInstance().setSdkUserID(token.getSdkUserID());
                    getInstance().setSjUserID("" + token.getUserID());
                    this.tokenData = token;
                }else{
                    nMsgID = 9;
                }
                break;
            }
            default:
                break;
        }

        for(ISJSDKListener listener : listeners){
            listener.onAuthResult(nMsgID, token);
        }
    }
    /**
     * Forwards the result to each listener and logs the message once per listener.
     */
    public void onInitResult(int code,String message){
        for(ISJSDKListener listener : listeners){
            listener.onInitResult(code,message);
            com.mirorix.sj.log.Log.e("SJSDK","initresult============="+message);
        }
    }

    public UToken getUToken(){
        return this.tokenData;
    }

    /**
     * Forwards the code unchanged to each listener with no other processing.
     */
    public void onSwitchAccount(int code) {
        for (ISJSDKListener listener : listeners) {
            listener.onSwitchAccount(code);
        }
    }

    /**
     * Listeners are notified first; code 8 then also starts token verification with the same
     * message.
     */
    public void onSwitchAccount(int code, String message) {
        for (ISJSDKListener listener : listeners) {
            listener.onSwitchAccount(code, message);
        }

        if( code == 8){
            com.mirorix.sj.log.Log.e("SJSDK","切换账号登录成功,验证身份");
            SJVerify.authToken(code, message);
        }
    }

    /**
     * Code 3 starts token verification after listeners have been notified. For one specific
     * channel the message is parsed as JSON and its "token" is kept in sdkToken ("" if absent); a
     * message that is not JSON is only printed.
     */
    public void onLoginResult(int code,String message){
        for(ISJSDKListener listener : listeners){
            listener.onLoginResult(code,message);
        }

        if( code == 3){
            com.mirorix.sj.log.Log.e("SJSDK","登录成功,验证身份");
            SJVerify.authToken(code, message);
        }
        com.mirorix.sj.log.Log.i("SJSDK", "code =" + code + " and loginresult====" + message);
        //渠道dangle的token获取
        if(getCurrChannel().equals("dangle")){
            try {
                JSONObject jsonObject = new JSONObject(message);
                sdkToken = jsonObject.optString("token");
                com.mirorix.sj.log.Log.i("SJSDK","dangleToken====" + sdkToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void onLogout(int code) {
        for (ISJSDKListener listener : listeners) {
            listener.onLogout(code);
        }
    }

    /**
     * The pay dialog is hidden after every listener has been notified, whatever the code.
     */
    public void onPayResult(int code,String message){
        for(ISJSDKListener listener : listeners){
            listener.onPayResult(code,message);
        }
        SJPay.getInstance().hideDialog();
    }

    public void onShare(int code){
        for(ISJSDKListener listener : listeners){
            listener.onShare(code);
        }
    }

    public void onCertificationInfo(int code, String info) {
        for (ISJSDKListener listener : listeners) {
            listener.onCertificationInfo(code, info);
        }
    }


    public void onResult(int code,String message){
        for(ISJSDKListener listener : listeners){
            listener.onResult(code,message);
        }
        // Codes 12 to 16 also close the pay dialog; any other code is only forwarded.
        switch (code){
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                SJPay.getInstance().hideDialog();
                break;
            default:
                break;
        }

    }



}
