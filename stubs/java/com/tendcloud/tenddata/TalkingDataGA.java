/*
 * Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata): nothing is sent anywhere.
 * It keeps each event it was given, in order, for runs and tests to read.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, String appId, String channel) {
        events.add("init " + appId + " " + channel);
    }
}
