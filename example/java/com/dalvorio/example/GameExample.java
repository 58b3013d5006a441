/*
 * The start: a Cocos2d-x game's part and no more, with Robolectric as the Android host. The manifest names
 * com.dalvorio.sdk.GameApplication and carries the game's meta-data; the back end's stand-in runs on this machine;
 * the game's activity starts; the game's Lua calls go through the com.dalvorio.Utils classes as the engine's
 * Lua bridge makes them, and each answer the game receives is printed.
 * Run: mvn -q test -Dtest=GameExample
 */
package com.dalvorio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalvorio.Utils.Utils;
import com.dalvorio.backend.BackendServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.ShadowUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static final AtomicInteger luaFuncIds = new AtomicInteger(1000);

    /** Calls com.dalvorio.Utils.<className>.payDobilling as the engine's Lua bridge does; returns the Lua function's id. */
    public static int call(String className, String type, String p1, String p2, String p3) throws Exception {
        int luaFuncId = luaFuncIds.incrementAndGet();
        Class.forName("com.dalvorio.Utils." + className)
                .getMethod("payDobilling", String.class, String.class, String.class, String.class, String.class, int.class)
                .invoke(null, className, type, p1, p2, p3, luaFuncId);
        return luaFuncId;
    }

    /** Waits for the answer ("status|content") that the Lua function luaFuncId received. */
    public static String answer(int luaFuncId) throws InterruptedException {
        waitFor(() -> ShadowUtils.answers.containsKey(luaFuncId));
        List<String> answers = ShadowUtils.answers.get(luaFuncId);
        return answers.get(answers.size() - 1);
    }

    public static String lua(String className, String type, String p1, String p2, String p3) throws Exception {
        return answer(call(className, type, p1, p2, p3));
    }

    /** Runs the main looper until the condition holds, as the game's frames go on; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game got no answer in time");
            }
            Thread.sleep(10);
        }
    }

    private static void play(String className, String type, String p1) throws Exception {
        System.out.println("Lua " + className + "." + type + (p1 == null ? "" : "(" + p1 + ")") + " -> " + lua(className, type, p1, null, null));
    }

    @Test
    public void start() throws Exception {
        BackendServer.start();
        BackendServer.payLevels.put("1", 3);
        BackendServer.rewards.put("VIP888", "{\"gold\":500}");
        BackendServer.customerAccount = "kefu01";
        BackendServer.login.put("game", "tower-defense");
        BackendServer.config.put("account", "player-42");
        BackendServer.config.put("uipack", "[1,2]");

        Robolectric.buildActivity(Activity.class).setup();

        play("Config", "get_zhuque_config", null);
        play("Config", "account", null);
        play("Config", "uipack", null);
        play("Systems", "sdkinit", null);
        play("Pay", "1", null);
        play("Systems", "cusservice", null);
        play("Other", "zq_exchange", "VIP888");
        play("Other", "apksign", null);
        play("GameLog", "level_1_start", null);
        play("Ads", "show_banner", null);
        Utils.callLua("onSdkReady", "ok");
        System.out.println("Lua global onSdkReady received " + Cocos2dxLuaJavaBridge.received.get("onSdkReady"));
    }
}
