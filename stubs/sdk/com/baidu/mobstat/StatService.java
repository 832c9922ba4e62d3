package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK (the statistics service can't be had here): it keeps the
 * settings it is given and sends nothing.
 */
public class StatService {
    private static String appKey;
    private static int sessionTimeOut;
    private static boolean debugOn;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
    }

    /**
     * Empty here; in Baidu Mobstat this turns on exception log collection.
     */
    public static void setOn(Context context, int exceptionLog) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
