/*
 * Forwards Lua requests to the SDK listener registered under key 11, one at a time. payDobilling
 * stores the request in luaModule, sets payBusy and posts message 110. The handler then runs
 * dispenseTask, which passes luaModule to the listener, or answers at once with status "1" and
 * empty content when no listener is registered. backToGame clears payBusy and answers the
 * luaFuncId stored in luaModule.
 */
package com.dalvorio.Utils;

import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.LuaModule;
import com.dalvorio.util.PrintLog;

public class GameLogyoumeng {
    /**
     * Set from the moment a request is accepted until backToGame runs. While it is set, further
     * calls are answered "1" with empty content and their arguments are dropped.
     */
    private static boolean payBusy = false;
    private static LuaModule luaModule = new LuaModule();

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_GameLogyoumeng", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);
        payBusy = false;
        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);

    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, final int luaFuncId) {
        PrintLog.i("ZQSDK_GameLogyoumeng", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId);

        //判断此时是否支付繁忙
        if (payBusy) {
            PrintLog.i("ZQSDK_GameLogyoumeng", "payDobilling >>> error");
            Utils.callBackGame("1", "", luaFuncId);
        } else {
            payBusy = true;
            luaModule.type = type;
            luaModule.parameter1 = parameter1;
            luaModule.parameter2 = parameter2;
            luaModule.parameter3 = parameter3;
            luaModule.luaFuncId = luaFuncId;

            // Posting instead of calling dispenseTask directly defers the listener call until the
            // handler's looper processes message 110.
            handler.sendEmptyMessage(110);
        }
    }

    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    dispenseTask();
                    break;
            }
            return false;
        }
    });

    private static void dispenseTask() {
        PrintLog.i("ZQSDK_GameLogyoumeng", "dispenseTask >>> LuaModule:" + luaModule);
        // A missing listener is answered at once, so payBusy is cleared rather than left set.
        SdkListener youmengModule = AppContext.getInstance().getSdkListeners().get(11);
        if (youmengModule != null) {
            youmengModule.onCallSdk(AppContext.getInstance().activity, null, null, luaModule);
        } else {
            backToGame("1", "");
        }
    }
}
