/*
 * Connects the Unicom pay library to the SDK's activity callbacks through one shared UniPay
 * object. onCreate sets up the library's pay context with the activity; onCallSdk starts a payment
 * with the pay code's unicomCode and turns the library's result code into SDK success, failure or
 * cancel calls.
 */
package com.dalvorio.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.unicom.dcLoader.Utils;
import com.dalvorio.module.LuaModule;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;
import com.dalvorio.util.PrintLog;

public class UniPay extends SDKActivity {
    private final String TAG = "UniPay";

    private static UniPay mUniPay = new UniPay();

    private UniPay() {

    }

    public static UniPay instance() {
        if (mUniPay == null) {
            mUniPay = new UniPay();
        }
        return mUniPay;
    }

    @Override
    public void onCreate(final Activity act, Bundle savedInstanceState) {
        PrintLog.i(TAG, "init");
        try {
            // This init listener has an empty body; payment results arrive through the listener
            // passed to each pay call.
            Utils.getInstances().initPayContext(act, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String payCode, int resultCode, int cmCode, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallSdk(final Activity act, final PayCode payCode, final PayInfo payInfo, final LuaModule luaModule) {
        PrintLog.i(TAG, "onCallSdk (activity:" + act + ", payCode: " + payCode + ", payInfo:" + payInfo + ", luaModule:" + luaModule);
        // Without a pay code there is nothing to charge, so it reports failure with a hint and
        // stops.
        if (payCode == null) {
            SDK.instance().payFailed(true);
            return;
        }
        try {
            Utils.getInstances().pay(act, payCode.unicomCode, new Utils.UnipayPayResultListener() {

                @Override
                public void PayResult(String paycode, int resultCode, int cmCode, String msg) {
                    // Result 1 is success, 2 failure, 3 cancel, and any other code also counts as
                    // failure; success passes the current time in milliseconds, turned into a
                    // string, as the first argument.
                    switch (resultCode) {
                        case 1:
                            GameApplication.instance().paySuccess(System.currentTimeMillis() + "", payCode.propName, payCode.propPrice, luaModule.parameter1, true, true);
                            break;
                        case 2:
                            SDK.instance().payFailed(true);
                            break;
                        case 3:
                            SDK.instance().payCancel(true);
                            break;
                        default:
                            SDK.instance().payFailed(true);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Appending "" keeps the log text a string even when getMessage() returns null, which
            // then logs as "null".
            PrintLog.e(TAG, e.getMessage() + "");
            SDK.instance().payFailed(true);
        }
    }
}
