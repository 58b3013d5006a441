package com.dalvorio.sdk;

import android.app.Application;
import android.util.SparseArray;

import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

public class GameApplication extends Application {
    private static final String TAG = "GameApplication";

    private static GameApplication mInstance;

    public static GameApplication instance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SDK.instance().init(this)
                .setUniPay(UniPay.instance())
                .setStatistics(new TakingData());
        SparseArray<SdkListener> listeners = AppContext.getInstance().getListeners();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onApplicationCreate(this);
        }
    }

    public void paySuccess(String orderId, String propName, String propPrice, String luaParam, boolean useServer, boolean showHint) {
        PrintLog.i(TAG, "paySuccess >>> orderId:" + orderId + ", propName:" + propName + ", propPrice:" + propPrice + ", luaParam:" + luaParam);
        if (showHint) {
            SDK.instance().showToast(getString(Util.getResourceIdByName(this, "string", "p_success")));
        }
        SDK.instance().paySuccess(useServer);
    }
}
