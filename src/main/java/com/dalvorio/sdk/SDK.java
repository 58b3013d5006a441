/*
 * Provides one shared SDK object whose methods mostly write settings into the AppContext singleton
 * or forward calls to it, so the two share the configured state except the PTypeListener, which
 * SDK keeps itself. Setters return that same object, so a host can chain calls such as
 * init(app).setUseSDKExit().setUniPay(listener). Payment listeners go into numbered slots through
 * AppContext.setSdkListener, and pay outcomes, loading and toasts pass straight through. Vivo pay
 * parameters are fetched through ApiManager using AppContext's current activity.
 */
package com.dalvorio.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.module.DeviceInfo;
import com.dalvorio.module.VivoPayInfo;
import com.dalvorio.util.PrintLog;

public class SDK {
    private static final String TAG = "SDK";

    /**
     * Built when the class loads, so instance() finds it non-null and returns this object instead
     * of making another.
     */
    private static SDK mSDK = new SDK();

    private SDK() {
    }

    public static SDK instance() {
        if (mSDK == null) {
            mSDK = new SDK();
        }
        return mSDK;
    }

    /**
     * Passes the Application to AppContext.init and returns the singleton, so configuration
     * setters can follow in the same chain.
     */
    public SDK init(Application app) {
        PrintLog.i(TAG, "init");
        AppContext.instance().init(app);
        return mSDK;
    }

    /**
     * The three exit setters write codes into the one exitMode field (SDK exit "2", game exit "0",
     * direct exit "1"); whichever is called last decides the value.
     */
    public SDK setUseSDKExit() {
        AppContext.instance().exitMode = "2";
        return mSDK;
    }

    public SDK setUseGameExit() {
        AppContext.instance().exitMode = "0";
        return mSDK;
    }

    public SDK setUseDirectExit() {
        AppContext.instance().exitMode = "1";
        return mSDK;
    }

    /**
     * This and the next three methods pass their flags to AppContext unchanged; what the flags do
     * is decided there.
     */
    public void paySuccess(boolean useServer) {
        AppContext.instance().paySuccess(useServer);
    }

    public void payCancel(boolean showHint) {
        AppContext.instance().payCancel(showHint);
    }

    public void payFailed(boolean showHint) {
        AppContext.instance().payFailed(showHint);
    }

    public void exit(boolean exeGame) {
        AppContext.instance().exit(exeGame);
    }

    /**
     * Each named setter below fixes a slot number: 0 first init, 1 and 2 Migu, 3 and 4 Uni, 5 and
     * 6 Egame, 7 and 8 MM, 9 and 10 the other pay slots, 11 to 17 the remaining services.
     */
    public SDK setFirstInit(SdkListener listener) {
        AppContext.instance().setSdkListener(0, listener);
        return mSDK;
    }

    public SDK setMiguPay(SdkListener listener) {
        AppContext.instance().setSdkListener(1, listener);
        return mSDK;
    }

    public SDK setMiguCrackedPay(SdkListener listener) {
        AppContext.instance().setSdkListener(2, listener);
        return mSDK;
    }

    public SDK setUniPay(SdkListener listener) {
        AppContext.instance().setSdkListener(3, listener);
        return mSDK;
    }

    public SDK setUniCrackedPay(SdkListener listener) {
        AppContext.instance().setSdkListener(4, listener);
        return mSDK;
    }

    /**
     * MM uses 7 and 8 although declared before Egame's 5 and 6, so match slots by number, not by
     * method order.
     */
    public SDK setMMPay(SdkListener listener) {
        AppContext.instance().setSdkListener(7, listener);
        return mSDK;
    }

    public SDK setMMCrackedPay(SdkListener listener) {
        AppContext.instance().setSdkListener(8, listener);
        return mSDK;
    }

    public SDK setEgamePay(SdkListener listener) {
        AppContext.instance().setSdkListener(5, listener);
        return mSDK;
    }

    public SDK setEgameCrackedPay(SdkListener listener) {
        AppContext.instance().setSdkListener(6, listener);
        return mSDK;
    }

    public SDK setOtherPay(SdkListener listener) {
        AppContext.instance().setSdkListener(9, listener);
        return mSDK;
    }

    public SDK setOtherTwoPay(SdkListener listener) {
        AppContext.instance().setSdkListener(10, listener);
        return mSDK;
    }

    public SDK setYoumeng(SdkListener listener) {
        AppContext.instance().setSdkListener(11, listener);
        return mSDK;
    }

    public SDK setSts(SdkListener listener) {
        AppContext.instance().setSdkListener(12, listener);
        return mSDK;
    }

    public SDK setAds(SdkListener listener) {
        AppContext.instance().setSdkListener(13, listener);
        return mSDK;
    }

    public SDK setShare(SdkListener listener) {
        AppContext.instance().setSdkListener(14, listener);
        return mSDK;
    }

    public SDK setUtils(SdkListener listener) {
        AppContext.instance().setSdkListener(15, listener);
        return mSDK;
    }

    public SDK setOther(SdkListener listener) {
        AppContext.instance().setSdkListener(16, listener);
        return mSDK;
    }

    public SDK setStatistics(SdkListener listener) {
        AppContext.instance().setSdkListener(17, listener);
        return mSDK;
    }

    /**
     * Takes the slot number directly; setSdkListener(3, l) reaches the same slot as setUniPay(l).
     */
    public SDK setSdkListener(int typeValue, SdkListener listener) {
        AppContext.instance().setSdkListener(typeValue, listener);
        return mSDK;
    }

    /**
     * The exit listener goes into its own AppContext field, not a numbered slot.
     */
    public SDK setExit(SdkListener exitListener) {
        AppContext.instance().exitListener = exitListener;
        return mSDK;
    }

    /**
     * Kept on SDK itself rather than in AppContext, in the public field declared at the end of the
     * class.
     */
    public SDK setPTypeListener(PTypeListener listener) {
        this.mPTypeListener = listener;
        return mSDK;
    }

    /**
     * Writes static PrintLog fields, so the switches apply to every PrintLog call in the process,
     * not only the SDK's.
     */
    public SDK setLogEnable(boolean isEnabled, boolean isWriteLogFile) {
        PrintLog.mEnabled = isEnabled;
        PrintLog.isWriteLog = isWriteLogFile;
        return mSDK;
    }

    public SDK setShowZQSplash(boolean showSplash) {
        AppContext.instance().showSplash = showSplash;
        return mSDK;
    }

    public SDK setIsUseZQBackEnd(boolean isUse) {
        AppContext.instance().useBackEnd = isUse;
        return mSDK;
    }

    public SDK setServiceEnable(boolean isEnable, boolean isEnableWork) {
        AppContext.instance().serviceEnabledA = isEnable;
        AppContext.instance().serviceEnabledB = isEnableWork;
        return mSDK;
    }

    /**
     * Hands a whole SparseArray to AppContext, keyed by the same slot numbers as the single
     * setters.
     */
    public SDK setSdkListener(SparseArray<SdkListener> array) {
        AppContext.instance().setSdkListener(array);
        return mSDK;
    }

    public SDK setMainActivityName(String activityName) {
        AppContext.instance().mainActivityName = activityName;
        return mSDK;
    }

    public SDK setAutoToMainPath(boolean isRootAutoActivity) {
        AppContext.instance().autoToMainPath = isRootAutoActivity;
        return mSDK;
    }

    /**
     * Copies the seven values into AppContext's crashLogConfig; isDebug comes before isEnable in
     * the parameters, so swapping the two booleans swaps the settings without any error.
     */
    public SDK configCrashLog(String logUrl, String appKey, String appVersion, String channel, String userId,
                              boolean isDebug, boolean isEnable) {
        AppContext.instance().crashLogConfig.logUrl = logUrl;
        AppContext.instance().crashLogConfig.appKey = appKey;
        AppContext.instance().crashLogConfig.appVersion = appVersion;
        AppContext.instance().crashLogConfig.channel = channel;
        AppContext.instance().crashLogConfig.userId = userId;
        AppContext.instance().crashLogConfig.enabled = isEnable;
        AppContext.instance().crashLogConfig.isDebug = isDebug;
        return mSDK;
    }

    public Activity getAct() {
        return AppContext.instance().activity;
    }

    public Application getApplication() {
        return AppContext.instance().application;
    }

    public DeviceInfo getDeviceInfo() {
        return AppContext.instance().getDeviceInfo();
    }

    /**
     * Uses AppContext's current activity as the ApiManager context; any HttpRequestException is
     * passed on to the caller.
     */
    public VivoPayInfo getVivoPayParameter(String propName, String orderId, String nonceStr, DeviceInfo deviceInfo) throws HttpRequestException {
        return ApiManager.getInstance(AppContext.instance().activity).getVivoPayParameter(propName, orderId, nonceStr, deviceInfo);
    }

    public void showLoading() {
        AppContext.instance().showLoading();
    }

    public void hideLoading() {
        AppContext.instance().hideLoading();
    }

    public void showToast(String msg) {
        AppContext.instance().showToast(msg);
    }

    /**
     * Callback that maps one Integer pType to another.
     */
    public interface PTypeListener {
        Integer change(Integer pType);
    }

    public PTypeListener mPTypeListener;
}
