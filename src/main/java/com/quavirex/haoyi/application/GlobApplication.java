/*
 * Process-wide Application that, when created, stores itself for static access, builds the gesture
 * table through a DatabaseManager, starts JPush in debug mode and registers WeChat and QQ platform
 * keys. It also wraps two SharedPreferences files: strings in "share" through instance methods,
 * and booleans in the file named by SHAREPREFERENCE_NAME through static helpers that take a
 * Context.
 */
package com.quavirex.haoyi.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.quavirex.haoyi.activity.reciver.DatabaseManager;
import com.umeng.socialize.PlatformConfig;

public class GlobApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static GlobApplication app;
    private final String SHARE_STORAGE = "share";
    /**
     * Static and assigned in createDBTable, so it is null before onCreate runs.
     */
    public static DatabaseManager mDBMgr;
    private final String GESTURE_EDIT = "GESTURE_EDIT";

    public static String SHAREPREFERENCE_NAME = "SHAREPREFERENCE_NAME";
    private SharedPreferences mSharedPreferences = null;

    public static GlobApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The table is created before the push and social setup that follows.
        createDBTable();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void createDBTable() {
        mDBMgr = new DatabaseManager(this);
        //新建手势密码表
        mDBMgr.CreateGESTURETable();

    }

    public void setSharePreferences(String params, String values) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(params, values);
        // commit writes synchronously and its success flag is ignored.
        editor.commit();
    }

    public SharedPreferences getSharedPreferences() {
        // Opened on first use and cached for later calls.
        if (mSharedPreferences == null) {
            mSharedPreferences = this.getSharedPreferences(SHARE_STORAGE, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * Reads a different file from getSharedPreferences, so strings saved with setSharePreferences
     * are not visible here; a missing key gives false.
     */
    public static boolean GetShareBoolean(Context context, String strKey) {
        SharedPreferences settings = context.getSharedPreferences(
                SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(strKey, false);
    }

    public static void SetShareBoolean(Context context, String strKey,
                                       boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences(
                SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor m_edit = settings.edit();

        m_edit.putBoolean(strKey, bValue);
        m_edit.commit();
    }
}
