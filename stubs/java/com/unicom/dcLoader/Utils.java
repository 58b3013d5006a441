/*
 * Stand-in for China Unicom's billing SDK (com.unicom.dcLoader): no billing service is reached and nothing is paid.
 * A payment answers unpaid (2) later on the main looper, as the pay screen would. Only a test's own call to
 * setNextResult gives the next payment another answer (1 paid, 3 cancelled). A payment before initPayContext throws.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static final Utils instance = new Utils();
    private static int nextResult = 2;
    public Activity payContext;
    public String lastPayCode;

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int resultCode, int cmCode, String msg);
    }

    public static Utils getInstances() {
        return instance;
    }

    public static synchronized void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    public void initPayContext(Activity activity, UnipayPayResultListener listener) {
        payContext = activity;
    }

    public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
        if (payContext == null) {
            throw new IllegalStateException("initPayContext was not called");
        }
        lastPayCode = payCode;
        final int result;
        synchronized (Utils.class) {
            result = nextResult;
            nextResult = 2;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(payCode, result, 0, result == 1 ? "paid" : "unpaid");
            }
        });
    }
}
