package com.dalvorio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {
    private static final String TAG = "Util";

    // 分转元
    public static String priceF2Y(String fen, int scale) {
        return new BigDecimal(fen).divide(new BigDecimal(100)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e(TAG, "getMetaData error: " + e.getMessage());
            return null;
        }
    }

    public static String getMetaDataOfStringValue(Context context, String key) {
        Bundle bundle = getMetaData(context);
        return bundle == null ? null : bundle.getString(key);
    }

    public static int getMetaDataOfIntValue(Context context, String key) {
        Bundle bundle = getMetaData(context);
        return bundle == null ? 0 : bundle.getInt(key);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardByString(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getViewID(Context context, String name) {
        return getResourceIdByName(context, "id", name);
    }

    public static int getLayoutID(Context context, String name) {
        return getResourceIdByName(context, "layout", name);
    }

    public static int getDrawableID(Context context, String name) {
        return getResourceIdByName(context, "drawable", name);
    }

    public static int getResourceIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
