/*
 * Static helpers that share a link to WeChat Moments or a WeChat chat, by SMS, or by email; a
 * required field that is empty only produces a toast. The WeChat paths create and register an API
 * handle on every call, check the installed app's supported API level through CheckWXVersion, and
 * then send a web-page message with a fixed bundled thumbnail. The Activity passed in must also
 * implement IWXAPIEventHandler, because it is cast to one for handleIntent.
 */
package com.quavirex.haoyi.activity.found;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SharedUtil {


    /*
            微信变量
     */
    public static String APP_KEY_WX = "YOUR_WX_APP_ID";

    /**
     * Thumbnail edge in pixels: the bundled image is scaled to 150 by 150 before being PNG-encoded
     * into thumbData.
     */
    private static final int THUMB_SIZE = 150;

    /*
            QQ变量
     */
    public static String APP_KEY_TECENT = "YOUR_TENCENT_APP_ID";


    /*
            新浪微博变量
     */
    public static String APP_KEY_SINA = "YOUR_SINA_APP_KEY";
    public static String APP_KEY_SINA_REDIRECT_URL = "http://share.example/redirect/index_in.html";
    /**
     * Scope list joined into one comma-separated string.
     */
    public static final String APP_KEY_SINA_REDIRECT_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";


    /*
            微信朋友圈
     */
    public static boolean SharePengYouQuan(String strTitle, String strUrl,
                                           String strContent, String mstrImgUrl, Activity parent) {
        // Returns true as soon as the version check passes, before sendReq. A true result
        // therefore means a request went to WeChat, not that the share completed; the outcome
        // arrives later through the handler's onResp. Title and URL must be non-empty, the content
        // may be empty, and mstrImgUrl is never read.
        boolean bShared = false;
        if (strTitle.length() == 0) {
            Toast.makeText(parent, "微信朋友圈分享内容为空", Toast.LENGTH_SHORT).show();
        } else if (strUrl.length() == 0) {
            Toast.makeText(parent, "微信朋友圈分享正文为空", Toast.LENGTH_SHORT).show();
        } else {
            IWXAPI WeixApi = WXAPIFactory.createWXAPI(parent, APP_KEY_WX, true);

            if (CheckWXVersion(WeixApi, parent)) {
                bShared = true;
                WeixApi.registerApp(APP_KEY_WX);
                // The cast throws ClassCastException unless the calling Activity implements
                // IWXAPIEventHandler.
                WeixApi.handleIntent(parent.getIntent(), (IWXAPIEventHandler) parent);

                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = strUrl;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = strTitle;
                msg.description = strContent;

                Bitmap bmp = BitmapFactory.decodeResource(parent.getResources(), R.drawable.share);
                // The full-size bitmap is recycled right after scaling, so only the 150-pixel copy
                // is encoded.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id, so two requests
                // sent in the same millisecond share one id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                WeixApi.sendReq(req);
            }
        }

        return bShared;
    }

    /**
     * Same as SharePengYouQuan except for its toast texts and the WXSceneSession scene, which
     * sends to one chat instead of Moments.
     */
    public static boolean SharePengYou(String strTitle, String strUrl,
                                       String strContent, String mstrImgUrl, Activity parent) {
        boolean bShared = false;

        if (strTitle.length() == 0) {
            Toast.makeText(parent, "微信朋友分享内容为空", Toast.LENGTH_SHORT).show();
        } else if (strUrl.length() == 0) {
            Toast.makeText(parent, "微信朋友分享正文为空", Toast.LENGTH_SHORT).show();
        } else {
            IWXAPI WeixApi = WXAPIFactory.createWXAPI(parent, APP_KEY_WX, true);
            if (CheckWXVersion(WeixApi, parent)) {
                bShared = true;
                WeixApi.registerApp(APP_KEY_WX);
                WeixApi.handleIntent(parent.getIntent(), (IWXAPIEventHandler) parent);

                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = strUrl;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = strTitle;
                msg.description = strContent;

                Bitmap bmp = BitmapFactory.decodeResource(parent.getResources(), R.drawable.share);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                WeixApi.sendReq(req);
            }
        }

        return bShared;
    }


    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect.
     * Closing a ByteArrayOutputStream does nothing, and the catch only handles the exception that
     * close declares.
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Resources getResources() {
        return null;
    }

    /**
     * Accepts supported API levels at or above 0x21020001. A level of 0 is taken to mean WeChat is
     * not installed, and any other lower level means it is too old; each case shows its own toast.
     * For example, ver 0 shows the install prompt and returns false.
     */
    static boolean CheckWXVersion(IWXAPI WeixApi, Activity parent) {
        boolean bOK = false;
        int ver = WeixApi.getWXAppSupportAPI();

        if (ver >= 0x21020001) {
            bOK = true;
        } else if (ver == 0) {
            Toast.makeText(parent, "没有安装微信，请先安装微信继续分享", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent, "微信版本不支持分享", Toast.LENGTH_SHORT).show();
        }
        return bOK;
    }



    /*
            短信分享
     */
    public static void ShareMessage(String strUrl, Activity parent) {
        // Only the URL goes into the message body, and smsto: carries no recipient, so the user
        // picks one in the SMS app.
        if (strUrl.length() == 0) {
            Toast.makeText(parent, "短信分享内容为空", Toast.LENGTH_SHORT).show();
        } else {
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", strUrl);
            parent.startActivity(mIntent);
        }
    }

	/*
	   邮箱分享
	 */

    public static boolean ShareEmail(String strText, String strUrl, Activity parent) {
        // Returns true only when startActivity returned normally. An exception, such as
        // ActivityNotFoundException when no app handles mailto, leaves the result false for the
        // caller to report.
        boolean bShared = false;

        if (strText.length() == 0) {
            Toast.makeText(parent, "邮件分享内容为空", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_SENDTO);
                // A mailto: URI with ACTION_SENDTO limits the handlers to email apps. The subject
                // is strText and the body is strUrl.
                i.setData(Uri.parse("mailto:share@mail.example"));

                i.putExtra(Intent.EXTRA_SUBJECT, strText);
                i.putExtra(Intent.EXTRA_TEXT, strUrl);
                parent.startActivity(i);
                bShared = true;
            } catch (Exception e) {
            }
        }

        return bShared;

    }
}
