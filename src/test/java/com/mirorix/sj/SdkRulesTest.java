/*
 * Tests of the SJSDK rules behind the page's calls: how auth results are mapped, which channel
 * wins, how URLs are built from params, what a pending update or a missing permission holds back,
 * and whether signed login and pay requests pass the test server. Params are swapped by writing
 * SJSDK's private developInfo field through reflection, so each call replaces all earlier params.
 */
package com.mirorix.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirorix.h5pluseproject.AppTestBase;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.verify.SJVerify;
import com.mirorix.sj.verify.UToken;
import com.zhangyou.sdk.ZYSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** The SDK rules that the page calls rest on. */
public class SdkRulesTest extends AppTestBase {

    /**
     * Takes alternating keys and values, so an odd count fails at keyValues[i + 1]; no arguments
     * sets developInfo to null so the getters fall back to defaults.
     */
    private static void useParams(String... keyValues) throws Exception {
        Properties props = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            props.setProperty(keyValues[i], keyValues[i + 1]);
        }
        Field developInfo = SJSDK.class.getDeclaredField("developInfo");
        developInfo.setAccessible(true);
        developInfo.set(SJSDK.getInstance(), keyValues.length == 0 ? null : new SJSDKParams(props));
    }

    /**
     * userID 42 and sdkUserID zy-1 are what the getters are checked against later.
     */
    private static UToken token(boolean suc) {
        UToken token = new UToken();
        token.setSuc(suc);
        token.setUserID(42);
        token.setSdkUserID("zy-1");
        return token;
    }

    @Test
    public void authResultsAreMappedBeforeThePageGetsThem() {
        launchAndAllow();
        bridge.login();
        settle();
        SJSDK sdk = SJSDK.getInstance();
        sdk.onAuthResult(8, token(true));
        sdk.onAuthResult(8, token(false));
        sdk.onAuthResult(5, token(true));
        settle();
        List<Integer> codes = Arrays.asList(callbacks().get(1).getInteger("code"), callbacks().get(2).getInteger("code"),
                callbacks().get(3).getInteger("code"));
        // A successful code 8 stays 8, a failed code 8 becomes 9, and code 5 passes unchanged even
        // though it succeeded.
        assertEquals(Arrays.asList(8, 9, 5), codes);
        // The numeric user id 42 comes back as the string 42.
        assertEquals("42", sdk.getSjUserID());
        assertEquals("zy-1", sdk.getSDKUserID());
    }

    @Test
    public void channelPrecedenceIsCpsThenServerFlagThenParamsThenSujie() throws Exception {
        launchAndAllow();
        SJSDK sdk = SJSDK.getInstance();
        assertEquals("sujie", sdk.getLogicChannel());

        // The new params replace the old ones, so the server URL the SDK already had is passed
        // through.
        useParams("SJ_Channel", "params-channel", "SJSERVER_URL", sdk.getSJServerURL());
        assertEquals("params-channel", sdk.getLogicChannel());

        server.channelFlag = "flag-channel";
        // The flag is fetched asynchronously, hence the settle before reading the channel.
        sdk.initChannel_flag();
        settle();
        assertEquals("flag-channel", sdk.getLogicChannel());

        sdk.getMetaData().putString("sj_cps_channel", "cps-channel");
        // initCPS_channel is private, so it is run by reflection after the meta-data key is added.
        Method readCps = SJSDK.class.getDeclaredMethod("initCPS_channel");
        readCps.setAccessible(true);
        readCps.invoke(sdk);
        assertEquals("cps-channel", sdk.getLogicChannel());
    }

    @Test
    public void urlsComeFromTheParamsOrTheirDefaults() throws Exception {
        SJSDK sdk = SJSDK.getInstance();
        useParams();
        // With no params, login and pay fall back to fixed URLs and analytics is off with no URL.
        assertEquals("https://api.sdk.example/v1_0/sujie/login", sdk.getSimpleLoginURL());
        assertEquals("https://api.sdk.example/pay/psujie/paycallback", sdk.getSimplePayURL());
        assertNull(sdk.getAnalyticsURL());
        assertFalse(sdk.isUseSJAnalytics());

        useParams("SJSERVER_URL", "https://test.sj.example//", "SJ_SimplePay_URL", "https://pay.example/cb",
                "SJ_ANALYTICS", "TRUE", "appkey", "channel-key", "appsecret", "channel-secret");
        assertEquals("https://test.sj.example/v1_0/sujie/login", sdk.getSimpleLoginURL());
        assertTrue(sdk.isTestUrl());
        assertEquals("https://pay.example/cb", sdk.getSimplePayURL());
        assertEquals("https://test.sj.example/user", sdk.getAnalyticsURL());
        assertTrue(sdk.isUseSJAnalytics());
        assertEquals("channel-key", sdk.getChannelAppkey());

        // A blank server URL gives null URLs, unlike the null params above, which give the
        // defaults.
        useParams("SJSERVER_URL", " ");
        assertNull(sdk.getSimpleLoginURL());
        assertNull(sdk.getAnalyticsURL());
    }

    @Test
    public void aPendingUpdateOpensTheDownloadAndKeepsThePluginsDown() {
        // A newer version on the server makes the update pending, so init gives no callback and
        // ZYSDK is never called.
        server.versionCode = 2;
        launchAndAllow();
        bridge.init("128890", "", "");
        settle();
        assertTrue(callbacks().isEmpty());
        assertTrue(ZYSDK.getRecords().isEmpty());
        boolean opened = false;
        for (Intent intent : startedActivities()) {
            opened |= Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString().endsWith("/download/app-2.apk");
        }
        assertTrue(opened);
        String log = server.getLog().toString();
        // The update check is logged with the app id and a device id.
        assertTrue(log, log.contains("/v1_0/app/updatelog {appid=128890, deviceid="));
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        settle();
        // With the permission already granted, nothing is requested and init goes ahead at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("init"), ZYSDK.getRecords());
    }

    @Test
    public void missingPermissionsAreAskedForAndADenialStillGoesOn() {
        launch();
        settle();
        // Request code 1, and ZYSDK stays untouched until the answer arrives.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(ZYSDK.getRecords().isEmpty());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // A denial still lets init go ahead.
        assertEquals(Arrays.asList("init"), ZYSDK.getRecords());
    }

    @Test
    public void simpleLoginAndPayAreSignedSoSjServerAcceptsThem() {
        launchAndAllow();
        JSONObject login = JSON.parseObject(SJVerify.authSimpleLogin("player", "secret"));
        // state 1 and the echoed user name show the server accepted the signed login.
        assertEquals(1, login.getIntValue("state"));
        assertEquals("player", login.getJSONObject("data").getString("username"));
        JSONObject pay = JSON.parseObject(SJVerify.authSimplePay("o-3", "6"));
        assertEquals("unpaid", pay.getJSONObject("data").getString("status"));
    }
}
