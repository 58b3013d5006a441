package com.dalvorio.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.LuaModule;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;

public abstract class SDKActivity implements SdkListener {

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
    }

    @Override
    public void onZqLogined(Activity act) {
    }

    @Override
    public void onExitGame(Activity act) {
    }

    @Override
    public void onCallSdk(Activity act, PayCode payCode, PayInfo payInfo, LuaModule luaModule) {
    }
}
