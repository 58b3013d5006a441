package com.dalvorio.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PrintLog {
    public static boolean mEnabled = true;
    public static boolean isWriteLog = false;

    public static void i(String tag, String msg) {
        if (mEnabled) {
            Log.i(tag, msg);
            writeLog("I", tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mEnabled) {
            Log.w(tag, msg);
            writeLog("W", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mEnabled) {
            Log.e(tag, msg);
            writeLog("E", tag, msg);
        }
    }

    private static synchronized void writeLog(String level, String tag, String msg) {
        if (!isWriteLog) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "download/zqsdk_log.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("PrintLog", "writeLog error: " + e.getMessage());
        }
    }
}
