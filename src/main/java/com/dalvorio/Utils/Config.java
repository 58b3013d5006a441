/*
 * Answers Lua queries for configuration values read from AppContext's config object, one query at
 * a time. payDobilling refuses "ckpoint" outright and refuses any query while payBusy is set.
 * Otherwise it stores the query in luaModule and posts message 110, whose handler runs
 * dispenseTask. dispenseTask picks the value by type and returns it through backToGame, which
 * clears payBusy and answers the stored luaFuncId. "get_zhuque_config" instead reloads the config
 * and returns without answering.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.AppContext;
import com.dalvorio.module.LuaModule;
import com.dalvorio.util.PrintLog;

public class Config {
    private static boolean payBusy = false;
    private static LuaModule luaModule = new LuaModule();

    public static void init(Activity activity) {
        PrintLog.i("ZQSDK_Config", "init");
    }

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_Config", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);
        payBusy = false;
        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);

    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, final int luaFuncId) {
        PrintLog.i("ZQSDK_Config", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId);

        //检测关卡
        if ("ckpoint".equals(type)) {
            Utils.callBackGame("1", "", luaFuncId);
        } else {

            //判断此时是否支付繁忙
            if (payBusy) {
                PrintLog.i("ZQSDK_Config", "payDobilling >>> error");
                // A refused "gamelog" query gets "0" as content, where every other refused type
                // gets empty content.
                if ("gamelog".equals(type)) {
                    Utils.callBackGame("1", "0", luaFuncId);
                } else {
                    Utils.callBackGame("1", "", luaFuncId);
                }
            } else {
                payBusy = true;
                luaModule.type = type;
                luaModule.parameter1 = parameter1;
                luaModule.parameter2 = parameter2;
                luaModule.parameter3 = parameter3;
                luaModule.luaFuncId = luaFuncId;

                handler.sendEmptyMessage(110);
            }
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
        PrintLog.i("ZQSDK_Config", "dispenseTask >>> LuaModule:" + luaModule);
        String ret = "";
        // A type with no matching case leaves ret as "", and the query is still answered with
        // status "1".
        switch (luaModule.type) {
            case "account":
                ret = AppContext.getInstance().getConfig().getAccountId();
                break;
            case "gamelog":
                ret = AppContext.getInstance().getConfig().getGameLog();
                break;
            case "uipack":
                ret = AppContext.getInstance().getConfig().getUiPack();
                // Wraps the pack in a JSON object unless the getter returned the text "null". For
                // example "[3,4]" becomes {"ui_pack":[3,4]}, while "null" is passed through
                // unchanged.
                if (!ret.equals("null")) ret = "{\"ui_pack\":" + ret + "}";
                break;
            case "paycode":
                ret = AppContext.getInstance().getConfig().getPaycode();
                break;
            case "game":
                ret = AppContext.getInstance().getConfig().getGame();
                break;
            case "ckpoint":
                ret = AppContext.getInstance().getConfig().getTestCkpoint();
                break;
            case "get_zhuque_config": // 获取sdk配置
                // No backToGame follows, so payBusy stays set and this method does not answer the
                // stored luaFuncId.
                AppContext.getInstance().loadConfig(AppContext.getInstance().activity);
                return;
        }
        backToGame("1", ret);
    }
}
