/*
 * Passes a request from the Lua game to the SdkListener registered under key 12, allowing only one
 * request at a time. payDobilling saves the arguments in luaModule and posts message 110, and the
 * handler's thread then runs dispenseTask. backToGame clears busy and sends the result to the
 * saved luaFuncId through Utils.callBackGame.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.LuaModule;
import com.dalvorio.util.PrintLog;

public class Sts {
    /**
     * Only backToGame clears this flag, so the listener under key 12 has to finish each request
     * through backToGame or later requests are refused.
     */
    private static boolean busy = false;
    private static LuaModule luaModule = new LuaModule();

    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 110) {
                dispenseTask();
            }
            return false;
        }
    });

    public static void init(Activity activity) {
        PrintLog.i("ZQSDK_Sts", "init");
    }

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_Sts", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);

        busy = false;
        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);
    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, int luaFuncId) {
        PrintLog.i("ZQSDK_Sts", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId
        );

        // A refused caller receives "1" on its own luaFuncId; the pending request's stored
        // arguments are not changed.
        if(busy) {
            PrintLog.i("ZQSDK_Sts", "payDobilling >>> error");
            Utils.callBackGame("1", "", luaFuncId);
        } else {
            busy = true;
            luaModule.type = type;
            luaModule.parameter1 = parameter1;
            luaModule.parameter2 = parameter2;
            luaModule.parameter3 = parameter3;
            luaModule.luaFuncId = luaFuncId;

            // dispenseTask runs after this returns, on the Looper thread the handler was created
            // with.
            handler.sendEmptyMessage(110);
        }
    }

    private static void dispenseTask() {
        PrintLog.i("ZQSDK_Sts", "dispenseTask >>> LuaModule:" + luaModule);

        // When key 12 has no listener, backToGame answers "1" immediately and frees the slot.
        SdkListener sdkListener = AppContext.getInstance().getListeners().get(12);
        if (sdkListener != null) {
            sdkListener.onCallSdk(AppContext.getInstance().activity, null, null, luaModule);
        } else {
            backToGame("1", "");
        }
    }
}
