package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's factory (WeChat can't be had here): the API it makes behaves
 * as on a phone without WeChat: supported API level 0, nothing registered, handled or sent.
 */
public class WXAPIFactory {
    /**
     * The arguments are ignored here; the WeChat SDK binds its API to them.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            public int getWXAppSupportAPI() {
                return 0;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
