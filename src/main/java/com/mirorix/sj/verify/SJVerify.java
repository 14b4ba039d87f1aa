/*
 * Builds signed requests to the SDK server for login, payment and token verification. The two
 * simple calls collect parameters and sign them with a lowercase MD5 of the key-sorted pairs
 * followed by the app key. They then post synchronously through SJHttpUtils and return the raw
 * reply text. authToken signs a fixed concatenation instead, sends through KTCSNetWorkManager, and
 * hands a UToken to SJSDK.onAuthResult from the response callback. The static isSup flag is
 * shared: the simple calls clear it and authToken reads it.
 */
package com.mirorix.sj.verify;

import com.alibaba.fastjson.JSON;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.utils.SJHttpUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SJVerify {

    /**
     * Starts true and is set false by authSimpleLogin or authSimplePay; authToken branches on it
     * when setting appid and building the sign.
     */
    private static boolean isSup = true;

    /**
     * Performs network I/O on the calling thread; returns "" if building the request throws and
     * null if httpPost fails.
     */
    public static String authSimpleLogin(String username, String password) {
        String authResult = "";
        isSup = false;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", SJSDK.getInstance().getAppID() + "");
            params.put("username", username);
            params.put("password", password);
            params.put("ptype", SJSDK.getInstance().getPChannel());
            String userip = SJSDK.getInstance().getNetIP();
            // userip is added, and so signed, only when non-empty.
            if (!"".equals(userip))
                params.put("userip", userip);

            StringBuilder sb = new StringBuilder();

            List<String> keys = new ArrayList<String>(params.keySet());

            // Sorting makes the sign independent of HashMap order; with userip present the order
            // is appid, password, ptype, userip, username.
            Collections.sort(keys);// key进行升序排序
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = params.get(key) == null ? "" : params.get(key);

                sb.append(key).append("=").append(value).append("#");
            }
            // The map always holds appid and more, so the trailing '#' exists to drop; e.g.
            // "appid=7#password=p#ptype=c#username=u" followed by the app key. sign is put
            // afterwards and is not part of its own input.
            String md5str = sb.substring(0, sb.length() - 1)
                    + SJSDK.getInstance().getAppKey();
            params.put("sign", EncryptUtils.md5(md5str.getBytes(StandardCharsets.UTF_8))
                    .toLowerCase());
            // only the parameter names are logged, the values include the password
            Log.d("SJSDK","params:"+params.keySet().toString());
            authResult = SJHttpUtils.httpPost(
                    SJSDK.getInstance().getSimpleLoginURL(), params);
            Log.i("SJSDK", "authResult=" + authResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return authResult;
    }
    ///支付
    public static String authSimplePay(String order_id,String money){
        String authResult = "";
        isSup = false;
        // thirdorderid is a fresh random int per call and may be negative, e.g. "-42"; it is
        // signed like the other fields.
        Random rand=new SecureRandom();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", SJSDK.getInstance().getAppID() + "");
            params.put("order_id", order_id);
            params.put("thirdorderid",rand.nextInt()+"");
            params.put("ptype", SJSDK.getInstance().getPChannel());
            params.put("money",money);
            StringBuilder sb = new StringBuilder();
            List<String> keys = new ArrayList<String>(params.keySet());

            // Sign order here is appid, money, order_id, ptype, thirdorderid.
            Collections.sort(keys);// key进行升序排序
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = params.get(key) == null ? "" : params.get(key);
                sb.append(key).append("=").append(value).append("#");
            }
            String md5str = sb.substring(0, sb.length() - 1)
                    + SJSDK.getInstance().getAppKey();

            params.put("sign", EncryptUtils.md5(md5str.getBytes(StandardCharsets.UTF_8))
                    .toLowerCase());

            Log.d("SJSDK","params:"+params.toString());
            authResult = SJHttpUtils.httpPost(
                    SJSDK.getInstance().getSimplePayURL(), params);

           Log.i("SJSDK", "authResult=" + authResult);

        } catch (Exception e){
            e.printStackTrace();
        }

        return authResult;
    }

    /**
     * Returns once the request is handed to the network manager; the outcome reaches
     * SJSDK.onAuthResult with the caller's code on success, server failure, network error or a
     * thrown exception.
     */
    public static void authToken(final int code,String preToken){
        // Final so the anonymous callback can fill it on failure; success reports a freshly parsed
        // token instead.
        final UToken uToken = new UToken();
        try {
            Map<String, String> params = new HashMap<String, String>();

            if (isSup) {
                params.put("appid", SJSDK.getInstance().getAppID() + "");
            } else {
                params.put("appid", SJSDK.getInstance().getAppID() + "");
            }

            params.put("pchannel", SJSDK.getInstance().getPChannel());
            params.put("extension", preToken);
            params.put("ip", SJSDK.getInstance().getNetIP());
            params.put("version", SJSDK.getInstance().getVersion());

            StringBuilder signMD5 = new StringBuilder();

            if (isSup) {

                // No separators between fields: channel c, token t and appid 7 give
                // "pchannel=cextension=t7" followed by the app key, so ip, version and anything
                // inserted later are sent unsigned.
                signMD5.append("pchannel=").append(SJSDK.getInstance().getPChannel())
                        .append("extension=").append(preToken).
                        append(SJSDK.getInstance().getAppID()).append(SJSDK.getInstance().getAppKey());

            } else {
                signMD5.append("pchannel=").append(SJSDK.getInstance().getPChannel())
                        .append("extension=").append(preToken).
                        append(SJSDK.getInstance().getAppID()).append(SJSDK.getInstance().getAppKey());
            }

            params.put("sign", EncryptUtils.md5(signMD5.toString().getBytes(
                    StandardCharsets.UTF_8)).toLowerCase());

            SDKTools.insertVariableToMap(SJSDK.getInstance().getSJBaseInfo(), params);

            KTCSNetWorkManager.getnet().sendRequests("/user/getToken",
                    params, new KTCSNetResponse() {
                        @Override
                        public void onNetResponse(KTBaseResponseModel bean) {
                            String data = bean.getData();
                            // State 1 is success: data is parsed into a new UToken and marked
                            // successful.
                            if (bean.getState() == 1) {
                                UToken uToken = JSON.parseObject(data, UToken.class);
                                Log.i("SJSDK", "data==============" + data);

                                uToken.setSuc(true);
                                Log.d("SJSDK"," The Token  is "+uToken .toString());
                                SJSDK.getInstance().onAuthResult(code,uToken );
                            }else {
                                // Failure paths report the outer uToken with the reason in
                                // extension and never call setSuc.
                                uToken.setExtension("Verify fail,the state is "+bean.getState());
                                Log.d("SJSDK","auth failed. the state is "+bean.getState());
                                SJSDK.getInstance().onAuthResult(code,uToken );
                            }
                        }

                        @Override
                        public void onNetResponseErr(String err) {
                            uToken.setExtension("Verify fail,the error msg is :"+err);
                            Log.d("SJSDK","auth failed. the error is "+ err);
                            SJSDK.getInstance().onAuthResult(code,uToken );
                        }

                    });
        }catch (Exception e){
            // Reports the exception text through the same callback, so the caller is still
            // notified.
            uToken.setExtension("Verify fail,the Exception msg is :"+e);
            SJSDK.getInstance().onAuthResult(code,uToken );
            e.printStackTrace();
        }
    }
}
