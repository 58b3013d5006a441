package com.dalvorio.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalvorio.module.LuaModule;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;

public interface SdkListener {

    void onApplicationCreate(Application app);

    void onCreate(Activity act, Bundle savedInstanceState);

    void onZqLogined(Activity act);

    void onExitGame(Activity act);

    void onCallSdk(Activity act, PayCode payCode, PayInfo payInfo, LuaModule luaModule);
}
