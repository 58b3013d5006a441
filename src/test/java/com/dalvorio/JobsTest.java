package com.dalvorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dalvorio.Utils.Other;
import com.dalvorio.Utils.Utils;
import com.dalvorio.backend.BackendServer;
import com.dalvorio.http.HttpManager;
import com.dalvorio.http.HttpParam;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.listener.AppContext;
import com.dalvorio.module.LuaModule;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;
import com.dalvorio.module.VivoPayInfo;
import com.dalvorio.sdk.GameApplication;
import com.dalvorio.sdk.SDK;
import com.dalvorio.sdk.SDKActivity;
import com.dalvorio.sdk.TakingData;
import com.dalvorio.sdk.UniPay;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.dalvorio.example.GameExample.waitFor;

/** One test a job of shared/JOBS.md, from the start through the Lua classes. */
public class JobsTest extends SdkTestBase {

    private static com.unicom.dcLoader.Utils unicom() {
        return com.unicom.dcLoader.Utils.getInstances();
    }

    @Test
    public void start_registersPluginsAndFollowsTheGameActivity() {
        assertSame(RuntimeEnvironment.getApplication(), GameApplication.instance());
        assertSame(UniPay.instance(), AppContext.getInstance().getListeners().get(3));
        assertTrue(AppContext.getInstance().getListeners().get(17) instanceof TakingData);
        assertTrue(TalkingDataGA.events.contains("init YOUR_TALKINGDATA_APP_ID xiaomi"));
        assertSame(activity, AppContext.getInstance().activity);
        assertSame(activity, unicom().payContext);
    }

    @Test
    public void pay_paysThroughTheBackEndsPayLevelAndUploadsThePayPoint() throws Exception {
        BackendServer.payLevels.put("1", 3);
        com.unicom.dcLoader.Utils.setNextResult(1);
        assertEquals("1|", lua("Pay", "1", null));
        assertEquals("UN001", unicom().lastPayCode);
        waitFor(() -> !BackendServer.received("pay/notify").isEmpty());
        assertEquals("1", BackendServer.received("pay/notify").get(0).get("point"));
    }

    @Test
    public void payResults_fromPluginCodeAnswerTheGameWithAHint() throws Exception {
        PendingPay pending = new PendingPay();
        SDK.instance().setOtherPay(pending);
        BackendServer.payLevels.put("1", 9);
        String[][] cases = {{"0|", "支付取消"}, {"2|", "支付失败"}, {"1|", "支付成功"}};
        for (int i = 0; i < cases.length; i++) {
            int id = call("Pay", "1", null);
            final int calls = i + 1;
            waitFor(() -> pending.calls == calls);
            if (i == 0) {
                SDK.instance().payCancel(true);
            } else if (i == 1) {
                SDK.instance().payFailed(true);
            } else {
                GameApplication.instance().paySuccess("order-1", "gold100", "600", "", true, true);
            }
            assertEquals(cases[i][0], answer(id));
            assertEquals(cases[i][1], ShadowToast.getTextOfLatestToast());
        }
        waitFor(() -> !BackendServer.received("pay/notify").isEmpty());
        Thread.sleep(300);
        assertEquals(1, BackendServer.received("pay/notify").size());
    }

    @Test
    public void uniPay_paysWithThePayPointsUnicomCodeAndHearsUnpaid() throws Exception {
        BackendServer.payLevels.put("2", 3);
        assertEquals("2|", lua("Pay", "2", null));
        assertEquals("UN002", unicom().lastPayCode);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        unicom().payContext = null;
        assertEquals("2|", lua("Pay", "2", null));
    }

    @Test
    public void takingData_countsAccountChargeRequestAndSuccess() throws Exception {
        assertEquals("1|", lua("Systems", "sdkinit", null));
        String account = SDK.instance().getDeviceInfo().provideAccountId();
        waitFor(() -> TalkingDataGA.events.contains("accountType " + account + " ANONYMOUS"));
        BackendServer.payLevels.put("1", 3);
        com.unicom.dcLoader.Utils.setNextResult(1);
        assertEquals("1|", lua("Pay", "1", null));
        String request = TalkingDataGA.events.get(TalkingDataGA.events.size() - 2);
        assertTrue(request, request.matches("chargeRequest \\d+ MG001 6.0 CNY 0.0 BoxGame"));
        assertEquals("chargeSuccess " + request.split(" ")[1], TalkingDataGA.events.get(TalkingDataGA.events.size() - 1));
    }

    @Test
    public void config_reloadsFromTheBackEndAndAnswersEachField() throws Exception {
        BackendServer.config.put("account", "player-7");
        BackendServer.config.put("gamelog", "1");
        BackendServer.config.put("uipack", "{\"skin\":2}");
        BackendServer.config.put("paycode", "{}");
        BackendServer.config.put("game", "g7");
        assertEquals("1|", lua("Config", "get_zhuque_config", null));
        assertTrue(AppContext.getInstance().gameLogEnabled);
        assertEquals("1|player-7", lua("Config", "account", null));
        assertEquals("1|1", lua("Config", "gamelog", null));
        assertEquals("1|{\"ui_pack\":{\"skin\":2}}", lua("Config", "uipack", null));
        assertEquals("1|{}", lua("Config", "paycode", null));
        assertEquals("1|g7", lua("Config", "game", null));
        assertEquals("1|", lua("Config", "ckpoint", null));
    }

    @Test
    public void systems_customerServiceCallPhoneSdkInitAndExit() throws Exception {
        BackendServer.customerAccount = "kefu";
        assertEquals("1|kefu&95105555", lua("Systems", "cusservice", null));

        assertEquals("1|", lua("Systems", "callphone", "10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        BackendServer.login.put("game", "g9");
        BackendServer.login.put("down_url", "http://down.example/g9");
        assertEquals("1|", lua("Systems", "sdkinit", null));
        waitFor(() -> "g9".equals(SDK.instance().getDeviceInfo().getGame()));
        assertEquals("http://down.example/g9", SDK.instance().getDeviceInfo().getDownGameUrl());

        final Activity[] exited = new Activity[1];
        SDK.instance().setUseSDKExit().setExit(new SDKActivity() {
            @Override
            public void onExitGame(Activity act) {
                exited[0] = act;
            }
        });
        assertEquals("2|", lua("Systems", "exit", null));
        assertSame(activity, exited[0]);
        SDK.instance().exit(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void other_accountExchangeClipboardSignAndPlugin() throws Exception {
        BackendServer.rewards.put("CODE1", "100 gold");
        assertEquals("1|100 gold", lua("Other", "zq_exchange", "CODE1"));
        assertEquals("1|" + SDK.instance().getDeviceInfo().provideAccountId(), lua("Other", "account", null));
        assertEquals("1|", lua("Other", "copy_to_clipboard", "hello"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1|hello", lua("Other", "get_clipboard", null));
        assertEquals("1|3f9a61c0d2b7e845", lua("Other", "apksign", null));
        SDK.instance().setOther(new SDKActivity() {
            @Override
            public void onCallSdk(Activity act, PayCode payCode, PayInfo payInfo, LuaModule luaModule) {
                Other.backToGame("1", "plugin " + luaModule.type);
            }
        });
        assertEquals("1|plugin share_wx", lua("Other", "share_wx", null));
    }

    @Test
    public void downgame_downloadsTheGameAndHandsItToTheInstaller() throws Exception {
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        BackendServer.files.put("job9.apk", apk);
        assertEquals("1|", lua("Other", "downgame", BackendServer.URL + "files/job9.apk"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(Util.getViewID(activity, "down_btn")).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void gameLog_keepsLinesAndSubmitsThemEveryMinuteUntilStopped() throws Exception {
        call("GameLog", "boss_killed", null);
        assertEquals("1|", lua("GameLog", "boss_fled", null));
        assertEquals("1|", lua("GameLog", "start_submit_log", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> !BackendServer.received("log/submit").isEmpty());
        String logs = BackendServer.received("log/submit").get(0).get("logs");
        assertTrue(logs, logs.contains("boss_killed") && logs.contains("boss_fled"));
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertEquals("1|", lua("GameLog", "stop_submit_log", null));
        assertEquals("1|", lua("GameLog", "level_2", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(200);
        assertEquals(1, BackendServer.received("log/submit").size());

        BackendServer.logAnswer = "1";
        assertEquals("1|", lua("GameLog", "start_submit_log", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("1|", lua("GameLog", "stop_submit_log", null));
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(200);
        assertEquals(2, BackendServer.received("log/submit").size());
    }

    @Test
    public void forwarding_handsEachClassToItsPluginOrAnswersOne() throws Exception {
        Map<String, Integer> routes = new LinkedHashMap<>();
        routes.put("Ads", 13);
        routes.put("Share", 14);
        routes.put("Sts", 12);
        routes.put("Utils", 15);
        routes.put("GameLogyoumeng", 11);
        for (Map.Entry<String, Integer> route : routes.entrySet()) {
            final String className = route.getKey();
            assertEquals("1|", lua(className, "show", null));
            SDK.instance().setSdkListener(route.getValue(), new SDKActivity() {
                @Override
                public void onCallSdk(Activity act, PayCode payCode, PayInfo payInfo, LuaModule luaModule) {
                    try {
                        Class.forName("com.dalvorio.Utils." + className).getMethod("backToGame", String.class, String.class)
                                .invoke(null, "1", "plugin " + luaModule.type);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            assertEquals(className, "1|plugin show", lua(className, "show", null));
        }
    }

    @Test
    public void callLua_callsTheLuaGlobalFunction() {
        Utils.callLua("onReward", "gold");
        assertEquals("gold", Cocos2dxLuaJavaBridge.received.get("onReward").get(0));
    }

    @Test
    public void vivoPayParameter_comesFromTheBackEnd() throws Exception {
        BackendServer.prices.put("gold100", "600");
        VivoPayInfo info = SDK.instance().getVivoPayParameter("gold100", "o-1", "n-1", SDK.instance().getDeviceInfo());
        assertEquals("vivo-o-1", info.getOrderNumber());
        assertEquals("600", info.getOrderAmount());
        assertEquals("n-1", BackendServer.received("vivo/pay").get(0).get("nonce"));
    }

    @Test
    public void loadingAndToast_showOnTheGameActivity() {
        SDK.instance().showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("loading"));
        SDK.instance().hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("loading"));
        SDK.instance().showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfo_comesFromTheDevice() {
        assertEquals("com.dalvorio.game.base", SDK.instance().getDeviceInfo().getPackgeName());
        assertEquals("1", SDK.instance().getDeviceInfo().getVersionCode());
        assertEquals("1.0", SDK.instance().getDeviceInfo().getVersionName());
        SDK.instance().getDeviceInfo().setAccountId("player-1");
        assertEquals("player-1", SDK.instance().getDeviceInfo().provideAccountId());
    }

    @Test
    public void logging_writesTheLogFileOnlyWhileEnabled() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "download/zqsdk_log.txt");
        try {
            SDK.instance().setLogEnable(true, true);
            PrintLog.i("Job17", "written");
            SDK.instance().setLogEnable(false, true);
            PrintLog.i("Job17", "hidden");
            String text = new String(Files.readAllBytes(log.toPath()));
            assertTrue(text, text.contains("I/Job17: written"));
            assertFalse(text.contains("hidden"));
        } finally {
            SDK.instance().setLogEnable(true, false);
        }
    }

    @Test
    public void crashLog_postsAnUncaughtCrashToItsUrl() throws Exception {
        SDK.instance().configCrashLog(BackendServer.URL + "crash", "key1", "1.0", "xiaomi", "u1", false, true);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        Map<String, String> crash = BackendServer.received("crash").get(0);
        assertEquals("key1", crash.get("app_key"));
        assertTrue(crash.get("log").contains("IllegalStateException: boom"));
    }

    @Test
    public void httpManager_getsAndPostsAndRefusesANon200Answer() throws Exception {
        BackendServer.customerAccount = "kefu";
        assertTrue(new HttpManager().get(new HttpParam(BackendServer.URL + "customer")).contains("\"account\":\"kefu\""));
        HttpParam exchange = new HttpParam(BackendServer.URL + "exchange");
        exchange.addParam("code", "X");
        assertEquals("{\"reward\":\"\"}", new HttpManager().post(exchange));
        assertEquals("X", BackendServer.received("exchange").get(0).get("code"));
        try {
            new HttpManager().get(new HttpParam(BackendServer.URL + "missing"));
            fail();
        } catch (HttpRequestException e) {
            assertTrue(e.getMessage().contains("404"));
        }
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (boolean get : new boolean[] {true, false}) {
            HttpParam unreachable = new HttpParam("http://localhost:" + closedPort + "/customer");
            try {
                String answer = get ? new HttpManager().get(unreachable) : new HttpManager().post(unreachable);
                fail(answer);
            } catch (HttpRequestException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("refused"));
            }
        }
    }
}
