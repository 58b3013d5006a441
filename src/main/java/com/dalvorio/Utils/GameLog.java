/*
 * Buffers game log strings from Lua in a private SharedPreferences file and uploads them on a
 * repeating timer. payDobilling handles each request synchronously. "start_submit_log" restarts
 * the timer and "stop_submit_log" ends it; any other type is itself the log text, posted as
 * message 110 to saveLog. Message 111 drives submitData, which uploads the stored entries on a
 * ThreadManager thread unless an upload is in flight or nothing is stored. The entries are deleted
 * only when the server answers "0", and each submit path schedules the next 111.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalvorio.listener.AppContext;
import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.module.LuaModule;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameLog {
    private static boolean payBusy = false;
    private static LuaModule luaModule = new LuaModule();
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor prefsEditor = null;
    private static String prefsName = "GAME_LOG";
    private static String cachedAccountId = "";
    /**
     * Set by the upload thread for the length of one upload, so a timer tick that arrives
     * meanwhile only reschedules instead of starting a second upload.
     */
    private static boolean logLocked = false;
    private static int submitIntervalMs = 60 * 1000;
    /**
     * Suffix that keeps keys distinct when two logs are saved in the same millisecond.
     */
    private static int savedLogCount = 0;
    /**
     * Volatile because it is written by dispenseTask and init and read when message 111 is
     * handled. Once it is true, a tick skips submitData and so schedules no further tick.
     */
    private static volatile boolean submitStopped = false;

    public static void init(Activity activity) {
        PrintLog.i("ZQSDK_GameLog", "init");
        submitStopped = false;
        // The first upload is attempted 60 s after init, and only when game logging is enabled in
        // AppContext.
        if (AppContext.getInstance().gameLogEnabled)
            handler.sendEmptyMessageDelayed(111, submitIntervalMs);
    }

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_GameLog", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);
        payBusy = false;
        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);
    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, final int luaFuncId) {
        PrintLog.i("ZQSDK_GameLog", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId);

        //判断此时是否支付繁忙
        if (payBusy) {
            PrintLog.i("ZQSDK_GameLog", "payDobilling >>> error");
            Utils.callBackGame("1", "", luaFuncId);
        } else {
            payBusy = true;
            luaModule.type = type;
            luaModule.parameter1 = parameter1;
            luaModule.parameter2 = parameter2;
            luaModule.parameter3 = parameter3;
            luaModule.luaFuncId = luaFuncId;
            // Runs directly, not through the handler, and always ends in backToGame, so payBusy is
            // cleared before this call returns.
            dispenseTask();
        }
    }

    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    saveLog((String) msg.obj);
                    break;
                case 111:
                    if (!submitStopped) {
                        submitData();
                    }
                    break;
            }
            return false;
        }
    });

    private static void dispenseTask() {
        PrintLog.i("ZQSDK_GameLog", "dispenseTask >>> LuaModule:" + luaModule);
        switch (luaModule.type) {
            case "start_submit_log":
                submitStopped = false;
                // Removing any pending tick first keeps a single timer chain; otherwise a second
                // start would run two interleaved upload loops.
                handler.removeMessages(111);
                handler.sendEmptyMessageDelayed(111, submitIntervalMs);
                break;
            case "stop_submit_log":
                submitStopped = true;
                handler.removeMessages(111);
                break;
            default:
                // The type string itself is the log content. It is saved later on the handler,
                // after the caller has already been answered.
                handler.sendMessage(handler.obtainMessage(110, luaModule.type));
                break;
        }
        backToGame("1", "");
    }

    public static void clearPending() {
        // Drops pending saves as well as the next upload tick. Unsaved log messages are lost, and
        // the timer stays stopped until init or start_submit_log schedules it again.
        handler.removeCallbacksAndMessages(null);
    }

    private static void saveLog(String content) {
        // Keys look like GAME_LOG_<millis>_<n>; for example, the fourth save since class load gets
        // suffix 3.
        String key = prefsName + "_" + (System.currentTimeMillis()) + "_" + (savedLogCount++);
        getPrefsEditor().putString(key, content);
        getPrefsEditor().commit();
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppContext.getInstance().activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The editor is cached, so saveLog and the upload thread's removals go through one shared
     * editor.
     */
    private static SharedPreferences.Editor getPrefsEditor() {
        if (prefsEditor == null) {
            prefsEditor = AppContext.getInstance().activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        }
        return prefsEditor;
    }

    private static String getAccountIdOrUnknown() {
        if (!TextUtils.isEmpty(cachedAccountId)) {
            return cachedAccountId;
        }
        cachedAccountId = AppContext.getInstance().getConfig().provideAccountId();
        if (TextUtils.isEmpty(cachedAccountId)) {
            // The fallback is cached too, so provideAccountId is not asked again once it has
            // returned empty.
            cachedAccountId = "unknown";
        }
        return cachedAccountId;
    }

    // 日志提交
    private static void submitData() {
        PrintLog.i("ZQSDK_GameLog", "submitData >>> logSize:" + getPrefs().getAll().size() + ", mLogLock:" + logLocked);

        //提交状态标记 break
        //日志为空 break
        if (logLocked || getPrefs().getAll().size() == 0) {
            handler.sendEmptyMessageDelayed(111, submitIntervalMs);
        } else {
            ThreadManager.instance().execute(new Runnable() {

                @Override
                public void run() {
                    logLocked = true;
                    // Snapshot of the entries present now. Logs saved while the upload runs are
                    // not in it and survive the removal below.
                    Map<String, ?> allEntries = getPrefs().getAll();
                    List<String> listLog = new ArrayList<>();
                    for (String key : allEntries.keySet()) {
                        String value = getPrefs().getString(key, "");
                        if (!"".equals(value)) {
                            listLog.add(value);
                        }
                    }
                    String result = null;
                    try {
                        // The list is sent in its toString form; for example, two entries a and b
                        // become "[a, b]".
                        result = ApiManager.getInstance(AppContext.getInstance().activity).submitLogData(getAccountIdOrUnknown(), listLog.toString(), AppContext.getInstance().getConfig());
                    } catch (HttpRequestException e) {
                        e.printStackTrace();
                    }

                    // A null result from a failed request, or any reply other than "0", keeps
                    // every entry for the next tick.
                    if (!TextUtils.isEmpty(result)&&"0".equals(result.trim())) {
                        for (String key : allEntries.keySet()) {
                            getPrefsEditor().remove(key);
                        }
                        getPrefsEditor().commit();
                    }
                    // The next tick is scheduled whether or not the upload succeeded.
                    handler.sendEmptyMessageDelayed(111, submitIntervalMs);
                    logLocked = false;
                }
            });
        }
    }
}
