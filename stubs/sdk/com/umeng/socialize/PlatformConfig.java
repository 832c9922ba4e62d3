package com.umeng.socialize;

/** Stand-in for the Umeng share SDK's platform keys (the share service can't be had here). */
public class PlatformConfig {
    private static String weixinId;
    private static String qqZoneId;

    /**
     * Drops appSecret, which Umeng keeps.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneId = appId;
    }
}
