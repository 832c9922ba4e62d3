/*
 * Runs the home screen: it starts background requests for banners and activity tiles, system
 * announcements and, when a member is stored, the member header, and each worker thread posts its
 * raw response string to mHandler under one of the HOMEPAGE_* codes. mHandler parses the string
 * with Gson on the main thread and fills views and fields, and onClick later reads those same
 * fields, so a tap made before the matching response has arrived either does nothing or opens the
 * login screen. Every web destination ends in the two-argument OnViewPageClick, which opens
 * FoundProbleomActivity with the URL and title. When an item's islog flag is "1", the stored
 * account and token are appended to its URL, or LoginActivity opens if they are empty. onCreate
 * also works out from dates stored in preferences whether DownloadManager should be started with
 * its flag set.
 */
package com.quavirex.haoyi.activity.homepage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.CircleImageView;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.Adverhjx;
import com.quavirex.haoyi.node.Advers;
import com.quavirex.haoyi.node.HomeHeadNode;
import com.quavirex.haoyi.node.HomeMessageSystem;
import com.quavirex.haoyi.node.HomeMessageTwoNode;
import com.quavirex.haoyi.node.HomewzNode;
import com.quavirex.haoyi.node.MainhomeNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MarqueeText;
import com.quavirex.haoyi.util.DownloadManager;
import com.quavirex.haoyi.util.IntentUtil;
import com.quavirex.haoyi.util.ViewPagerLayout;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements View.OnClickListener for its own views and ViewPagerLayout.OnViewPageClickListener,
 * so taps on banner pages come back through the three-argument OnViewPageClick defined below.
 */
@SuppressLint("SimpleDateFormat") public class HomePageActivity extends RootBaseActivity implements
        android.view.View.OnClickListener, ViewPagerLayout.OnViewPageClickListener {
    /**
     * These values are the Message.what codes that tie each background request to its case in
     * mHandler, so they must stay distinct. The sign-in result arrives under HOMEPAGE_PICTURE and
     * the question link under HOMEPAGE_WZ.
     */
    final int HOMEPAGE_BANNER = 0;  //广告轮播
    final int HOMEPAGE_PICTURE = 1; //签到
    final int HOMEPAGE_WZ = 2; //问题
    final int HOMEPAGE_HEAD = 3; //头像图
    final int HOMEPAGE_HG = 4; //系统公告


    private CircleImageView ImgBack;
    private ImageView ImageRight;
    private ImageView ImageSign;

    private ImageView mrelaLeft,mrelaMiddle,mrelaBelow;

    /**
     * Copies of the link_bottom3 entries, rebuilt by FindAdvHJX. In onClick, index 1 drives the
     * reals_jxj tap and index 2 drives the rela_hjx tap, and both taps check the size first
     * because the list stays empty until a banner response with that section arrives.
     */
    private List<Adverhjx> mAdverhjx = new ArrayList<Adverhjx>();
    private String sign_status="";
    private List<Advers> mAders;
    private ImageView mLinearBottom;
    private List<Advers> adList;
    private List<ImageView> imageViews;
    private String mstrBelow, mstrLeft,mstrMiddle;
    private RelativeLayout mrelaBottomSeven,mreals_jxj;
    private RelativeLayout mRelaBottomfirst;
    private Context mcontext;
    private String mguagua_url;
    /**
     * mguagua_url and mislogj are filled by the sign-in response and read later by the button in
     * the sign-in popup.
     */
    private String mislogj;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private List<Advers> mHomePicture;
    private String mstrLoadUrl = "";
    private TextView mtetTitle;
    private ProgressDialog mProgressDialog;
    public static String SHAREPREFERENCE_NAME = "SHAREPREFERENCE_NAME";
    private SharedPreferences mSharedPreferences;
    /**
     * Static, so it holds the banner count from the latest successful banner response of any
     * instance. A value of zero makes the pager view show a fixed background instead of pages.
     */
    private static int miThinglen = 0;
    public static String IMAGE_CACHE_PATH = "imageloader/Cache";
    private String strTagBottom, strTagLeft,  strTagMiddle;
    /**
     * Cached from preferences in onCreate and read again in onResume. onClick and the HOMEPAGE_WZ
     * case read these fields, while initDate and the three-argument OnViewPageClick read
     * preferences directly into locals of the same name.
     */
    private String Mem_token, Mem_account;
    private String strTagBelow, tag;
    /**
     * FindImageUrl fills the tile metadata by position: entry 0 goes to strTagLeft, mstrTitle and
     * mstrIoslog01; entry 1 to strTagBelow, mstrTitle02 and mstrIoslog03; entry 2 to strTagMiddle,
     * mstrTitle01 and mstrIoslog02; entry 3 to strTagBottom, mstrTitle03 and mstrIoslog04.
     */
    private String mstrIoslog, mstrIoslog01,mstrIoslog02, mstrIoslog03 ,mstrIoslog04, mstrTitle ,mstrTitle01, mstrTitle02 , mstrTitle03;
    private String mlinkURL, mlinktitle ;
    private String mstrHjx ="" ;
    /**
     * Uses day-only "yyyy-MM-dd" strings, so stored check dates compare by calendar day. Only
     * initDate uses this instance, and it runs on the main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts true and is recomputed in initDate from the stored check date before it is passed to
     * DownloadManager.
     */
    private Boolean msgtboole = true;
    private RelativeLayout mrelawz;
    private LinearLayout mlinearRight,mainla;
    private String mstrSigndays;
    private String mstrSignstatus;

    MarqueeText mtet_middlersf;   //消息
    private PopupWindow popupMenu;
    /**
     * Id of the first announcement in the latest HOMEPAGE_HG response. It stays null until one
     * arrives, and tapping the marquee hands it to UserInfoManager.
     */
    private String select_message_id;
    private DisplayImageOptions options; // 配置图片加载及显示选项
    private RelativeLayout mrela_hjx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_homepage, "", false, false);
        mcontext = this;
        initImageLoader();  //加载下载图片
        // These writes to the UserInfoManager singleton happen on every creation of this screen
        // and overwrite any values set elsewhere.
        UserInfoManager.getInstance().mstrSkipIDCP = "1";
        UserInfoManager.getInstance().mstrSkipIDFX = "1";
        UserInfoManager.getInstance().mstrSkipIDMD = "1";
        UserInfoManager.getInstance().mstrSkipIDwMD = "1";
        UserInfoManager.getInstance().mstrSkipIDSY = "4";

        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();//加载SharedPreferences
        // Read once here. onResume reads both again, so a login completed on another screen is
        // seen when the user returns.
        Mem_token = mSharedPreferences.getString("token", "");//留存会员TOKEN（跳转H5页面）,
        Mem_account = mSharedPreferences.getString("mem_account", "");//留存会员账号（跳转H5页面）

        // Empties the shared banner list before any request starts, because FindImageAdv only
        // appends to it. Without this step, recreating the activity would add a second copy of
        // every banner.
        UserInfoManager.getInstance().madver.clear(); //清除幻灯片数据

        // Views must be bound before the requests start. Their messages are handled on the main
        // looper only after onCreate returns, and by then every field the handler touches is set.
        initView();



        initDate();
        // onNewIntent runs the same reset-then-select pair, so an intent delivered to the existing
        // instance also returns to item 0.
        ResetItems();
        SelectItem(0);



    }

    /**
     * Configures the process-wide ImageLoader singleton that MsgFindPic, FindImageUrl and the
     * pager images rely on. The memory LRU is 12 * 1024 * 1024 = 12,582,912 bytes, and worker
     * priority is Thread.NORM_PRIORITY - 2 = 5 - 2 = 3. LIFO ordering loads the most recently
     * requested image first, and disc files go to the imageloader/Cache directory under the app's
     * own cache storage.
     */
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),IMAGE_CACHE_PATH);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12* 1024 * 1024)
                .discCacheSize(32 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Runs on every onCreate. Universal Image Loader keeps the first configuration and ignores
        // later init calls until destroy is called, so changes here take effect only when the
        // process starts fresh.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Binds the views and registers this activity as the click listener. Every id registered here
     * needs a case in onClick to do anything, and ImageSign is only a status icon, so it gets no
     * listener.
     */
    private void initView() {

        mainla= (LinearLayout)this.findViewById(R.id.addmain);
        mRelaBottomfirst = (RelativeLayout) findViewById(R.id.rela_bottomfirst);
        mRelaBottomfirst.setOnClickListener(this);
        mtetTitle = (TextView)findViewById(R.id.tv_title);
        mtetTitle.setText(getString(R.string.home_head_zhuye));


        ImageRight = (ImageView) findViewById(R.id.img_right);
        ImageRight.setOnClickListener(this);
        ImgBack=(CircleImageView)findViewById(R.id.img_back);
        ImgBack.setOnClickListener(this);
        mrelaLeft = (ImageView) findViewById(R.id.Image_left);
        mrelaMiddle  = (ImageView) findViewById(R.id.Image_middle);
        mrelaBelow = (ImageView) findViewById(R.id.Image_below);
        mLinearBottom = (ImageView) findViewById(R.id.Image_bottom);
        mrelaLeft.setOnClickListener(this);
        mrelaMiddle.setOnClickListener(this);
        mrelaBelow.setOnClickListener(this);
        mLinearBottom.setOnClickListener(this);
        ImageSign = (ImageView) findViewById(R.id.tv_ownedhome);
        mrelaBottomSeven = (RelativeLayout) findViewById(R.id.relaBottomSeven);
        mrelaBottomSeven.setOnClickListener(this);

        mrelawz = (RelativeLayout) findViewById(R.id.relahayitou);
        mrelawz.setOnClickListener(this);


         mlinearRight = (LinearLayout)findViewById(R.id.linearRight);
         mlinearRight.setOnClickListener(this);

        mtet_middlersf = (MarqueeText)findViewById(R.id.tet_messsgg);//消息
        mtet_middlersf.setOnClickListener(this);
        mrela_hjx  = (RelativeLayout) findViewById(R.id.rela_hjx);
        mrela_hjx.setOnClickListener(this);

        mreals_jxj = (RelativeLayout) findViewById(R.id.reals_jxj);
        mreals_jxj.setOnClickListener(this);
    }

    /**
     * The banner and announcement requests run in parallel, and the header request runs only when
     * both the account and the token are non-empty. The version check then runs on the main thread
     * right away, without waiting for any response.
     */
    private void initDate() {

        // 加载请求
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        // The banner and header cases in mHandler dismiss the progress dialog on every outcome, so
        // whichever of those two arrives first closes it. The announcement case never touches the
        // dialog.
        HonmepageAdv(HOMEPAGE_BANNER);
        HomepageXTGG(HOMEPAGE_HG); //系统消息
        String Mem_account = mSharedPreferences.getString("mem_account", "");//留存会员账号（跳转H5页面）,

        String TOKEN = mSharedPreferences.getString("token","");

        // Both values must be present to request the header. If either is empty, the avatar,
        // message icon and sign icon keep their layout defaults.
        if (!"".equals(Mem_account) && !"".equals(TOKEN)) {

            HonmepageHead(Mem_account,TOKEN);
        }



        /**
         * 检测版本更新
         */

        SharedPreferences sharedPreference = mcontext.getSharedPreferences(
                "cbt_upgrade_setting", Context.MODE_PRIVATE);
        // The version-check dates live in their own preferences file, cbt_upgrade_setting,
        // separate from the application-wide preferences used for the token and account.
        String checkDate = sharedPreference.getString(
                "checkdate", "");
        String updateDate = sharedPreference.getString(
                "updatedate", "");
        String dates = sdf.format(new Date());
        try {
            // First run: both dates are empty, so today is stored as both the check date and the
            // update date, along with the current version name and code, and msgtboole becomes
            // false. The next block is skipped because the local checkDate is still "".
            if ("".equals(checkDate) && "".equals(updateDate)) {
                int verCode = IntentUtil.getCurrentVersionCode(mcontext);
                String versionName = IntentUtil.getCurrentVersionName(mcontext);
                String dateStr = sdf.format(new Date());
                sharedPreference
                        .edit()
                        .putString("checkdate", dateStr)
                        .putString("updatedate", dateStr)
                        .putString("apkversion",
                                versionName)
                        .putString("apkvercode",
                                String.format("%d", verCode)).commit();
                msgtboole = false;
            }

            // Later runs: if the stored check date is the day before today, daysBetween returns 1
            // and msgtboole is true; on the same day it returns 0, and for a stored date in the
            // future it returns a negative number, both of which give false. In this method the
            // check date is written only on the first run.
            if (!"".equals(checkDate)) {
                if (daysBetween(checkDate, dates) > 0) {
                    msgtboole = true;
                } else {
                    if (checkDate.equalsIgnoreCase(sdf.format(new Date()))) {
                        msgtboole = false;
                    } else {
                        msgtboole = false;
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        UserInfoManager.getInstance().mstIsAccord = "1";
        // DownloadManager receives the flag computed above. The flag is passed on every launch,
        // whichever branch was taken.
        DownloadManager downloadManager = new DownloadManager(mcontext,msgtboole);
        downloadManager.checkDownload();

    }
    /**
     * Formatting and reparsing each date strips the time of day, so two moments on the same
     * calendar day give 0. For example, midnight to midnight three days later is 259,200,000 ms,
     * and dividing by 86,400,000 gives 3. Long division truncates toward zero, and
     * Integer.parseInt throws NumberFormatException if the count does not fit in an int.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }
    /**
     * String form of the method used by initDate. Both strings must start with a "yyyy-MM-dd"
     * date; text the pattern cannot read at the start throws ParseException, and SimpleDateFormat
     * ignores trailing text. Because parsing is lenient, a month of 13 rolls into the next year
     * instead of failing.
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Resets the selection but does not reload data, so banners, tiles and the header keep what
     * the first onCreate fetched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResetItems();
        SelectItem(0);
    }

    /**
     * Only the cached session fields are refreshed here. The avatar and sign icon are not fetched
     * again, because HonmepageHead is called only from initDate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A member who logged in from this screen comes back to it with the new session.
        Mem_token = mSharedPreferences.getString("token", "");
        Mem_account = mSharedPreferences.getString("mem_account", "");
    }

    //首页信息得到
    void HonmepageAdv(final int iRefreshType) {
        // Each call starts a new thread. The handler treats a null result as a network failure and
        // an empty string as a failed request, so RequestNode's return value must keep those two
        // cases apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet = RequestNode.HonmepageRequest();
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strRet;
                // mHandler was created with the no-argument constructor on the main thread, so
                // this message is handled on the main looper, where views can be changed.
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Fetches the system announcements the same way and posts the result under the code it is
     * given, which initDate passes as HOMEPAGE_HG.
     */
    void HomepageXTGG(final int iReGG){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet = RequestNode.HonmepageMessageRequestWO();
                Message message = new Message();
                message.what = iReGG;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    //头像
    void HonmepageHead(final String mstrAccount, final String mstrToken){
        // The account and token are captured when the call is made, so a session change during the
        // request does not affect it. The result always arrives under HOMEPAGE_HEAD.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String strRet = RequestNode.HonmepageHeadRequest(mstrAccount,mstrToken);
                Message message = new Message();
                message.what = HOMEPAGE_HEAD;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Copies each record field by field into new objects and appends them to the shared
     * mem_message_recordsGg list. The HOMEPAGE_HG case clears that list first, so it ends up
     * holding only the latest response. The caller only invokes this when the list is non-empty.
     */
    private void SystemAnnouncement(List<HomeMessageSystem> mSystem) {
        for(int i=0 ; i< mSystem.size(); i++){
            HomeMessageSystem mHomeMessageSystem = new HomeMessageSystem();
            mHomeMessageSystem.setMessage_id(mSystem.get(i).getMessage_id());
            mHomeMessageSystem.setMessage_title(mSystem.get(i).getMessage_title());
            mHomeMessageSystem.setMessage_date(mSystem.get(i).getMessage_date());
            mHomeMessageSystem.setMessage_content(mSystem.get(i).getMessage_content());
            mHomeMessageSystem.setRead_status(mSystem.get(i).getRead_status());
            mHomeMessageSystem.setMessage_pic(mSystem.get(i).getMessage_pic());
            UserInfoManager.getInstance().mem_message_recordsGg.add(mHomeMessageSystem);
        }
    }

    // 启动联网
    Handler mHandler = new Handler() {
        // Every case follows the same steps. A null result shows a network toast; an empty string
        // shows a request-failed toast; a JsonSyntaxException does the same and leaves the switch;
        // code 200 applies the data; and any other code shows the server's message.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 加载幻灯片
                case HOMEPAGE_BANNER:
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Puts the bundled images behind the four tiles so they are not blank when
                        // the banner request fails.
                        ShowDefaultImages();
                    } else {
                        if (!msg.obj.equals("")) {
                            Gson gson = new Gson();
                            String result = msg.obj.toString();
                            MainhomeNode mMainhomeNode;
                            try {
                                mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
                            } catch (JsonSyntaxException e) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                                ShowDefaultImages();
                                // Leaving the switch here also lets mMainhomeNode count as
                                // definitely assigned in the code below, since that code is
                                // reached only when parsing succeeded.
                                break;
                            }
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            if (mMainhomeNode.getCode() == 200) {
                                // Sets the shared boolean stored under SHAREPREFERENCE_NAME, but
                                // only after a successful banner response.
                                GlobApplication.SetShareBoolean(mcontext, SHAREPREFERENCE_NAME, true);

                                // With zero banners, only a fixed background is set on the pager
                                // view. With one or more, Adv builds the pages and FindImageAdv
                                // appends copies to the shared madver list.
                                miThinglen =  mMainhomeNode.getData().getLink_banners().size();
                                if (miThinglen == 0) {
                                    findViewById(R.id.chanp_advpageff).setBackgroundResource(R.drawable.advertisement);
                                } else {
                                    Adv(mMainhomeNode.getData().getLink_banners());
                                    FindImageAdv(mMainhomeNode.getData().getLink_banners());
                                }
                                if(mMainhomeNode.getData().getLink_activities() != null){
                                    // FindImageUrl reads the activity list directly by position
                                    // and needs at least four entries. With, say, two entries,
                                    // get(2) throws inside it: only the below tile gets its image,
                                    // and no tag fields are assigned, so their taps do nothing.
                                    adList = new ArrayList<Advers>();
                                    adList.clear();
                                    FindImageUrl(mMainhomeNode.getData().getLink_activities());
                                }else {
                                    ShowDefaultImages();
                                }
                                // When link_bottom3 is missing, mAdverhjx keeps whatever it
                                // already held, because the clear happens inside FindAdvHJX.
                                if(mMainhomeNode.getData().getLink_bottom3() != null){
                                    FindAdvHJX(mMainhomeNode.getData().getLink_bottom3());
                                }

                            } else {
                                Toast.makeText(mcontext,
                                        mMainhomeNode.getMessage(),
                                        Toast.LENGTH_LONG).show();
                                ShowDefaultImages();

                            }
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(mcontext, "请求失败！",
                                    Toast.LENGTH_LONG).show();
                            ShowDefaultImages();

                        }
                    }
                    break;
                // Result of the daily sign-in. It stores the sign days, the guagua URL and its
                // islog flag for the popup before checking the status.
                case HOMEPAGE_PICTURE: //签到
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT)
                                .show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else {
                        if (!msg.obj.equals("")) {
                            Gson gson = new Gson();
                            String result = msg.obj.toString();
                            MainhomeNode mMainhomeNode;
                            try {
                                mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
                            } catch (JsonSyntaxException e) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            if (mMainhomeNode.getCode() == 200) {

                                mstrSignstatus = mMainhomeNode.getData().getSign_status();
                                mstrSigndays = mMainhomeNode.getData().getSign_days();
                                mguagua_url = mMainhomeNode.getData().getGuagua_url();
                                mislogj = mMainhomeNode.getData().getIslog();

                                // A status of "-1" means sign-in failed and "0" means already
                                // signed today; any other value opens the sign-in popup.
                                if ("-1".equals(mstrSignstatus)){
                                    Toast.makeText(mcontext,"签到失败", Toast.LENGTH_LONG).show();
                                }else if("0".equals(mstrSignstatus)){  //已经签到
                                    Toast.makeText(mcontext,"今日已签到",Toast.LENGTH_LONG).show();
                                } else { //成功签到
                                    initPopupMenu();
                                }
                            } else {
                                Toast.makeText(mcontext, mMainhomeNode.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                    break;
              // Arrives after a tap on relahayitou and opens the returned link at once, with no
              // further tap. A null link does nothing.
              case HOMEPAGE_WZ:
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT)
                                .show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else {
                        if (!msg.obj.equals("")) {
                            Gson gson = new Gson();
                            String result = msg.obj.toString();
                            HomewzNode mHomewzNode;
                            try {
                                mHomewzNode = gson.fromJson(result, HomewzNode.class);
                            } catch (JsonSyntaxException e) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            if (mHomewzNode.getCode() == 200) {
                                mlinkURL = mHomewzNode.getData().getLink_url();
                                mlinktitle = mHomewzNode.getData().getLink_title();
                                mstrIoslog = mHomewzNode.getData().getIslog();

                                if(mlinkURL != null ){
                                    if(mstrIoslog != null){
                                        if (mstrIoslog.equals("1")) {
                                            // The login screen opens only when both the token and
                                            // the account are empty; if just one is empty, it is
                                            // appended as an empty value. With link U, account A
                                            // and token T, the page opened is
                                            // U?mem_account=A&mem_token=T&app_sign=1.
                                            if ("".equals(Mem_token) && "".equals(Mem_account)){
                                                Intent intent = new Intent(mcontext, LoginActivity.class);
                                                startActivity(intent);
                                            } else {
                                                tag =  mlinkURL + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token
                                                +"&app_sign=1";
                                                OnViewPageClick(tag, mlinktitle);
                                            }
                                        } else {
                                            OnViewPageClick(mlinkURL, mlinktitle);
                                        }

                                    } else {
                                        OnViewPageClick(mlinkURL, mlinktitle);
                                    }

                                }

                            } else {
                                Toast.makeText(mcontext, mHomewzNode.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                    break;
                // Applies the member header. It loads the avatar when a path is given; a message
                // status of "0" picks the notice02 icon, and any other value picks notice01. A
                // sign status of "0" shows home_have, and anything else shows home_signin_have.
                case HOMEPAGE_HEAD:
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else {
                        if (!msg.obj.equals("")) {
                            Gson gson = new Gson();
                            String result = msg.obj.toString();
                            HomeHeadNode mHeadhomeNode;
                            try {
                                mHeadhomeNode = gson.fromJson(result, HomeHeadNode.class);
                            } catch (JsonSyntaxException e) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if(mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            if(mHeadhomeNode.getCode() == 200){
                                if(mHeadhomeNode.getData().getMem_headpic_path() != null){
                                    MsgFindPic(mHeadhomeNode.getData().getMem_headpic_path());
                                }

                                if("0".equals(mHeadhomeNode.getData().getMessage_status())){
                                    ImageRight.setBackgroundResource(R.drawable.home_nav_icon_notice02);
                                } else {
                                    ImageRight.setBackgroundResource(R.drawable.home_icon_btn_notice01);
                                }
                                sign_status = mHeadhomeNode.getData().getSign_status();
                                if ("0".equals( mHeadhomeNode.getData().getSign_status())) {
                                    ImageSign.setBackgroundResource(R.drawable.home_have);
                                } else{
                                    ImageSign.setBackgroundResource(R.drawable.home_signin_have);
                                }
                            } else {
                                Toast.makeText(mcontext, mHeadhomeNode.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Announcements. The cached list is cleared before parsing, so stale records are
                // dropped even when this response turns out to be unusable.
                case HOMEPAGE_HG:
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!msg.obj.equals("")) {
                            Gson gson = new Gson();
                            String result = msg.obj.toString();
                            // Reached statically here, while SystemAnnouncement reaches it through
                            // getInstance(). Both name the same static list.
                            UserInfoManager.mem_message_recordsGg.clear();
                            HomeMessageTwoNode mMessageNode;
                            try {
                                mMessageNode = gson.fromJson(result, HomeMessageTwoNode.class);
                            } catch (JsonSyntaxException e) {
                                Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (mMessageNode.getCode() == 200) {
                                if(mMessageNode.getData().getMem_message_records().size() > 0) {
                                    SystemAnnouncement(mMessageNode.getData().getMem_message_records());
                                    // The marquee shows only the first record's title, and its id
                                    // is kept so that a tap opens that record.
                                    mtet_middlersf.setText(mMessageNode.getData().getMem_message_records().get(0).getMessage_title());
                                    mtet_middlersf.startScroll();
                                    select_message_id=mMessageNode.getData().getMem_message_records().get(0).getMessage_id();

                                }

                            } else {
                                Toast.makeText(mcontext, mMessageNode.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
            }
        }
    };


    /**
     * Loads the avatar into the circular ImgBack asynchronously through the shared ImageLoader and
     * center-crops it. Failures when starting the load are only printed.
     */
    protected void MsgFindPic(String str_url) {
        try {
            mImageLoader.displayImage(str_url, ImgBack,
                    options);
            ImgBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds mAdverhjx from the response, copying only the islog flag, title and URL of each
     * entry. If an exception occurs partway through, the entries copied so far remain.
     */
    private void FindAdvHJX(List<Adverhjx> madvers){
        mAdverhjx.clear();
        Adverhjx madve;
        try {
            for (int i = 0; i < madvers.size(); i++) {
                 madve = new Adverhjx();
                madve.setIslog(madvers.get(i).getIslog());
                madve.setLink_title(madvers.get(i).getLink_title());
                madve.setLink_url(madvers.get(i).getLink_url());
                mAdverhjx.add(madve);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends a copy of each banner to UserInfoManager.madver. onCreate empties that list, so
     * after one successful response it mirrors the banner list in order.
     */
    private void FindImageAdv(List<Advers> madvers) {
        Advers madve;
        try {
            for (int i = 0; i < madvers.size(); i++) {
                madve = new Advers();
                madve.setIslog(madvers.get(i).getIslog());
                madve.setLink_pic_path(madvers.get(i).getLink_pic_path());
                madve.setLink_title(madvers.get(i).getLink_title());
                madve.setLink_url(madvers.get(i).getLink_url());
                UserInfoManager.getInstance().madver.add(madve);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The mapping is positional. Entries 0 to 3 feed the left, below, middle and bottom tiles, and
     * any entries beyond the fourth are ignored.
     */
    protected void FindImageUrl(List<Advers> AdvList) {

        try {
            mImageLoader.displayImage(AdvList.get(1).getLink_pic_path(),mrelaBelow,
                    options);
            mrelaBelow.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(AdvList.get(2).getLink_pic_path(),mrelaMiddle,
                    options);
            mrelaMiddle.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(AdvList.get(3).getLink_pic_path(),mLinearBottom,
                    options);
            mLinearBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Once loading starts, the fallback backgrounds are replaced with no_bg. The second
            // pass of loads below also covers the left tile, which the first pass leaves out.
            mrelaLeft
                    .setBackgroundResource(R.drawable.no_bg);
            mrelaBelow
                    .setBackgroundResource(R.drawable.no_bg);
            mrelaMiddle
                    .setBackgroundResource(R.drawable.no_bg);
            mLinearBottom.setBackgroundResource(R.drawable.no_bg);


            mImageLoader.displayImage(AdvList.get(0).getLink_pic_path(),
                    mrelaLeft, options);
            mrelaLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mImageLoader.displayImage(AdvList.get(1).getLink_pic_path(),
                    mrelaBelow, options);
            mrelaBelow.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(AdvList.get(2).getLink_pic_path(),
                    mrelaMiddle, options);
            mrelaMiddle.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(AdvList.get(3).getLink_pic_path(),
                    mLinearBottom, options);
            mLinearBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Tags are assigned only after all the image loads, so a short list leaves every tag
            // unchanged. The number suffixes do not follow the positions; see the field comment
            // above for the exact mapping.
            strTagLeft = AdvList.get(0).getLink_url();

            strTagMiddle = AdvList.get(2).getLink_url();
            strTagBelow = AdvList.get(1).getLink_url();
            strTagBottom = AdvList.get(3).getLink_url();
            mstrTitle = AdvList.get(0).getLink_title();
            mstrTitle01 = AdvList.get(2).getLink_title();
            mstrTitle02 = AdvList.get(1).getLink_title();
            mstrTitle03 = AdvList.get(3).getLink_title();
            mstrIoslog01 = AdvList.get(0).getIslog();
            mstrIoslog02 = AdvList.get(2).getIslog();
            mstrIoslog03 = AdvList.get(1).getIslog();
            mstrIoslog04 = AdvList.get(3).getIslog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:                  //用户
                if ("".equals(Mem_token) || "".equals(Mem_account)){
                    UserInfoManager.getInstance().mstrMyID = "2";
                    startActivity(new Intent(mcontext,LoginActivity.class));
                }else {
                    UserInfoManager.getInstance().mstrMyID = "2";
                    startActivity(new Intent(mcontext,HomeHeadActivity.class));
                }

                break;
            case R.id.img_right:     //消息
                if ("".equals(Mem_token) || "".equals(Mem_account)){
                    UserInfoManager.getInstance().mstrMyID = "2";
                    startActivity(new Intent(mcontext,LoginActivity.class));
                }else {
                    startActivity(new Intent(mcontext, HomeMessageActivity.class));
                }

                break;
            case R.id.linearRight:    //系统
                startActivity(new Intent(mcontext, HomeXtActivity.class));
                break;
            // Hands the first announcement's id to the singleton and opens MessageGGActivity with
            // the extra HomeId set to "1". The id is still null if no announcement has arrived
            // yet.
            case R.id.tet_messsgg:
                UserInfoManager.getInstance().select_message_id = select_message_id;
                Intent intent = new Intent(mcontext,MessageGGActivity.class);
                intent.putExtra("HomeId","1");
                startActivity(intent);
                break;
            // A null tag means FindImageUrl has not filled this tile yet, so the tap does nothing.
            // Only the left tile appends &app_sign=1 after the credentials; the below, middle and
            // bottom tiles append just the account and token.
            case R.id.Image_left:
                if (strTagLeft != null){
                    if (mstrIoslog01 != null){
                        if (mstrIoslog01.equals("1")) {
                            if ("".equals(Mem_token) && "".equals(Mem_account)){
                                UserInfoManager.getInstance().mstrMyID = "2";
                                Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                startActivity(intent2);
                            } else {
                                tag =  strTagLeft + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token + "&app_sign=1";
                                OnViewPageClick(tag, mstrTitle);
                            }
                        } else {
                            OnViewPageClick(strTagLeft, mstrTitle);
                        }

                    } else {
                        OnViewPageClick(strTagLeft, mstrTitle);
                    }

                }
                break;
            case R.id.Image_below:
                if ( strTagBelow != null ){  //下方 小图片
                    if (mstrIoslog03 != null){
                        if (mstrIoslog03.equals("1")) {
                            if ("".equals(Mem_token) && "".equals(Mem_account)){
                                UserInfoManager.getInstance().mstrMyID = "2";
                                Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                startActivity(intent2);
                            } else {
                                tag = strTagBelow + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token ;
                                OnViewPageClick(tag, mstrTitle02);
                            }
                        } else {
                            OnViewPageClick(strTagBelow, mstrTitle02);
                        }

                    } else{
                        OnViewPageClick(strTagBelow, mstrTitle02);
                    }

                }
                break;
            case R.id.Image_middle:
                if ( strTagMiddle != null ){
                    if (mstrIoslog02 != null){
                        if (mstrIoslog02.equals("1")) {
                            if ("".equals(Mem_token) && "".equals(Mem_account)){
                                UserInfoManager.getInstance().mstrMyID = "2";
                                Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                startActivity(intent2);
                            } else {
                                tag = strTagMiddle + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token ;
                                OnViewPageClick(tag, mstrTitle01);
                            }
                        } else {
                            OnViewPageClick(strTagMiddle, mstrTitle01);
                        }

                    } else {
                        OnViewPageClick(strTagMiddle, mstrTitle01);
                    }

                }
                break;
            case R.id.Image_bottom:
                if ( strTagBottom != null){
                    if (mstrIoslog04 != null){
                        if (mstrIoslog04.equals("1")) {
                            if ("".equals(Mem_token) && "".equals(Mem_account)){
                                UserInfoManager.getInstance().mstrMyID = "2";
                                Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                startActivity(intent2);
                            } else {
                                tag = strTagBottom + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token ;
                                OnViewPageClick(tag, mstrTitle03);
                            }
                        } else {
                            OnViewPageClick(strTagBottom, mstrTitle03);
                        }

                    } else {
                        OnViewPageClick(strTagBottom, mstrTitle03);
                    }

                }
                break;

            // Sends the sign-in request only when both the account and the token are present, and
            // the result is shown by the HOMEPAGE_PICTURE case.
            case R.id.rela_bottomfirst:  //每日签到
                //未登陆
                if ("".equals(Mem_account) || "".equals(Mem_token)) {
                    UserInfoManager.getInstance().mstrMyID = "2";
                    startActivity(new Intent(mcontext,LoginActivity.class));
                } else {
                    HonmepageSignToday(Mem_account,Mem_token);
                }
                break;
            case R.id.relahayitou:
                // Each tap starts a new request, so several quick taps can each end up opening the
                // page once their responses arrive.
                HonmepageWZ(HOMEPAGE_WZ);
                break;
            case R.id.reals_jxj:
                // This guard prevents an IndexOutOfBoundsException before the banner response
                // arrives or when link_bottom3 had fewer than two entries.
                if (mAdverhjx.size() < 2) {
                    break;
                }
               String mstjxj = mAdverhjx.get(1).getLink_url();
               String mstIoslogjj = mAdverhjx.get(1).getIslog();
                if (mstjxj != null) {
                    if (mstIoslogjj != null) {
                        if (mstIoslogjj.equals("1")) {
                            if ("".equals(Mem_token) && "".equals(Mem_account)) {
                                UserInfoManager.getInstance().mstrMyID = "2";
                                Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                startActivity(intent2);
                            } else {
                                tag = mstjxj + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token ;
                                OnViewPageClick(tag, mstIoslogjj);
                            }
                        } else {
                            OnViewPageClick(mstjxj, mstIoslogjj);
                        }

                    } else {
                        OnViewPageClick(mstjxj, mstIoslogjj);
                    }

                }
                break;

            case R.id.rela_hjx:
                // Index 2 requires at least three link_bottom3 entries; with fewer, the tap does
                // nothing.
                if (mAdverhjx.size() < 3) {
                    break;
                }
                String mstjxj1 = mAdverhjx.get(2).getLink_url();
                String mstIoslogjj1 = mAdverhjx.get(2).getIslog();
                if (mstjxj1 != null) {
                    if (mstIoslogjj1 != null) {
                        if (mstIoslogjj1.equals("1")) {
                            if ("".equals(Mem_token) && "".equals(Mem_account)) {
                                UserInfoManager.getInstance().mstrMyID = "2";
                                Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                startActivity(intent2);
                            } else {
                                tag = mstjxj1 + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token ;
                                OnViewPageClick(tag, mstIoslogjj1);
                            }
                        } else {
                            OnViewPageClick(mstjxj1, mstIoslogjj1);
                        }

                    } else {
                        OnViewPageClick(mstjxj1, mstIoslogjj1);
                    }

                }
                break;
            case R.id.relaBottomSeven:
                // Opens ProductActivity without any login check.
                startActivity(new Intent(mcontext, ProductActivity.class));
                break;
        }
    }

    /**
     * The account and token are captured when the call is made, and the result is posted under
     * HOMEPAGE_PICTURE.
     */
    void HonmepageSignToday(final String strAccount, final String strToken){
        new Thread(new Runnable() {

            @Override
            public void run() {
                String strRet = RequestNode.HonmepageSignDayRequest(strAccount, strToken);
                Message message = new Message();
                message.what = HOMEPAGE_PICTURE;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    //问题
    void HonmepageWZ(final int  iRefreshType){
        // Fetches the question link for relahayitou and posts the result under the code it is
        // given, which onClick passes as HOMEPAGE_WZ.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String strRet = RequestNode.HonmepageWZRequest();
                Message message = new Message();
                message.what = iRefreshType;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Fills the banner pager from the response. Each ViewPagerItem is created through a new
     * ViewPagerLayout because it is an inner class and needs an outer instance. The item carries
     * the URL as its Tag, along with the picture path, title and islog flag, and this activity is
     * registered as the page-click listener.
     */
    protected void Adv(List<Advers> AdvList) {
        ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.chanp_advpageff);
        try {
            viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
            List<ViewPagerLayout.ViewPagerItem> list = new LinkedList<ViewPagerLayout.ViewPagerItem>();
            for (int i = 0; i < AdvList.size(); i++) {
                ViewPagerLayout.ViewPagerItem item = (new ViewPagerLayout(this)).new ViewPagerItem();
                item.Tag = AdvList.get(i).getLink_url();
                item.strImgSrc = AdvList.get(i).getLink_pic_path();
                item.strTitle = AdvList.get(i).getLink_title();
                item.strIslog = AdvList.get(i).getIslog();
                list.add(item);
            }
            viewPager.AddItem(list);
            viewPager.SetAutoChange(2000);
            viewPager.SetOnViewPageClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the token and account from preferences at call time instead of using the cached
     * fields, so a login is seen even before onResume runs. The login screen opens only when both
     * are empty. For tag U with islog "1", account A and token T, it opens
     * U?mem_account=A&mem_token=T&app_sign=1.
     */
    @Override
    public void OnViewPageClick(Object tag, String mstrTitle, String mstrIoslog) {

        String Mem_TOKEN = mSharedPreferences.getString("token", "");//留存会员TOKEN（跳转H5页面）
        String Mem_account = mSharedPreferences.getString("mem_account", "");//留存会员账号（跳转H5页面）
        if (mstrIoslog != null) {
            if (mstrIoslog.equals("1")) {
                if ("".equals(Mem_TOKEN) && "".equals(Mem_account)){
                    UserInfoManager.getInstance().mstrMyID = "2";

                    Intent intent2 = new Intent(mcontext, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    String tag1 = tag + "?mem_account=" + Mem_account + "&mem_token=" + Mem_TOKEN + "&app_sign=1";
                    OnViewPageClick(tag1, mstrTitle);
                }
            } else {
                OnViewPageClick(tag.toString(), mstrTitle);
            }

        } else {
            OnViewPageClick(tag.toString(), mstrTitle);
        }
    }


    /**
     * Builds the popup once and reuses it afterwards. The day count and the message are set only
     * during that first build, so later showings keep the values from the first sign-in in this
     * activity.
     */
    private void initPopupMenu() {
        // 获取自定义布局文件activity_hompage_signtoday.xml的视图

        if (popupMenu == null) {
            View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.activity_hompage_signtoday, null);
            // Switches the sign icon to the signed state as soon as the popup is first built.
            ImageSign.setBackgroundResource(R.drawable.home_have);
            ImageView mImageMenu =(ImageView) v.findViewById(R.id.imageRiaght);
            mImageMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupMenu.dismiss();
                }
            });
            ((TextView)v.findViewById(R.id.text_day)).setText(mstrSigndays);
            // Integer.decode also accepts a 0x prefix for hex and a leading 0 for octal: "07"
            // gives 7, but "08" throws NumberFormatException. Counts above 7 set no message, so
            // text_context keeps its layout text.
            int i = Integer.decode(mstrSigndays);
            if (i < 7){
                ((TextView)v.findViewById(R.id.text_context)).setText("  如果你连续签到七天可以得到一张刮刮乐哦!");
            } else if( i == 7){
                ((TextView)v.findViewById(R.id.text_context)).setText("  恭喜您获得刮刮乐1张，奖励可进入“发现-刮刮乐”查看");
            }


            Button mButtom =(Button)v.findViewById(R.id.btn_jinru);
            mButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the guagua URL. When its islog flag is "1" and a session exists, the
                    // account, token and &app_sign=1 are appended; if both the token and the
                    // account are empty, the login screen opens instead.
                    if ( mguagua_url != null){
                        if (mislogj  != null){
                            if (mislogj.equals("1")) {
                                if ("".equals(Mem_token) && "".equals(Mem_account)){
                                    UserInfoManager.getInstance().mstrMyID = "2";
                                    Intent intent2 = new Intent(mcontext, LoginActivity.class);
                                    startActivity(intent2);
                                } else {
                                    tag = mguagua_url + "?mem_account=" + Mem_account + "&mem_token=" + Mem_token + "&app_sign=1";
                                    OnViewPageClick(tag, mstrTitle03);
                                }
                            } else {
                                OnViewPageClick(mguagua_url, mstrTitle03);
                            }

                        } else {
                            OnViewPageClick(mguagua_url, mstrTitle03);
                        }
                    }
                }
            });


            // Sized to the full display in pixels and created focusable, so it covers the screen
            // and takes input while it is shown.
            popupMenu = new PopupWindow(v,
                    getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                    getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        }

        popupMenu.setBackgroundDrawable(new BitmapDrawable());// 要为popWindow设置一个背景才有效
        popupMenu.setFocusable(true);
        // Together with the background set just above, this lets a touch outside the content
        // dismiss the popup.
        popupMenu.setOutsideTouchable(true);
        popupMenu.update();

        popupMenu.showAtLocation(mainla, Gravity.BOTTOM,0,0); //public void showAtLocation(View parent,int gravity,int x,int y)
        popupMenu.showAsDropDown(mRelaBottomfirst);

    }


    /**
     * The single exit to web content. Every path above ends here with the final URL under the
     * extra "LoadUrl" and the page title under "Title".
     */
    public void OnViewPageClick(String url,String Title) {
        Intent intent = new Intent(mcontext, FoundProbleomActivity.class);
        intent.putExtra("LoadUrl", url);
        intent.putExtra("Title", Title);
        startActivity(intent);
    }


    /**
     * These are view backgrounds, not image sources, so an image later loaded into the same view
     * is drawn on top of them, and FindImageUrl replaces them with no_bg.
     */
    public void ShowDefaultImages(){
        mrelaLeft
                .setBackgroundResource(R.drawable.home_img_activity01);
        mrelaBelow
                .setBackgroundResource(R.drawable.home_img_activity03);
        mrelaMiddle
                .setBackgroundResource(R.drawable.home_img_activity02);
        mLinearBottom.setBackgroundResource(R.drawable.home_img_safe);
    }
}
