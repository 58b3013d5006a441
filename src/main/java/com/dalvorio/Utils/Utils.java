/*
 * Carries Java results back into the Cocos2d-x Lua game and also runs a generic request channel of
 * its own. callLua and callBackGame queue work onto the GL thread through Cocos2dxGLSurfaceView,
 * where a global Lua function or the native payBackAction runs; Pay, Share, Sts and Systems send
 * their results through callBackGame. payDobilling, the busy flag and handler message 110 lead to
 * dispenseTask, which forwards to the SdkListener under key 15 or answers "1".
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.LuaModule;
import com.dalvorio.util.PrintLog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Utils {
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

    /**
     * Calls the named global Lua function with one string argument, queued so that it runs on the
     * GL thread rather than on the caller's thread.
     */
    public static void callLua(final String functionName, final String argument) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, argument);
            }
        });
    }

    /**
     * Native receiver of each request result: the status code, the content and the luaFuncId the
     * request supplied.
     */
    public static native void payBackAction(String statusCode, String content, int luaFuncId);

    /**
     * Can be called from any thread, including the ThreadManager workers used by Pay and Systems;
     * the parameters are final so the queued Runnable can capture them.
     */
    public static void callBackGame(final String statusCode, final String content, final int luaFuncId) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Utils.payBackAction(statusCode, content, luaFuncId);
            }
        });
    }

    public static void init(Activity activity) {
        PrintLog.i("ZQSDK_Utils", "init");
    }

    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_Utils", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);

        // Clears the slot before queuing the answer, so a request sent from the game after this
        // answer is accepted.
        busy = false;
        callBackGame(statusCode, backContent, luaModule.luaFuncId);
    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, int luaFuncId) {
        PrintLog.i("ZQSDK_Utils", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId
        );

        // A second request while one is pending gets "1" on its own luaFuncId and does not replace
        // the stored one.
        if(busy) {
            PrintLog.i("ZQSDK_Utils", "payDobilling >>> error");
            callBackGame("1", "", luaFuncId);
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
        PrintLog.i("ZQSDK_Utils", "dispenseTask >>> LuaModule:" + luaModule);

        // Forwards to the listener under key 15 with no PayCode or PayInfo; without one, the
        // request ends at once with "1".
        SdkListener sdkListener = AppContext.getInstance().getListeners().get(15);
        if (sdkListener != null) {
            sdkListener.onCallSdk(AppContext.getInstance().activity, null, null, luaModule);
        } else {
            backToGame("1", "");
        }
    }
}
