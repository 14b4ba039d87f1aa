/*
 * Each test calls CMNativeInterface methods directly, runs the app with settle and then checks
 * three outputs: the callback codes the page receives, the calls ZYSDK records, and the requests
 * in the SJ server log. ZYSDK answers are set before launch. Intents from launch are drained
 * before any assertion on started activities.
 */
package com.mirorix.h5pluseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.zhangyou.sdk.ZYSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test a page call on CMNativeInterface, through MainActivity as the app joins them. */
public class PageCallsTest extends AppTestBase {

    /**
     * price 600 is expected to reach the channel as 6 and the order analytics as 6.0, which is
     * divided by 100. coinNum 60 is expected unchanged in the payment event.
     */
    private static final String PAY = "{\"orderID\":\"o-1\",\"price\":600,\"productName\":\"Gems\",\"currencyType\":\"CNY\",\"coinNum\":60}";

    private List<Integer> codes() {
        // The code of every callback so far, in order, for example [1, 6] after init and login.
        List<Integer> codes = new ArrayList<>();
        for (JSONObject callback : callbacks()) {
            codes.add(callback.getInteger("code"));
        }
        return codes;
    }

    @Test
    public void initBeforeTheSdkIsReadyAnswersOnceReadyAndRunsTheParkedLogin() {
        launch();
        // Without a permission answer, init and login leave no callback and no ZYSDK call.
        bridge.init("128890", "", "");
        bridge.login();
        settle();
        assertTrue(callbacks().isEmpty());
        assertTrue(ZYSDK.getRecords().isEmpty());

        // Answering the request lets both run: init's code 1 and then login's code 6.
        allowPermissions();
        assertEquals(Arrays.asList(1, 6), codes());
        assertEquals(Arrays.asList("init", "login"), ZYSDK.getRecords());

        // A repeated init answers code 1 again.
        bridge.init("128890", "", "");
        settle();
        assertEquals(Arrays.asList(1, 6, 1), codes());
    }

    @Test
    public void loginIsVerifiedBySjServerAndThePageGetsTheToken() {
        launchAndAllow();
        bridge.login();
        settle();
        JSONObject result = lastCallback().getJSONObject("result");
        assertEquals(6, lastCallback().getIntValue("code"));
        assertTrue(result.getBooleanValue("suc"));
        assertTrue(result.getString("sdkUserID").startsWith("zy"));
        // The token is expected to be 32 characters long and the SDK user id to start with zy.
        assertEquals(32, result.getString("token").length());
        assertTrue(server.getLog().toString().contains("/user/getToken"));

        // A second MainActivity, this time without the permission step, logs in again. The records
        // are expected to end with onStart, onResume and changeUser.
        launch();
        bridge.login();
        settle();
        assertEquals(Arrays.asList("init", "login", "onStart", "onResume", "changeUser"), ZYSDK.getRecords());
    }

    @Test
    public void loginRefusedBySjServerGivesCode7() {
        // A server key that differs from APP_KEY is expected to fail verification with code 7.
        server.appKey = "another-key";
        launchAndAllow();
        bridge.login();
        settle();
        assertEquals(7, lastCallback().getIntValue("code"));
    }

    @Test
    public void aFailedChannelLoginGivesCode4WithoutAskingSjServer() {
        ZYSDK.setLoginAnswer(false);
        launchAndAllow();
        // Requests made during launch are counted first, so only requests after login are searched
        // for /user/getToken.
        int requests = server.getLog().size();
        bridge.login();
        settle();
        assertEquals(4, lastCallback().getIntValue("code"));
        List<String> log = server.getLog();
        assertFalse(log.subList(requests, log.size()).toString().contains("/user/getToken"));
    }

    @Test
    public void logoutAndSwitchAccountReachThePageAsCode10() {
        launchAndAllow();
        // Switching account is expected to answer code 10 even before any login.
        bridge.switchAccount();
        settle();
        assertEquals(Arrays.asList(10), codes());
        bridge.login();
        settle();
        bridge.logout();
        settle();
        // The logout after a login also answers code 10, and each switch or logout records
        // changeUser.
        assertEquals(Arrays.asList(10, 6, 10), codes());
        assertEquals(Arrays.asList("init", "changeUser", "login", "changeUser"), ZYSDK.getRecords());
    }

    @Test
    public void payGoesToTheChannelInYuanAndTheUnpaidResultEchoesTheOrder() {
        launchAndAllow();
        // With the default pay answer, the callback is code 13 and echoes the order id and an
        // amount of 6.0. The log must show an order event but no payment event.
        bridge.pay(PAY);
        settle();
        JSONObject result = lastCallback().getJSONObject("result");
        assertEquals(13, lastCallback().getIntValue("code"));
        assertEquals("o-1", result.getString("orderId"));
        assertEquals(6.0, result.getDoubleValue("currencyAmount"), 0);
        assertTrue(ZYSDK.getRecords().get(1).startsWith("pay OrderInfo{price=6, productName=Gems"));
        // Expects a dialog to have been shown during pay and to be closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String log = server.getLog().toString();
        assertTrue(log, log.contains("event=order, orderId=o-1, price=6.0"));
        assertFalse(log.contains("event=payment"));
    }

    @Test
    public void aPaidOrderIsAlsoReportedAsPaymentToAnalytics() {
        // With a positive pay answer, the code is 12 and a payment event with the order's coins
        // and currency follows.
        ZYSDK.setPayAnswer(true);
        launchAndAllow();
        bridge.pay(PAY);
        settle();
        assertEquals(12, lastCallback().getIntValue("code"));
        assertTrue(server.getLog().toString().contains("coinNum=60, currencyType=CNY, event=payment, orderId=o-1"));
    }

    @Test
    public void submitExtraDataReportsRolesAndEventsByType() {
        launchAndAllow();
        // Types 2, 3 and 4 are expected as CREATE_ROLE, ENTER_GAME and ROLE_LEVEL_UP. With init at
        // index 0 and the three events at indexes 4 to 6, seven records leave no room for type 5,
        // so it records nothing.
        for (int type : new int[]{2, 3, 4, 5}) {
            bridge.submitExtraData("{\"dataType\":" + type + ",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"" + type + "\",\"serverID\":\"9\"}");
        }
        // accountId a7 from this description is expected on the later events that carry none.
        // quit, with no description, pushes {}.
        bridge.submitExtraData("{\"dataType\":88,\"adjustEventName\":\"tutorial\",\"adjustEventDesc\":\"{\\\"accountId\\\":\\\"a7\\\",\\\"step\\\":2}\"}");
        bridge.submitExtraData("{\"dataType\":88,\"adjustEventName\":\"level\",\"adjustEventDesc\":\"{\\\"step\\\":3}\"}");
        bridge.submitExtraData("{\"dataType\":88,\"adjustEventName\":\"quit\"}");
        settle();
        List<String> records = ZYSDK.getRecords();
        assertEquals(7, records.size());
        // serverName=1 is expected even though the JSON gives no server name.
        assertEquals("reportRole CREATE_ROLE RoleInfo{roleId=r1, roleName=Hero, roleLevel=2, serverId=9, serverName=1}", records.get(1));
        assertTrue(records.get(2).startsWith("reportRole ENTER_GAME"));
        assertTrue(records.get(3).startsWith("reportRole ROLE_LEVEL_UP"));
        assertTrue(records.get(4).startsWith("pushEvent tutorial account=a7 {"));
        assertTrue(records.get(5).startsWith("pushEvent level account=a7 {"));
        assertEquals("pushEvent quit account=a7 {}", records.get(6));
        // None of these calls answers the page.
        assertTrue(callbacks().isEmpty());
    }

    @Test
    public void getDeviceInfoAnswersWithTheDevicesValues() {
        // A connected mobile HSPA network is expected to give netType 3.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        launchAndAllow();
        bridge.getDeviceInfo();
        settle();
        JSONObject info = lastCallback().getJSONObject("result");
        assertEquals(0, lastCallback().getIntValue("code"));
        assertEquals("sujie", info.getString("channel"));
        assertEquals("Android", info.getString("osType"));
        assertEquals("3", info.getString("netType"));
        assertEquals("1", info.getString("appVersionCode"));
        // The imei is expected to equal the device id that MiroRixDeviceUtil returns for this
        // activity.
        assertEquals(MiroRixDeviceUtil.getDeviceID(activity), info.getString("imei"));
        assertTrue(info.getString("deviceRam").endsWith("GB"));
    }

    @Test
    public void linkJumpOpensTheUrlExceptTheInAppEvaluation() {
        launchAndAllow();
        // Discards intents from launch so that only the two linkJump calls count.
        startedActivities();
        bridge.linkJump("Native_GPInAppEvaluation");
        bridge.linkJump("https://example.org/news");
        settle();
        List<Intent> started = startedActivities();
        // Only the URL opens a view intent. Native_GPInAppEvaluation starts nothing.
        assertEquals(1, started.size());
        assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
        assertEquals("https://example.org/news", started.get(0).getDataString());
    }

    @Test
    public void closeGameFinishesTheActivityAndEndsTheProcess() {
        launchAndAllow();
        bridge.closeGame();
        // The exit happens while the looper runs, so settleCatchingExit must do the settling and
        // is expected to return status 0.
        assertEquals(Integer.valueOf(0), settleCatchingExit());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackKeyExitsThroughTheChannel() {
        launchAndAllow();
        // The back key on MainActivity is expected to reach the channel's exit, recorded right
        // after init, and then end with status 0.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Integer.valueOf(0), settleCatchingExit());
        assertTrue(activity.isFinishing());
        assertEquals("exit", ZYSDK.getRecords().get(1));
    }

    @Test
    public void gameServicesAndAnyCallAnswerAtOnce() {
        launchAndAllow();
        bridge.showGameServices();
        bridge.anyCall("{}", "onAnyCall");
        bridge.reStartGame();
        settle();
        // Exactly two scripts are expected. Game services answers code 0 with empty data, anyCall
        // calls the named page function with an empty string, and reStartGame adds nothing.
        assertEquals(Arrays.asList("CMJSNativeFunc_GameServicesCallBack('{\"code\":0,\"data\":{}}')", "onAnyCall('')"), pageCalls());
    }

    @Test
    public void callsTheChannelPluginDoesNotSupportDoNothing() {
        launchAndAllow();
        startedActivities();
        bridge.showAccountCenter();
        bridge.showCustomerCenter();
        bridge.bindAccount();
        bridge.unBindAccount();
        bridge.showRewardedVideo("placement");
        settle();
        // None of these five calls reaches the page, starts an activity or calls ZYSDK beyond
        // init.
        assertTrue(pageCalls().isEmpty());
        assertTrue(startedActivities().isEmpty());
        assertEquals(Arrays.asList("init"), ZYSDK.getRecords());
    }

    @Test
    public void shareOpensTheShareSheetWithThePagesText() {
        launchAndAllow();
        startedActivities();
        bridge.share("come and play");
        settle();
        Intent chooser = startedActivities().get(0);
        // The share sheet is a chooser whose EXTRA_INTENT holds a SEND intent carrying the page's
        // text as plain text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("come and play", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
