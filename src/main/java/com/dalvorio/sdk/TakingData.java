/*
 * Reports game lifecycle and purchase events to TalkingData analytics. The SDK is initialized at
 * application creation with a fixed app id and channel, and login registers an anonymous account.
 * Pay events arrive from the Lua bridge through onCallSdk. A "startPay" event records a charge
 * request under a new order id kept in mOrderId, and a later "paySuccess" event reports completion
 * for that same id, so success is only reported after a start on the same instance.
 */
package com.dalvorio.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.dalvorio.module.LuaModule;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

public class TakingData extends SDKActivity {
    private final String TAG = "TakingData";
    private static final String channel = "xiaomi";
    private static final String APP_ID = "YOUR_TALKINGDATA_APP_ID";

    @Override
    public void onApplicationCreate(Application app) {
        try {
            PrintLog.i(TAG, "init");
            TalkingDataGA.init(app, APP_ID, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitGame(Activity act) {

    }

    @Override
    public void onZqLogined(Activity act) {
        try {
            PrintLog.i(TAG, "logined");
            String playerId = SDK.instance().getDeviceInfo().provideAccountId();
            PrintLog.i(TAG, "account:" + playerId);
            // A null or empty account id is recorded as "unknown".
            if (TextUtils.isEmpty(playerId)) {
                playerId = "unknown";
            }
            TDGAAccount account = TDGAAccount.setAccount(playerId);
            account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallSdk(Activity act, PayCode code, PayInfo info, LuaModule luaModule) {
        PrintLog.i(TAG, "onCallSdk (activity:" + act + ", payCode: " + code + ", payInfo:" + info + ", luaModule:" + luaModule);
        if (null == luaModule || code == null) return;

        double currencyAmount;
        try {
            // The price is converted by Util.priceF2Y with 2 as its second argument and then
            // parsed. A zero amount or any exception ends the call silently, which suppresses
            // "paySuccess" reports as well as starts.
            currencyAmount = Double.valueOf(Util.priceF2Y(code.propPrice, 2));
            if (currencyAmount == 0) return;
        } catch (Exception e) {
            return;
        }

        switch (luaModule.parameter3) {
            case "startPay":
                // The order id is the current time in milliseconds, for example "1700000000000".
                // No virtual currency is granted.
                pay(System.currentTimeMillis() + "", code.miguCode, currencyAmount, 0);
                break;
            case "paySuccess":
                paySuccess();
                break;
            // Cancel and failure report nothing and leave mOrderId set, so a later "paySuccess"
            // reports the earlier order.
            case "payCancel":
                break;
            case "payFailed":
            default:
                break;
        }
    }

    /**
     * Holds the order id of the latest pay call. It is overwritten by each call and never cleared.
     */
    private String mOrderId;

    public void pay(String orderId, String iapId, double currencyAmount, double virtualCurrencyAmount) {
        try {
            PrintLog.i(TAG, "pay >>> orderId:" + orderId + ", iapId:" + iapId + ", currencyAmount:" + currencyAmount + ", virtualCurrencyAmount:" + virtualCurrencyAmount);
            mOrderId = orderId;
            TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, "CNY", virtualCurrencyAmount, "BoxGame");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paySuccess() {
        try {
            PrintLog.i(TAG, "paySuccess >>> orderId:" + mOrderId);
            // Without a prior pay call there is no order to complete.
            if (TextUtils.isEmpty(mOrderId)) return;
            TDGAVirtualCurrency.onChargeSuccess(mOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
