/*
 * Handles system-level requests from the Lua game by type: exit, customer-service lookup, opening
 * the dialer and SDK init. payDobilling stores a request in luaModule and posts message 110, then
 * dispenseTask switches on type on the handler's thread. Most types report at once through
 * backToGame to the stored luaFuncId; the customer-service type reports later, from a
 * ThreadManager thread, after a network call.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalvorio.listener.AppContext;
import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.module.CustomerInfo;
import com.dalvorio.module.LuaModule;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

public class Systems {
    /**
     * Declared volatile because the customer-service path clears it through backToGame on a
     * ThreadManager thread, not on the thread that set it.
     */
    private static volatile boolean busy = false;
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
        PrintLog.i("ZQSDK_Systems", "init");
    }

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_Systems", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);

        busy = false;
        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);
    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, int luaFuncId) {
        PrintLog.i("ZQSDK_Systems", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId
        );

        if(busy) {
            PrintLog.i("ZQSDK_Systems", "payDobilling >>> error");
            // A rejected exit request gets no callback; a rejected request of any other type gets
            // "1".
            if(!"exit".equals(type)) {
                Utils.callBackGame("1", "", luaFuncId);
            }
        } else {
            busy = true;
            luaModule.type = type;
            luaModule.parameter1 = parameter1;
            luaModule.parameter2 = parameter2;
            luaModule.parameter3 = parameter3;
            luaModule.luaFuncId = luaFuncId;

            handler.sendEmptyMessage(110);
        }
    }

    private static void dispenseTask() {
        PrintLog.i("ZQSDK_Systems", "dispenseTask >>> LuaModule:" + luaModule);
        // A type other than the four named cases falls through to the final "1".
        switch (luaModule.type) {
            case "exit":
                // With exitMode "2" the exit listener is also notified; exitMode itself becomes
                // the status code, so in that case the game receives "2".
                if("2".equals(AppContext.getInstance().exitMode)) {
                    notifyExit();
                }
                backToGame(AppContext.getInstance().exitMode, "");
                return;
            case "cusservice":
                // The network call runs off the handler thread, and returning here leaves busy set
                // until sendCustomerService reports.
                ThreadManager.instance().execute(new Runnable() {
                    @Override
                    public void run() {
                        sendCustomerService();
                    }
                });
                return;
            case "callphone":
                callPhone(luaModule.parameter1);
                break;

            case "sdkinit":
                AppContext.getInstance().initSdk();
                break;
        }
        backToGame("1", "");
    }

    /**
     * Starts from an empty phone and account, so an HTTP failure still reaches the fallbacks: an
     * empty phone comes from the integer meta-data value and an empty account from the config. The
     * result is "account&phone"; account "a1" with an empty phone and meta-data 4005 gives
     * "a1&4005". A null answer from getCustomerInfo skips backToGame, and busy stays set.
     */
    private static void sendCustomerService() {
        CustomerInfo customerInfo = new CustomerInfo("", "");
        try {
            customerInfo = ApiManager.getInstance(AppContext.getInstance().activity).getCustomerInfo(AppContext.getInstance().getConfig());
        } catch (HttpRequestException e) {
            e.printStackTrace();
        }
        if(customerInfo != null) {
            String phone = customerInfo.getPhone();
            String account = customerInfo.getAccount();
            if(TextUtils.isEmpty(phone)) {
                phone = String.valueOf(Util.getMetaDataOfIntValue(AppContext.getInstance().activity, "DALVORIO_SDK_CUSTOMER_DEFAULE_PHONE"));
            }
            if(TextUtils.isEmpty(account)) {
                account = AppContext.getInstance().getConfig().getAccountId();
            }
            backToGame("1", account + "&" + phone);
        }
    }

    private static void callPhone(String phone) {
        PrintLog.i("ZQSDK_Systems", "callPhone:" + phone);
        Uri numberUri = Uri.parse("tel:" + phone);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, numberUri);
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().activity.startActivity(dialIntent);
    }

    private static void notifyExit() {
        if(AppContext.getInstance().exitListener != null) {
            AppContext.getInstance().exitListener.onExitGame(AppContext.getInstance().activity);
        } else {
            PrintLog.e("ZQSDK_Systems", "******************** no exit listener ********************");
        }
    }
}
