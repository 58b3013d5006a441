/*
 * Handles miscellaneous Lua requests one at a time: account lookup, a download dialog, exchange
 * codes, clipboard access and reading the "NATSIGN" manifest value. Unknown types are forwarded to
 * the SDK listener under key 16. payDobilling stores the request in luaModule, sets payBusy and
 * posts message 110, whose handler runs dispenseTask. Most cases end in backToGame, which clears
 * payBusy and answers the stored luaFuncId with status "1". "zq_exchange" and forwarded requests
 * return early without answering there.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.dialog.DownloadDialog;
import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.module.LuaModule;
import com.dalvorio.sdk.SDK;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

public class Other {
    private static boolean payBusy = false;
    private static LuaModule luaModule = new LuaModule();

    public static void init(Activity activity) {
        PrintLog.i("ZQSDK_Other", "init");
    }

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_Other", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);
        payBusy = false;
        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);

    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, final int luaFuncId) {
        PrintLog.i("ZQSDK_Other", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId);

        //判断此时是否支付繁忙
        if (payBusy) {
            PrintLog.i("ZQSDK_Other", "payDobilling >>> error");
            Utils.callBackGame("1", "", luaFuncId);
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

    /**
     * Set from the first parameter of a "downgame" request just before the dialog is shown.
     */
    public static String downloadTarget;

    private static void dispenseTask() {
        PrintLog.i("ZQSDK_Other", "dispenseTask >>> LuaModule:" + luaModule);

        String ret = "";
        SdkListener sdkListener;
        switch (luaModule.type) {
            case "account": // 获取渠道账号
                ret = AppContext.getInstance().getConfig().provideAccountId();
                break;
            case "downgame":
                downloadTarget = luaModule.parameter1;
                // The dialog cannot be dismissed by back or by an outside touch. Its key listener
                // also consumes the search key, and every other key passes through.
                DownloadDialog downloadDialog = new DownloadDialog(AppContext.getInstance().activity);
                downloadDialog.setCancelable(false);
                downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                downloadDialog.show();
                // The game is answered at once with empty content while the dialog stays open.
                break;
            case "zq_exchange":
                exchangeCode(luaModule.parameter1);
                // Returns without backToGame, so payBusy stays set until the exchange request
                // finishes.
                return;
            case "copy_to_clipboard":
                Util.copyToClipboard(AppContext.getInstance().activity, luaModule.parameter1);
                Toast.makeText(AppContext.getInstance().activity,"复制成功",Toast.LENGTH_SHORT).show();
                break;
            case "get_clipboard":
                ret = Util.getClipboardByString(AppContext.getInstance().activity);
                break;
            case "apksign":
                // Reads application meta-data, so the value comes from the manifest rather than
                // from the activity.
                ret = Util.getMetaDataOfStringValue(SDK.instance().getApplication(), "NATSIGN");
                break;
            default:
                sdkListener = AppContext.getInstance().getSdkListeners().get(16);
                if (sdkListener != null) {
                    sdkListener.onCallSdk(AppContext.getInstance().activity, null, null, luaModule);
                    // When a listener is present, answering is left to it, and payBusy stays set
                    // until backToGame is called.
                    return;
                }
                // With no listener, control falls through and the request is answered with empty
                // content.
                break;
        }
        backToGame("1", ret);
    }

    // 兑换码
    private static void exchangeCode(String code) {
        // The network call runs off the calling thread, so backToGame is invoked from the worker
        // thread.
        ThreadManager.instance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ret = ApiManager.getInstance(AppContext.getInstance().activity).exchange(code, AppContext.getInstance().getConfig());
                    // A null reply becomes empty content. An HTTP failure also answers "1" with
                    // empty content, so the status does not distinguish the two cases.
                    backToGame("1", ret == null ? "" : ret);
                } catch (HttpRequestException e) {
                    e.printStackTrace();
                    backToGame("1", "");
                }
            }
        });
    }
}
