/*
 * Runs one in-app purchase at a time for the Lua game and reports the outcome back through
 * Utils.callBackGame. payDobilling records the request in the shared luaModule, builds the
 * pay-point table from config, picks the PayCode for the numeric type and asks for a PayInfo,
 * either from the backend on a ThreadManager thread or locally; the result reaches resolvePayLevel
 * through handler message 111. resolvePayLevel chooses a pay level, and startPay hands the
 * purchase to the SdkListener registered under that level. The flag paying and payStartTime block
 * overlapping purchases until paySuccess, payFailed or payCancel ends the purchase, and each of
 * those also notifies the listener under key 17.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Toast;

import com.dalvorio.listener.AppContext;
import com.dalvorio.listener.SdkListener;
import com.dalvorio.game.base.R;
import com.dalvorio.http.ApiManager;
import com.dalvorio.http.HttpRequestException;
import com.dalvorio.module.LuaModule;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;
import com.dalvorio.sdk.SDK;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pay {

    /**
     * True from the moment a request is accepted until backToGame runs. While it is set, new
     * requests are rejected with status "2", unless the 60-second timeout in payDobilling clears
     * it first.
     */
    private static boolean paying = false;

    /**
     * Holds the arguments of the accepted request. Its luaFuncId is where every later result is
     * delivered, and parameter3 is overwritten with a stage name before each key-17 notification.
     */
    private static LuaModule luaModule = new LuaModule();
    /**
     * Pay points keyed by their numeric type, filled by createPayCodes from the JSON pay-code
     * source.
     */
    private static SparseArray<PayCode> payCodes = new SparseArray<PayCode>();

    /**
     * PayCode of the running purchase, passed to every listener call and uploaded after a success;
     * ending a purchase does not reset it.
     */
    private static PayCode currentPayCode = null;

    /**
     * Set in startPay only when a pay listener was found, and reset to 0 when a purchase ends; 0
     * turns the timeout check off.
     */
    private static long payStartTime = 0L;

    /**
     * Created with the Looper of the thread that first loads Pay, so resolvePayLevel runs on that
     * thread even when the PayInfo was fetched on a worker thread.
     */
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 111) {
                resolvePayLevel((PayInfo) msg.obj);
            }
            return false;
        }
    });

    public static void init(Activity activity) {
        PrintLog.i("ZQSDK_Pay", "init");
    }

    public static void payDobilling(String className, String type, String parameter1, String parameter2, String parameter3, int luaFuncId) {
        PrintLog.i("ZQSDK_Pay", "payDobilling >>> className:" + className
                + ", type:" + type
                + ", parameter1:" + parameter1
                + ", parameter2:" + parameter2
                + ", parameter3:" + parameter3
                + ", luaFuncId:" + luaFuncId
        );

        // A purchase older than 60 seconds counts as failed. For example, with a start at t, a
        // call at t+61s runs payFailed, which clears paying, so this call then proceeds as a fresh
        // request; a call at t+30s is rejected below.
        if(payStartTime != 0) {
            if(System.currentTimeMillis() - payStartTime >= 60 * 1000) {
                PrintLog.i("ZQSDK_Pay", "payDobilling >>> Pay Timeout" + " Lua:" + luaModule);
                payFailed();
            }
        }

        // A rejected request answers its own luaFuncId with "2" and leaves the running purchase's
        // stored state untouched.
        if(paying) {
            PrintLog.i("ZQSDK_Pay", "payDobilling >>> error");
            final Activity activity = AppContext.getInstance().activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.pay_timeout_message), Toast.LENGTH_SHORT).show();
                }
            });
            Utils.callBackGame("2", "", luaFuncId);
        } else {
            // The slot is claimed before any work, so a second call arriving during the lookups
            // below is rejected.
            paying = true;
            luaModule.type = type;
            luaModule.parameter1 = parameter1;
            luaModule.parameter2 = parameter2;
            luaModule.parameter3 = parameter3;
            luaModule.luaFuncId = luaFuncId;

            createPayCodes();

            int pType;
            // type must parse as a decimal integer; otherwise the request ends with "2" through
            // backToGame, which also clears paying.
            try {
                pType = Integer.valueOf(luaModule.type);
            } catch (Exception e) {
                PrintLog.e("ZQSDK_Pay", "****************** pay point error ******************: " + luaModule.type);
                backToGame("2", "");
                return;
            }
            currentPayCode = payCodes.get(pType);
            // A type missing from the table still proceeds, with a bare PayCode that carries only
            // the number.
            if(currentPayCode == null) {
                currentPayCode = new PayCode(pType);
            }
            PrintLog.i("ZQSDK_Pay", "payDobilling >>> mPayCode:" + currentPayCode);
            requestPayInfo();
        }
    }

    /**
     * Clears paying and delivers the result to the luaFuncId stored for the accepted request. Only
     * status "1" with a current PayCode, and only when useBackEnd is set, also reports the pay
     * point to the backend on a ThreadManager thread.
     */
    public static void backToGame(String statusCode, String backContent) {
        PrintLog.i("ZQSDK_Pay", "backToGame >>> statusCode:" + statusCode + ", backContent:" + backContent);

        paying = false;

        Utils.callBackGame(statusCode, backContent, luaModule.luaFuncId);

        if(currentPayCode != null && "1".equals(statusCode)) {
            if(AppContext.getInstance().useBackEnd) {
                ThreadManager.instance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 上传计费点
                        uploadPayCode();
                    }
                });
            }
        }
    }

    /**
     * Ends the purchase with status "1". The game callback comes first, then the key-17 listener
     * sees the stage "paySuccess", then the timeout is disarmed and AppContext is told the
     * purchase is over.
     */
    public static void paySuccess() {
        backToGame("1", "");

        SdkListener sdkListener = AppContext.getInstance().getListeners().get(17);
        if(sdkListener != null) {
            luaModule.parameter3 = "paySuccess";
            sdkListener.onCallSdk(AppContext.getInstance().activity, currentPayCode, null, luaModule);
        }

        payStartTime = 0L;
        AppContext.getInstance().onPayFinished();
    }

    /**
     * Same sequence as paySuccess, with status "2" and stage "payFailed"; the timeout check and
     * the local error paths also end here.
     */
    public static void payFailed() {
        backToGame("2", "");

        SdkListener sdkListener = AppContext.getInstance().getListeners().get(17);
        if(sdkListener != null) {
            luaModule.parameter3 = "payFailed";
            sdkListener.onCallSdk(AppContext.getInstance().activity, currentPayCode, null, luaModule);
        }

        payStartTime = 0L;
        AppContext.getInstance().onPayFinished();
    }

    /**
     * Same sequence as paySuccess, with status "0" and stage "payCancel".
     */
    public static void payCancel() {
        backToGame("0", "");

        SdkListener sdkListener = AppContext.getInstance().getListeners().get(17);
        if(sdkListener != null) {
            luaModule.parameter3 = "payCancel";
            sdkListener.onCallSdk(AppContext.getInstance().activity, currentPayCode, null, luaModule);
        }

        payStartTime = 0L;
        AppContext.getInstance().onPayFinished();
    }

    /**
     * A null PayInfo or a null pay level falls back to defaultPay. When mPTypeListener is set, its
     * change result replaces the level, so it can also turn a level into null and force the
     * default path.
     */
    private static void resolvePayLevel(PayInfo payInfo) {
        if(payInfo == null) {
            defaultPay();
        } else {
            Integer payLevel = null;
            if(SDK.instance().mPTypeListener != null) {
                payLevel = SDK.instance().mPTypeListener.change(payInfo.getPay_level());
                PrintLog.i("ZQSDK_Pay", "payLevel old:" + payInfo.getPay_level());
                payInfo.setPay_level(payLevel);
            }
            PrintLog.i("ZQSDK_Pay", "payLevel:" + payInfo.getPay_level());
            if(payInfo.getPay_level() == null) {
                defaultPay();
            } else {
                startPay(payInfo);
            }
        }
    }

    private static void startPay(PayInfo payInfo) {
        // Unboxes the level; both callers pass a non-null level, since resolvePayLevel checks it
        // and defaultPay always sets one.
        int payLevel = payInfo.getPay_level();

        // If a listener exists for this level, it is called and payStartTime is armed; otherwise
        // SDK.payFailed(true) is called and the timeout stays off. In both cases the key-17
        // listener is then notified with stage "startPay".
        SdkListener sdkListener = AppContext.getInstance().getListeners().get(payLevel);
        if(sdkListener != null) {
            sdkListener.onCallSdk(AppContext.getInstance().activity, currentPayCode, payInfo, luaModule);
            payStartTime = System.currentTimeMillis();
        } else {
            PrintLog.e("ZQSDK_Pay", "****************** payLevel error ******************");
            SDK.instance().payFailed(true);
        }

        sdkListener = AppContext.getInstance().getListeners().get(17);
        if(sdkListener != null) {
            luaModule.parameter3 = "startPay";
            sdkListener.onCallSdk(AppContext.getInstance().activity, currentPayCode, payInfo, luaModule);
        }
    }

    /**
     * Picks a level from the configured providerId. Id 0 uses level 9 when a network is connected
     * and fails the purchase otherwise; ids 1, 2 and 3 map to levels 1, 3 and 5; any other id uses
     * 9. Any exception, such as one from the config lookup, ends the purchase through payFailed.
     */
    private static void defaultPay() {
        try {
            int providerId = AppContext.getInstance().getConfig().getProviderId();
            if(providerId == 0) {
                if(Util.isNetworkConnected(AppContext.getInstance().activity)) {
                    startPay(new PayInfo(null, null, null, null, 9, null));
                } else {
                    Toast.makeText(AppContext.getInstance().activity, AppContext.getInstance().activity.getString(R.string.check_sim_message), Toast.LENGTH_LONG).show();
                    payFailed();
                }
            } else {
                int payLevel;
                if(providerId == 1) {
                    PrintLog.i("ZQSDK_Pay", "defaultPay >>> Migu");
                    payLevel = 1;
                } else if(providerId == 2) {
                    PrintLog.i("ZQSDK_Pay", "defaultPay >>> Unicom");
                    payLevel = 3;
                } else if(providerId == 3) {
                    PrintLog.i("ZQSDK_Pay", "defaultPay >>> Egame");
                    payLevel = 5;
                } else {
                    payLevel = 9;
                }
                startPay(new PayInfo(null, null, null, null, payLevel, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            payFailed();
        }
    }

    /**
     * Both branches post message 111, so resolvePayLevel runs on the handler's thread either way;
     * only the backend branch does network work, and it does so on a ThreadManager thread.
     */
    private static void requestPayInfo() {
        if(AppContext.getInstance().useBackEnd) {
            ThreadManager.instance().execute(new Runnable() {
                @Override
                public void run() {
                    final PayInfo payInfo = fetchPayInfo(currentPayCode);
                    Message msg = handler.obtainMessage();
                    msg.what = 111;
                    msg.obj = payInfo;
                    handler.sendMessage(msg);
                }
            });
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 111;
            msg.obj = new PayInfo();
            handler.sendMessage(msg);
        }
    }

    /**
     * Never returns null: a failed or null pay-info request yields a new PayInfo. The
     * sensitive-parameter answer then overrides the level, turning "1", "2" and "3" into 1, 3 and
     * 5, the same mapping defaultPay uses for providerId; "0", any other value or an HTTP failure
     * keeps the fetched level.
     */
    private static PayInfo fetchPayInfo(PayCode payCode) {
        PayInfo payInfo = null;

        try {
            payInfo = ApiManager.getInstance(AppContext.getInstance().activity).getPayInfo(payCode, AppContext.getInstance().getConfig());
        } catch (HttpRequestException e) {
            e.printStackTrace();
        }

        if(payInfo == null) {
            payInfo = new PayInfo();
        }

        try {
            String sensParam = ApiManager.getInstance(AppContext.getInstance().activity).getSensitiveParam(null, AppContext.getInstance().getConfig());
            switch (sensParam) {
                case "1":
                    payInfo.setPay_level(1);
                    break;

                case "2":
                    payInfo.setPay_level(3);
                    break;

                case "3":
                    payInfo.setPay_level(5);
                    break;

                case "0":
                default:
                    break;
            }
        } catch (HttpRequestException e) {
            e.printStackTrace();
        }

        return payInfo;
    }

    /**
     * Runs on a ThreadManager thread and reads currentPayCode at the moment it runs; HTTP failures
     * are only printed.
     */
    private static void uploadPayCode() {
        try {
            ApiManager.getInstance(AppContext.getInstance().activity).notifyPaySuccess(currentPayCode, AppContext.getInstance().getConfig());
        } catch (HttpRequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON pay-point table into payCodes and returns at once when the table is already
     * non-empty, so the JSON is read again only while no entry has been stored. An empty or
     * missing source leaves the table empty, and the next call tries again.
     */
    public static void createPayCodes() {
        int numberPayCodes = payCodes.size();
        try {
            if(numberPayCodes != 0) {
                return;
            }
            String nativeCode = getNativePayCode();
            if(TextUtils.isEmpty(nativeCode)) {
                return;
            }
            JSONObject rootObj = new JSONObject(nativeCode);
            final int rootSize = rootObj.length();
            payCodes.clear();
            // pay point keys start at "1"; give up after more than rootSize missing keys in a row
            int i = 1, fails = 0;
            // Example: {"1":[six items],"3":[seven items]} has rootSize 2. Key 1 is stored, key 2
            // counts one miss, and key 3 is stored, bringing the size to 2 and ending the loop.
            // Keys that are not numbers count toward rootSize but are never visited, so such a
            // table ends through the miss limit instead.
            while (payCodes.size() < rootSize && fails <= rootSize) {
                // isNull is true both for an absent key and for a JSON null value.
                if(rootObj.isNull(i + "")) {
                    ++fails;
                    ++i;
                    continue;
                }
                // A value that is not an array throws JSONException, which is caught below and
                // keeps the entries stored so far; a non-empty partial table is then not parsed
                // again.
                JSONArray propsArray = rootObj.getJSONArray(i + "");
                // A present key resets the miss count even when its array is too short to be
                // stored.
                fails = 0;
                final int propsSize = propsArray.length();
                // An array needs at least six strings: four codes, then the name and the price. A
                // seventh item is read into other only when the length is exactly 7, so longer
                // arrays ignore it.
                if(propsSize > 5) {
                    final PayCode payCode = new PayCode(i);
                    payCode.miguCode = propsArray.getString(0);
                    payCode.unicomCode = propsArray.getString(1);
                    payCode.egameCode = propsArray.getString(2);
                    payCode.mmCode = propsArray.getString(3);
                    payCode.propName = propsArray.getString(4);
                    payCode.propPrice = propsArray.getString(5);
                    if(propsSize == 7) {
                        payCode.other = propsArray.getString(6);
                    }
                    payCodes.put(i, payCode);
                }
                ++i;
            }
        } catch (JSONException e) {
            PrintLog.i("ZQSDK_Pay", e.getMessage() + "");
        }
        PrintLog.i("ZQSDK_Pay", "createPayCodes:" + payCodes);
    }

    /**
     * Prefers the config paycode. An empty value or the literal string "null" falls back to the
     * Base64-encoded PAYCODE manifest meta-data, decoded with the default charset; when neither
     * source has text, the result is null.
     */
    private static String getNativePayCode() {
        String nativeCode = AppContext.getInstance().getConfig().getPaycode();
        if(TextUtils.isEmpty(nativeCode) || nativeCode.equals("null")) {
            String metaPayCode = Util.getMetaDataOfStringValue(AppContext.getInstance().activity, "PAYCODE");
            if(!TextUtils.isEmpty(metaPayCode)) {
                nativeCode = new String(Base64.decode(metaPayCode, Base64.DEFAULT));
            } else {
                nativeCode = null;
            }
        }
        PrintLog.i("ZQSDK_Pay", "get native PayCode: " + nativeCode);
        return nativeCode;
    }
}
