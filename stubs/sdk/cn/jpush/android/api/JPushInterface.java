package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's entry point (the push service can't be had here): it keeps the
 * settings it is given and delivers no pushes.
 */
public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Unlike JPush, init here starts no push service.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
