package com.dalvorio;

import android.app.Activity;
import android.util.SparseArray;

import com.dalvorio.Utils.Pay;
import com.dalvorio.backend.BackendServer;
import com.dalvorio.example.GameExample;
import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.sdk.SDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Starts the game as the start does, with the SDK's static state as a fresh process has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        BackendServer.start();
        AppContext context = AppContext.getInstance();
        SparseArray<SdkListener> listeners = context.getListeners();
        for (int i = 0; i <= 17; i++) {
            if (i != 3 && i != 17) {
                listeners.remove(i);
            }
        }
        context.useBackEnd = true;
        context.exitMode = "0";
        context.exitListener = null;
        context.gameLogEnabled = false;
        context.crashLogConfig.enabled = false;
        context.getConfig().setAccountId("null").setPaycode("null").setUiPack("null").setGameLog("0");
        SDK.instance().mPTypeListener = null;
        Field payCodes = Pay.class.getDeclaredField("payCodes");
        payCodes.setAccessible(true);
        ((SparseArray<?>) payCodes.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static int call(String className, String type, String p1) throws Exception {
        return GameExample.call(className, type, p1, null, null);
    }

    protected static String lua(String className, String type, String p1) throws Exception {
        return GameExample.lua(className, type, p1, null, null);
    }

    protected static String answer(int luaFuncId) throws Exception {
        return GameExample.answer(luaFuncId);
    }

    /** A pay plug-in that keeps the payment open until the test answers it. */
    protected static class PendingPay extends com.dalvorio.sdk.SDKActivity {
        public int calls;

        @Override
        public void onCallSdk(Activity act, com.dalvorio.module.PayCode payCode, com.dalvorio.module.PayInfo payInfo,
                              com.dalvorio.module.LuaModule luaModule) {
            calls++;
        }
    }
}
