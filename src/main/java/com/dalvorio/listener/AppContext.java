package com.dalvorio.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvorio.Utils.Ads;
import com.dalvorio.Utils.Config;
import com.dalvorio.Utils.GameLog;
import com.dalvorio.Utils.Other;
import com.dalvorio.Utils.Pay;
import com.dalvorio.Utils.Share;
import com.dalvorio.Utils.Sts;
import com.dalvorio.Utils.Systems;
import com.dalvorio.Utils.Utils;
import com.dalvorio.dialog.FloatMenuBall;
import com.dalvorio.dialog.base.LoadingDialog;
import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpManager;
import com.dalvorio.http.HttpParam;
import com.dalvorio.module.DeviceInfo;
import com.dalvorio.module.LoginInfo;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppContext {
    private static final String TAG = "AppContext";

    private static AppContext mAppContext = new AppContext();

    public Application application;
    public Context context;
    public Activity activity;
    public SdkListener exitListener;
    public String exitMode = "0";
    public boolean useBackEnd = true;
    public boolean showSplash;
    public boolean serviceEnabledA;
    public boolean serviceEnabledB;
    public String mainActivityName;
    public boolean autoToMainPath;
    public boolean gameLogEnabled;
    public CrashLogConfig crashLogConfig = new CrashLogConfig();

    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final SparseArray<SdkListener> sdkListeners = new SparseArray<SdkListener>();
    private LoadingDialog loadingDialog;

    public static class CrashLogConfig {
        public String logUrl;
        public String appKey;
        public String appVersion;
        public String channel;
        public String userId;
        public boolean enabled;
        public boolean isDebug;
    }

    private AppContext() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (crashLogConfig.enabled) {
                    // the network may not be used on the main thread: post from another one and wait for it
                    Thread post = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            postCrashLog(ex);
                        }
                    });
                    post.start();
                    try {
                        post.join();
                    } catch (InterruptedException e) {
                        // go on to the previous handler
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                } else {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static AppContext instance() {
        return mAppContext;
    }

    public static AppContext getInstance() {
        return instance();
    }

    public void init(Application app) {
        application = app;
        context = app;
        initDeviceInfo(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity act, Bundle savedInstanceState) {
                activity = act;
                Utils.init(act);
                Pay.init(act);
                Config.init(act);
                Systems.init(act);
                Other.init(act);
                GameLog.init(act);
                Ads.init(act);
                Share.init(act);
                Sts.init(act);
                for (int i = 0; i < sdkListeners.size(); i++) {
                    sdkListeners.valueAt(i).onCreate(act, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity act) {
            }

            @Override
            public void onActivityResumed(Activity act) {
            }

            @Override
            public void onActivityPaused(Activity act) {
            }

            @Override
            public void onActivityStopped(Activity act) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity act, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity act) {
            }
        });
    }

    private void initDeviceInfo(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            deviceInfo.setPackgeName(app.getPackageName()).setVersionCode(String.valueOf(info.versionCode)).setVersionName(info.versionName);
        } catch (Exception e) {
            PrintLog.e(TAG, "package info error: " + e.getMessage());
        }
        deviceInfo.setAndroidId(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        int providerId = 0;
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            providerId = 1;
        } else if ("46001".equals(operator) || "46006".equals(operator)) {
            providerId = 2;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            providerId = 3;
        }
        deviceInfo.setSimOperator(operator).setProviderId(providerId);
        try {
            deviceInfo.setImei(tm.getDeviceId()).setSimNumber(tm.getSimSerialNumber());
        } catch (SecurityException e) {
            PrintLog.w(TAG, "no phone state permission: " + e.getMessage());
        }
        PrintLog.i(TAG, "deviceInfo:" + deviceInfo);
    }

    private void postCrashLog(Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        HttpParam param = new HttpParam(crashLogConfig.logUrl);
        param.addParam("app_key", crashLogConfig.appKey);
        param.addParam("app_version", crashLogConfig.appVersion);
        param.addParam("channel", crashLogConfig.channel);
        param.addParam("user_id", crashLogConfig.userId);
        param.addParam("debug", crashLogConfig.isDebug);
        param.addParam("log", trace.toString());
        try {
            new HttpManager().post(param);
        } catch (Exception e) {
            PrintLog.e(TAG, "postCrashLog error: " + e.getMessage());
        }
    }

    public void setSdkListener(int typeValue, SdkListener listener) {
        sdkListeners.put(typeValue, listener);
    }

    public void setSdkListener(SparseArray<SdkListener> array) {
        for (int i = 0; i < array.size(); i++) {
            sdkListeners.put(array.keyAt(i), array.valueAt(i));
        }
    }

    public SparseArray<SdkListener> getListeners() {
        return sdkListeners;
    }

    public SparseArray<SdkListener> getSdkListeners() {
        return getListeners();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceInfo getConfig() {
        return getDeviceInfo();
    }

    public DeviceInfo getAppInfo() {
        return getDeviceInfo();
    }

    public void paySuccess(boolean useServer) {
        Pay.paySuccess();
    }

    public void payCancel(boolean showHint) {
        if (showHint) {
            showToast(activity.getString(Util.getResourceIdByName(activity, "string", "p_cancel")));
        }
        Pay.payCancel();
    }

    public void payFailed(boolean showHint) {
        if (showHint) {
            showToast(activity.getString(Util.getResourceIdByName(activity, "string", "p_failed")));
        }
        Pay.payFailed();
    }

    public void onPayFinished() {
        hideLoading();
    }

    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog();
                    loadingDialog.show(activity.getFragmentManager(), "loading");
                }
            }
        });
    }

    public void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismissSafely();
                    loadingDialog = null;
                }
            }
        });
    }

    public void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void exit(boolean exeGame) {
        if (exeGame) {
            for (int i = 0; i < sdkListeners.size(); i++) {
                sdkListeners.valueAt(i).onExitGame(activity);
            }
            activity.finish();
        }
    }

    public void initSdk() {
        ThreadManager.instance().execute(new Runnable() {
            @Override
            public void run() {
                LoginInfo loginInfo = null;
                try {
                    loginInfo = ApiManager.getInstance(activity).login(deviceInfo);
                    deviceInfo.setGame(loginInfo.getGame()).setDownGameUrl(loginInfo.getDownGameUrl())
                            .setPlugint(loginInfo.getPlugint()).setPlugin(loginInfo.getPlugin());
                } catch (Exception e) {
                    PrintLog.e(TAG, "initSdk error: " + e.getMessage());
                }
                final boolean showBall = loginInfo != null && "1".equals(loginInfo.getIsShow());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showBall) {
                            new FloatMenuBall(0, 100, Gravity.LEFT | Gravity.TOP).attach(activity);
                        }
                        for (int i = 0; i < sdkListeners.size(); i++) {
                            sdkListeners.valueAt(i).onZqLogined(activity);
                        }
                    }
                });
            }
        });
    }

    public void loadConfig(final Context ctx) {
        ThreadManager.instance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiManager.getInstance(ctx).loadConfig(deviceInfo);
                    gameLogEnabled = "1".equals(deviceInfo.getGameLog());
                } catch (Exception e) {
                    PrintLog.e(TAG, "loadConfig error: " + e.getMessage());
                }
                Config.backToGame("1", "");
            }
        });
    }
}
