/*
 * Shows a share sheet for a title, text, image URL and link passed as extras, and hands the chosen
 * target to SharedUtil. Choosing WeChat, SMS or email sets misNeedFinish, so onResume closes the
 * sheet when the user comes back from the launched app. The activity also acts as the WeChat event
 * handler that SharedUtil hands to the SDK, and onResp reports the share result with a toast.
 */
package com.quavirex.haoyi.activity.found;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class ShareActivity extends Activity implements IWXAPIEventHandler {
    private Context mContext;

    private IWXAPI api;

    public String mstrTitle = "";
    public String mstrContent = "";
    public String mstrImgUrl = "";
    public String mstrRedirectUrl = "";
    /**
     * Set by any share choice and read in onResume, which closes the sheet once the other app
     * hands control back.
     */
    boolean misNeedFinish = false;
    SharedUtil mSharedUtil = new SharedUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_activity);
        mContext = this;

        Bundle bundle = this.getIntent().getExtras();
        // A missing key gives null here; onResume closes the sheet when all four values are null.
        mstrTitle = bundle.getString("title");
        mstrContent = bundle.getString("content");
        mstrImgUrl = bundle.getString("imgurl");
        mstrRedirectUrl = bundle.getString("redirecturl");
        initView();
    }

    private void initView() {
        // The QQ and Sina Weibo rows get the listener but have no case in it, so tapping them does
        // nothing.
        findViewById(R.id.ll_qqfriend).setOnClickListener(clickListener);
        findViewById(R.id.ll_qqspace).setOnClickListener(clickListener);
        findViewById(R.id.ll_qqweibo).setOnClickListener(clickListener);

        findViewById(R.id.ll_friendquan).setOnClickListener(clickListener);
        findViewById(R.id.ll_weixfriend).setOnClickListener(clickListener);
        findViewById(R.id.ll_sinaweibo).setOnClickListener(clickListener);

        findViewById(R.id.ll_message).setOnClickListener(clickListener);
        findViewById(R.id.ll_email).setOnClickListener(clickListener);

        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.rl_backg);
        // An alpha of 77 out of 255 leaves the backdrop about 30% opaque.
        bottomLayout.getBackground().setAlpha(77);

    }

    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_friendquan:
                    // The image URL is passed along, but SharedUtil always uses a bundled
                    // thumbnail instead.
                    SharedUtil.SharePengYouQuan(mstrTitle,mstrRedirectUrl,mstrContent,mstrImgUrl,ShareActivity.this);
                    misNeedFinish = true;
                    break;
                case R.id.ll_weixfriend:
                    SharedUtil.SharePengYou(mstrTitle,mstrRedirectUrl,mstrContent,mstrImgUrl,ShareActivity.this);
                    misNeedFinish = true;
                    break;
                case R.id.ll_message:
                    SharedUtil.ShareMessage(mstrRedirectUrl,ShareActivity.this);
                    misNeedFinish = true;
                    break;
                case R.id.ll_email:

                    // ShareEmail returns false when the title is empty or when starting the mail
                    // intent throws. The sheet still closes on the next resume either way.
                    if(!SharedUtil.ShareEmail(mstrTitle,mstrRedirectUrl,ShareActivity.this))
                    {
                        Toast.makeText(ShareActivity.this,"请确认是否有邮箱客户端",Toast.LENGTH_SHORT).show();
                    }
                    misNeedFinish = true;
                    break;
                case R.id.btn_cancel:
                    ShareActivity.this.finish();
                    // Replaces the default exit animation with activity_close; the call has to
                    // come right after finish to apply.
                    ShareActivity.this.overridePendingTransition(0, R.anim.activity_close);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate sees misNeedFinish as false, so the sheet stays until a
        // share has been started.
        if (misNeedFinish) {
            finish();
        }
        if (mstrTitle == null && mstrContent == null && mstrImgUrl == null
                && mstrRedirectUrl == null) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps the WeChat result code to a toast for success, cancel or denial; any other code
        // shows nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(mContext, "分享拒绝", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
