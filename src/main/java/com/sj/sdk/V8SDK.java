/*
 * Bridges the game-side SJSDK framework to the ZYSDK platform SDK: game calls for login, role
 * reporting, events, payment, exit and links become ZYSDK calls, and the one ZYSDK callback
 * registered in initSDK turns each result code back into an SJSDK result. initSDK must run before
 * the other calls; initCallbackForUser runs it and also forwards the host activity's lifecycle to
 * ZYSDK. Login state, the payment notify URL, the last reported role level and server name, and
 * the last event account id all live in the single shared instance, so later calls depend on what
 * earlier calls and callbacks left there.
 */
package com.sj.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.platform.SJSDK;
import com.zhangyou.sdk.ZYSDK;
import com.zhangyou.sdk.api.RoleType;
import com.zhangyou.sdk.api.ZYCallback;
import com.zhangyou.sdk.model.LoginModel;
import com.zhangyou.sdk.model.OrderInfo;
import com.zhangyou.sdk.model.RoleInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds all SDK state in one process-wide instance, reached only through getInstance.
 */
public class V8SDK {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static V8SDK instance = null;

    private static final String TAG = "V8SDK";
    /**
     * Set as soon as init starts, so a second initSDK call does nothing; only a failed init
     * callback clears it, which lets a later call retry.
     */
    private boolean isinit;
    /**
     * Decides whether login starts a first login or a user switch; the ZYSDK callback sets it from
     * the real login outcome and clears it on logout.
     */
    private boolean sdkLoginSucceed;
    /**
     * Read once from the SJSDK params during init and sent with every payment.
     */
    private String notify_url = "";
    protected long lastClickTime;
    /**
     * Last reported role level and server name; they default to 1 and "1" and are overwritten by
     * each accepted submitGameData call.
     */
    private int rolelevel = 1;
    private String ServerName = "1";
    /**
     * Account id from the last event JSON that carried one, kept for later events that omit it.
     */
    private String accont_ID = "";
    private String ucid = "";

    private V8SDK() {
    }

    public static V8SDK getInstance() {
        if (instance == null) {
            instance = new V8SDK();
            Log.e(TAG, "getInstance");
        }
        return instance;
    }

    /**
     * Starts ZYSDK once; every asynchronous ZYSDK result for the operations in this class arrives
     * in the single callback given here and is relayed to SJSDK.
     */
    public void initSDK(final Activity context) {
        if (!isinit) {
            sdkLoginSucceed = false;
            isinit = true;
            Log.e(TAG, "sdk start init=---");
            notify_url = SJSDK.getInstance().getSDKParams().getString("notify_url");
            ZYSDK.init(context, new ZYCallback() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> void onResult(int code, boolean isSucceed, T arg) {
                    // 273 init, 546 login, 547 logout, 550 exit, 551 float window, 819 pay
                    if (code == 273) {
                        // Success reports 1 to SJSDK and failure reports 2; failure also clears
                        // isinit so the next initSDK call starts over.
                        if (isSucceed) {
                            isinit = true;
                            Log.e(TAG, "onInitSuccess_arg0");
                            SJSDK.getInstance().onInitResult(1, "onInitSuccess");
                        } else {
                            isinit = false;
                            Log.e(TAG, "onInitFail_arg0" + arg);
                            SJSDK.getInstance().onInitResult(2, "onInitFail");
                        }
                    } else if (code == 546) {
                        if (isSucceed) {
                            // On success arg is the LoginModel, whose open id and token go to
                            // SJSDK with code 3 as a JSON string such as
                            // {"openid":"a1","token":"t9"}.
                            LoginModel login = (LoginModel) arg;
                            Log.e(TAG, "登陆成功");
                            String loginResult = encodeLoginResult(login.getOpenId(), login.getToken());
                            SJSDK.getInstance().onLoginResult(3, loginResult);
                            sdkLoginSucceed = true;
                        } else {
                            // On failure arg is taken as the error text, sent with code 4 after
                            // the prefix "lerror".
                            String lerror = (String) arg;
                            Log.e(TAG, "kksdk fail login =---" + lerror);
                            SJSDK.getInstance().onLoginResult(4, "lerror" + lerror);
                            sdkLoginSucceed = false;
                        }
                    } else if (code == 547) {
                        // A logout event reports 10 whatever isSucceed says, and the next login
                        // call then starts a fresh login instead of a user switch.
                        SJSDK.getInstance().onLogout(10);
                        sdkLoginSucceed = false;
                    } else if (code == 550) {
                        // A successful exit finishes the activity captured at init and then ends
                        // the whole process; otherwise the game keeps running.
                        if (isSucceed) {
                            context.finish();
                            System.exit(0);
                        }
                    } else if (code == 551) {

                    } else if (code == 819) {
                        // arg is cast to String before isSucceed is checked, so the pay payload
                        // must be text or null in both cases; success reports 12 and failure 13
                        // with the error text appended.
                        String payError = (String) arg;
                        if (isSucceed) {
                            Log.e(TAG, "onPaySuccess");
                            SJSDK.getInstance().onPayResult(12, "onPaySuccess");
                        } else {
                            Log.e(TAG, "onPayFail");
                            SJSDK.getInstance().onPayResult(13, "onPayFail" + payError);
                        }
                    }
                }
            });

        }
    }

    /**
     * Runs initSDK, then registers an adapter that forwards each lifecycle event to ZYSDK with the
     * activity given here rather than anything the event supplies.
     */
    public void initCallbackForUser(final Activity context) {
        initSDK(context);
        Log.e(TAG, "setActivityCallback=---activity" + context);
        SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                // onCreate only logs; ZYSDK was already started by initSDK above.
                super.onCreate(savedInstanceState);
                Log.e(TAG, "setActivityCallback=---");
                Log.e(TAG, "sdk start init=---");

            }

            @Override
            public void onResume() {
                super.onResume();
                ZYSDK.getLifecycle().onResume(context);
            }

            @Override
            public void onStart() {
                super.onStart();
                ZYSDK.getLifecycle().onStart(context);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                ZYSDK.getLifecycle().onRestart(context);
            }

            @Override
            public void onPause() {
                super.onPause();
                ZYSDK.getLifecycle().onPause(context);
            }

            @Override
            public void onStop() {
                super.onStop();
                ZYSDK.getLifecycle().onStop(context);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                ZYSDK.getLifecycle().onDestroy(context);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                ZYSDK.getLifecycle().onSaveInstanceState(context, outState);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                ZYSDK.getLifecycle().onConfigurationChanged(context, newConfig);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                ZYSDK.getLifecycle().onActivityResult(context, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                ZYSDK.getLifecycle().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                ZYSDK.getLifecycle().onNewIntent(context, intent);
            }
        });
    }

    /**
     * Builds the login payload sent to SJSDK; if a put fails, the exception is printed and
     * whatever fields were added so far are returned.
     */
    private String encodeLoginResult(String openid, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("openid", openid);
            json.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The first call starts a ZYSDK login; once a login is under way or done, further calls switch
     * the user instead.
     */
    public void login(Activity context) {
        Log.e(TAG, "login");
        if (sdkLoginSucceed) {
            Log.e(TAG, "logout");
            ZYSDK.getUser().changeUser(context);
        } else {
            // Set before any result arrives, so a second call while the login UI is open also goes
            // to changeUser; the login callback then sets the flag from the actual outcome.
            sdkLoginSucceed = true;
            ZYSDK.getUser().login(context);
        }
    }

    /**
     * Uses the same user-switch call as a repeat login and leaves sdkLoginSucceed for the logout
     * callback to clear.
     */
    public void logout(Activity context) {
        Log.e(TAG, "logout");
        ZYSDK.getUser().changeUser(context);
    }

    /**
     * Takes the activity from SJSDK rather than from a parameter.
     */
    public void switchLogin() {
        Log.e(TAG, "switchLogin");
        ZYSDK.getUser().changeUser(SJSDK.getInstance().getContext());
    }

    /**
     * Only data types 2, 3, 4, 88 and 99 are handled: 2, 3 and 4 report create-role, enter-game
     * and level-up to ZYSDK, 88 forwards an event, and 99 only refreshes the stored level and
     * server name.
     */
    public void submitGameData(SJUserExtraData data, Activity context) {
        Log.e(TAG, "submitGameData" + data.toString());
        int datatype = data.getDataType();
        Log.e(TAG, "datatype" + datatype);
        if (datatype == 88 || datatype == 99 || datatype == 2 || datatype == 4 || datatype == 3) {
            if (!TextUtils.isEmpty(data.getRoleLevel())) {
                // The level must be a decimal integer string; text such as "12a" makes parseInt
                // throw, so nothing is reported for that call.
                rolelevel = (Integer.parseInt(data.getRoleLevel()));
            } else {
                rolelevel = 1;
            }
            if (!TextUtils.isEmpty(data.getServerName())) {
                ServerName = data.getServerName();
            } else {
                ServerName = "1";
            }
            // Concatenating with "" turns each id and name into a String, so a null value becomes
            // the text "null".
            RoleInfo roleInfo =
                    new RoleInfo(data.getRoleID() + "", data.getRoleName() + "", rolelevel, data.getServerID() + "", ServerName + "");
            if (datatype == 2) {
                Log.e(TAG, "创角" + roleInfo.toString());
                ZYSDK.getUser().reportRole(context, RoleType.CREATE_ROLE, roleInfo);
            } else if (datatype == 4) {
                Log.e(TAG, "角色升级" + roleInfo.toString());
                ZYSDK.getUser().reportRole(context, RoleType.ROLE_LEVEL_UP, roleInfo);
            } else if (datatype == 3) {
                Log.e(TAG, "进入游戏" + roleInfo.toString());
                ZYSDK.getUser().reportRole(context, RoleType.ENTER_GAME, roleInfo);
            } else if (datatype == 88) {
                putEvents(data.getAdjustEventName(), data.getAdjustEventDesc());
            }
        } else {
            Log.e(TAG, "datatype 不能执行");

        }
    }

    @SuppressLint("NewApi")
    public void putEvents(String eventName, String eventJSON) {
        if (eventName == null || eventName.isEmpty()) {
            eventName = "";
        }
        Log.e("V8SDK", "进入游戏 putEvents--eventName------eventName---" + eventName + "--eventJSON----" + eventJSON);
        // eventJSON must be a JSON object, because the parse result is cast to Map. An empty or
        // missing one sends no values.
        Map map = (Map) JSON.parse(eventJSON);
        if (map == null) {
            map = new HashMap();
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // An accountId in the JSON replaces the stored account id; otherwise the id from an
        // earlier event is reused. For {"accountId":42,"lv":3} the id becomes "42" and both keys
        // go into the event map.
        if (map.containsKey("accountId")) {
            accont_ID = map.get("accountId").toString();
        }
        hashMap.putAll(map);
        Log.e("V8SDK", "---accont_ID---" + accont_ID + "--------hashMap---" + hashMap.toString());
        ZYSDK.getEvent().pushEvent(eventName, accont_ID + "", hashMap);
    }

    /**
     * Does nothing for null data. The server name here is a local that defaults to "1" when empty
     * and leaves the field used for role reports unchanged.
     */
    public void pay(SJPayParams data, Activity context) {
        if (data != null) {
            Log.e(TAG, "pay" + data.getPrice() + "---" + data.getCurrencyType() + "---" + data.getServerId() + "------" + data.getProductDesc());
            String ServerName;
            if (!TextUtils.isEmpty(data.getServerName())) {
                ServerName = data.getServerName();
            } else {
                ServerName = "1";
            }
            OrderInfo orderInfo =
                    new OrderInfo((int) (data.getPrice()), data.getProductName(), data.getProductDesc(), data.getOrderID(), data.getServerId(), ServerName, data.getRoleId(), data.getRoleName(), data.getRoleLevel());
            ZYSDK.getPay().pay(context, orderInfo, notify_url + "");
        }
    }

    /**
     * Returns true at most once per 3000 ms and records that time: after a true at t=10000, a call
     * at 13000 returns false and one at 13001 returns true. With lastClickTime starting at 0, the
     * first call returns true.
     */
    protected boolean isValidHits() {
        boolean result = false;
        if (System.currentTimeMillis() - lastClickTime > 3000) {
            lastClickTime = System.currentTimeMillis();
            result = true;
        }
        return result;
    }

    /**
     * A successful exit result is handled in the initSDK callback, which ends the process.
     */
    public void exit(Activity context) {
        ZYSDK.getUser().exit(context);
    }

    /**
     * The marker "Native_GPInAppEvaluation" is only logged; any other value is opened with an
     * ACTION_VIEW intent, a null link becoming the text "null" first, and startActivity throws
     * ActivityNotFoundException when no app can handle the URI.
     */
    public void linkJump(Activity context, String linkUrl) {
        Log.d(TAG, "linkJump....linkUrl." + linkUrl);
        if ("Native_GPInAppEvaluation".equals(linkUrl)) {
            Log.d(TAG, "linkJump....showGPInAppEvaluation." + linkUrl);
        } else {
            final Uri uri = Uri.parse(linkUrl + "");
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
    }
}
