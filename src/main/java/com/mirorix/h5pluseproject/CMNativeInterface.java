/*
 * Exposes native methods to the page shown in an AgentWeb view through @JavascriptInterface, so
 * each call from the page script arrives here with its string arguments. Most methods log the
 * call, wrap the current agent and a fixed JavaScript function name in a new SJH5BridgeModel, and
 * pass that model, plus any raw argument, to the SJSDKPlugin singleton. anyCall and
 * showGameServices skip the plugin and answer the page at once through quickCallJs.
 * submitExtraData alone defers its work to the main thread through SJSDK. Every method reads the
 * agent field when it runs, so setAgent redirects all later calls.
 */
package com.mirorix.h5pluseproject;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.mirorix.h5pluseproject.model.SJH5BridgeModel;
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.sj.platform.SJSDK;

public class CMNativeInterface {

    /**
     * Read by every bridge method at call time rather than captured once, so a view installed
     * through setAgent is used from the next call on.
     */
    private  AgentWeb agent;
    private Context context;

    /**
     * Names of JavaScript functions on the page, each given as the callback id of one bridge
     * method; a value changed here must be changed identically in the page script, or the reply is
     * aimed at a function that does not exist.
     */
    public static final String CMJSNativeFunc_InitCallBack="CMJSNativeFunc_InitCallBack";
    public static final String CMJSNativeFunc_LoginCallBack="CMJSNativeFunc_LoginCallBack";
    public static final String CMJSNativeFunc_LogoutCallBack="CMJSNativeFunc_LogoutCallBack";
    public static final String CMJSNativeFunc_SwitchAccountCallBack="CMJSNativeFunc_SwitchAccountCallBack";
    public static final String CMJSNativeFunc_ShowAccountCenterCallBack="CMJSNativeFunc_ShowAccountCenterCallBack";
    public static final String CMJSNativeFunc_RewardVideoCallBack="CMJSNativeFunc_RewardVideoCallBack";
    public static final String CMJSNativeFunc_GetDeviceInfoCallBack="CMJSNativeFunc_GetDeviceInfoCallBack";
    public static final String CMJSNativeFunc_PayCallBack="CMJSNativeFunc_PayCallBack";
    public static final String CMJSNativeFunc_SubmitCallBack="CMJSNativeFunc_SubmitCallBack";
    public static final String CMJSNativeFunc_ShareCallBack="CMJSNativeFunc_ShareCallBack";
    public static final String CMJSNativeFunc_BindAccountCallBack="CMJSNativeFunc_BindAccountCallBack";
    public static final String CMJSNativeFunc_UnBindAccountCallBack="CMJSNativeFunc_UnBindAccountCallBack";
    public static final String CMJSNativeFunc_GameServicesCallBack="CMJSNativeFunc_GameServicesCallBack";
    /**
     * Unlike its neighbours, this value does not repeat the constant's name; the page must define
     * the function under the value string.
     */
    public static final String CMJSNativeFunc_CUSTOMER_MESSAGE="CMJSNativeFunc_CustomerMessageCallBack";
    public static final String CMJSNativeFunc_EnterBackgroundCallBack="CMJSNativeFunc_EnterBackgroundCallBack";
    public static final String CMJSNativeFunc_DidBecomeCallBack="CMJSNativeFunc_DidBecomeCallBack";

    /**
     * Shared log tag, so all bridge traffic can be filtered under one name.
     */
    public static final String TAG="CoderM";

    public CMNativeInterface(AgentWeb agent, Context context){
        this.agent=agent;
        this.context=context;
    }

    /**
     * 构建桥接模型
     * @param web
     * @param callBackId 回调id
     * @return
     */
    private SJH5BridgeModel buildH5BridgeModel(AgentWeb web, String callBackId){

        // A new model per call, so each call carries its own callback id even when several bridge
        // calls are in flight.
        SJH5BridgeModel sjh5BridgeModel = new SJH5BridgeModel();

        sjh5BridgeModel.setAgentWeb(web);
        sjh5BridgeModel.setCallbackId(callBackId);

        return sjh5BridgeModel;
    }

    /**
     * Generic entry point: the arguments are only logged, and the page function named by
     * callBackId is invoked straight away with an empty string, giving the page an acknowledgement
     * rather than a result.
     */
    @JavascriptInterface
    public void anyCall(String jsonArgs,String callBackId){

        Log.e(TAG, "CMNativeInterface CallFunction anyCall. args==>  "+"jsonArgs="+jsonArgs);

        agent.getJsAccessEntrace().quickCallJs(callBackId, "");

    }

    /**
     * 初始化
     * @param appid
     * @param appKey
     * @param privateKey
     */
    @JavascriptInterface
    public void init( String appid, String appKey,String privateKey) {

        Log.e(TAG, "CMNativeInterface CallFunction init. "+" args==>  "+"appid="+appid);

        Log.d(TAG, appid);

        // Only appid reaches the log, and none of the three arguments goes into the model;
        // initResult receives just the agent and the init callback name.
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_InitCallBack);

        SJSDKPlugin.getInstance().initResult(sjh5BridgeModel);

    }

    /**
     * 支付
     * @param str
     */
    @JavascriptInterface
    public void pay( String str) {

        Log.e(TAG, "CMNativeInterface CallFunction pay.  args==>  "+str);

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_PayCallBack);

        // The page's string is handed on as received; this method neither parses nor checks it.
        SJSDKPlugin.getInstance().pay(sjh5BridgeModel, str);
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login( ) {

        Log.e(TAG, "CMNativeInterface CallFunction login.");
        Log.d(TAG, this.agent.toString());
        Log.i(TAG,"js2android login :0"+"=="+"callbackId=="+CMJSNativeFunc_LoginCallBack+"=="+"="+"iWebview=="+ this.agent);

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_LoginCallBack);

        Log.i(TAG,"js2android login :0"+"==="+"sjh5BridgeModel==="+sjh5BridgeModel.toString());

        SJSDKPlugin.getInstance().login(sjh5BridgeModel);

    }

    /**
     * 登出
     */
    @JavascriptInterface
    public void logout( ) {

        Log.e(TAG, "CMNativeInterface CallFunction logout.");

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_LogoutCallBack);

        SJSDKPlugin.getInstance().logout(sjh5BridgeModel);
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void switchAccount( ) {

        Log.e(TAG, "CMNativeInterface CallFunction switchAccount.");
        Log.i(TAG,"js2android switchLogin :0");
        Log.i(TAG,"js2android switchLogin :0");
        Log.i(TAG,"js2android switchLogin :0"+"=="+"callbackId=="+CMJSNativeFunc_SwitchAccountCallBack+"=="+"="+"iWebview=="+ this.agent);

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_SwitchAccountCallBack);

        SJSDKPlugin.getInstance().switchLogin(sjh5BridgeModel);

    }


    /**
     * 打开客服中心
     */
    @JavascriptInterface
    public void showCustomerCenter( ) {

        // An empty callback id means no JavaScript function is named for a reply to this call.
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,"");

        SJSDKPlugin.getInstance().showCustomerCenter(sjh5BridgeModel);

    }

    /**
     * 打开账户管理
     */
    @JavascriptInterface
    public void showAccountCenter( ) {

        Log.e(TAG, "CMNativeInterface CallFunction showAccountCenter.");
        Log.i(TAG,"js2android showAccountCenter :0");

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_ShowAccountCenterCallBack);

        SJSDKPlugin.getInstance().showAccountCenter(sjh5BridgeModel);

    }

    /**
     * 广告奖励
     * @param args
     */
    @JavascriptInterface
    public void showRewardedVideo(String args) {

        Log.e(TAG, "CMNativeInterface CallFunction showRewardVideo.  args==>  "+args);

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_RewardVideoCallBack);

        SJSDKPlugin.getInstance().showRewardedVideo(sjh5BridgeModel, args);

        Log.e(TAG, "CMNativeInterface CallFunction showRewardVideo.  args==>  "+args);


    }

    /**
     * 直接关闭游戏
     */
    @JavascriptInterface
    public void closeGame( ) {

        Log.e(TAG, "CMNativeInterface CallFunction closeGame.");

        // The callback id is the literal "close" rather than one of the constants above.
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,"close");

        SJSDKPlugin.getInstance().exit(sjh5BridgeModel);
    }

    //重启游戏
    @JavascriptInterface
    public  void  reStartGame(){
        // Only logs the request; no restart work happens in this method.
        Log.e(TAG, "CMNativeInterface CallFunction reStartGame.");
    }

    @JavascriptInterface
    public  void linkJump(String url){

        Log.e(TAG, "CMNativeInterface CallFunction linkJump.  args==>  "+url);

        // No reply function is named; the url string is passed to the plugin unchanged.
        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,"");

        SJSDKPlugin.getInstance().linkJump(sjh5BridgeModel,url);

    }

    /**
     * 上报游戏数据
     * @param roleData
     */
    @JavascriptInterface
    public  void submitExtraData( final String roleData){

            // JavascriptInterface methods run on a WebView background thread; this one posts its
            // work to the main thread, so the plugin call happens later and roleData must be final
            // to be captured by the Runnable.
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    Log.e(TAG, "CMNativeInterface CallFunction submitExtraData.  args==>  "+roleData);

                    // Reads the agent field when the task runs, not when it was posted, so a
                    // setAgent in between decides which view the model holds.
                    SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(agent,CMJSNativeFunc_SubmitCallBack);

                    SJSDKPlugin.getInstance().submitExtendData(sjh5BridgeModel, roleData);
                }
            });


    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public  void getDeviceInfo(){

        Log.e(TAG, "CMNativeInterface CallFunction getDeviceInfo.");

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_GetDeviceInfoCallBack);

        SJSDKPlugin.getInstance().deviceInfo2JS(sjh5BridgeModel);
    }

    /**
     * 分享
     * @param shareContent
     */
    @JavascriptInterface
    public  void share(String shareContent){

        Log.e(TAG, "CMNativeInterface CallFunction share.  args==>  "+shareContent);

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_ShareCallBack);

        SJSDKPlugin.getInstance().share(sjh5BridgeModel, shareContent);
    }

    /**
     * 账户绑定
     *
     */
    @JavascriptInterface
    public  void  bindAccount(){

        Log.e(TAG, "CMNativeInterface CallFunction bindAccount.");

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_BindAccountCallBack);

        SJSDKPlugin.getInstance().bindAccount(sjh5BridgeModel);

    }

    /**
     * 账户解绑
     *
     */
    @JavascriptInterface
    public  void  unBindAccount(){

        Log.e(TAG, "CMNativeInterface CallFunction unBindAccount.");

        SJH5BridgeModel sjh5BridgeModel = buildH5BridgeModel(this.agent,CMJSNativeFunc_UnBindAccountCallBack);

        SJSDKPlugin.getInstance().unBindAccount(sjh5BridgeModel);

    }

    /**
     * 打开游戏服务
     *
     */
    @JavascriptInterface
    public  void  showGameServices(){

        Log.e(TAG, "CMNativeInterface CallFunction showGameService.");

        // Replies without the plugin: the game-services callback always receives the same JSON
        // string with code 0 and an empty data object.
        this.agent.getJsAccessEntrace().quickCallJs(CMJSNativeFunc_GameServicesCallBack, "{\"code\":0,\"data\":{}}");

    }

    public AgentWeb getAgent() {
        return agent;
    }

    /**
     * Replaces the view used by every later bridge call, including an already posted
     * submitExtraData task that has not yet run.
     */
    public void setAgent(AgentWeb agent) {
        this.agent = agent;
    }
}
