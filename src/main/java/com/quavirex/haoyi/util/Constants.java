/*
 * Collects shared key names, storage paths, the API base address, payment result codes and small
 * numeric flags in one place. Everything is static final, and all but SD_ROOT and the two paths
 * built from it are compile-time constants that get inlined into callers.
 */
package com.quavirex.haoyi.util;

import android.os.Environment;

public class Constants {


    public static final String TOKEN = "token";
    public static final String TIAO_TOKEN = "tiao_token";
    public final static String RegisterTime = "register_time";
    //账户资产
    public static final String MEM_ACCOUNT="mem_account";
    //资产分布
    public static final String MEM_ASSETS="mem_assets";
    //自己存钱罐的资产
    public static final String MEM_OWNEDASSETS="mem_ownedAssets";
    //特权资产
    public static final String MEM_PRIVILEGEDASSETS="mem_privilegedAssets";
    //昨日收益
    public static final String MEM_YESTERDAY_PROFIT="mem_yesterday_profit";
    //累计收益
    public static final String MEM_CUMULATIVE_PROFIT="mem_cumulative_profit";

    public static final String MEM_RZ_STATUS = "mem_rz_status";

    public static final String MEM_COUNT_BANK = "mem_count_bank";

    //是否设置交易密码
    public static final String MEM_TXPWDSTATUS="txpwd_status";

    public static final String MEM_IDCARD =  "mem_idcard";
    //银行卡号
    public static final String MEM_BANKCARD = "mem_bankcard";

    //真实姓名
    public static final String MEM_REALNAME = "mem_realname";

    public static final String MEM_HEADPIC_PATH = "mem_headpic_path";

    public static final String MEM_INVITE_CODE = "mem_invite_code";


    /**
     * Evaluated once when the class is first loaded, so the external storage path stays fixed for
     * the life of the process even if storage state changes later.
     */
    public static final String SD_ROOT = Environment.getExternalStorageDirectory().toString() + "/examplelicai/";
    public static final String SD_LOGROOT = SD_ROOT + "/log/";
    public static final String SD_TEMPROOT = SD_ROOT + "/temp/";
    /**
     * DownloadManager appends endpoint names such as getVersion.do directly to this value, so it
     * must keep its trailing slash.
     */
    public static final String SERVER_URL = "http://api.server.example/api/";
    public static final String APPSIGN = "1";
    public static final int MAX_BACKFILELEN = 1;
    /**
     * 5 * 1024 evaluates to 5120.
     */
    public static final int MAX_LOGSIZE = 5 * 1024;

    // 支付返回值
    public static final String RET_CODE_SUCCESS = "0000";// 支付成功
    /**
     * These codes are strings, so an equality check needs the leading zeros of 0000 exactly.
     */
    public static final String RET_CODE_PROCESS = "2008";// 支付结果确认中

    public static final String RESULT_PAY_SUCCESS = "SUCCESS";// 支付成功
    public static final String RESULT_PAY_FAILURE = "FAILURE";// 支付失败
    public static final String RESULT_PAY_PROCESSING = "PROCESSING";// 支付处理中
    public static final String RESULT_PAY_REFUND = "REFUND";// 转入退款

    public static final int RQF_PAY = 1;

    public static final int RQF_INSTALL_CHECK = 2;

    // 最小升级天数
    public static final int defaultMinUpdateDay = 50;
    // 这里填入您在微信开放平台申请的应用的APPID
    public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    public static final int BASE_ID = 0;
    /*choiceView 用的点*/
    public static final int POINT_STATE_NORMAL = 0;
    public static final int POINT_STATE_SELECTED = 1;
    public static final int POINT_STATE_WRONG = 2;

}
