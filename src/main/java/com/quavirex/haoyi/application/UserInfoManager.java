/*
 * Holds app-wide state shared between screens: lists filled from server data such as coupons,
 * bills, contracts, products and messages, ids of the user's current selections, and string codes
 * that other classes compare against. One instance is created lazily through the nested holder
 * class and reached with getInstance, while the product, message and code fields are static and
 * belong to the class itself. All fields are public and mutable with no locking, so callers share
 * data by writing a field on one screen and reading it on another; ZhaiQuanHeTongListAdapter, for
 * example, reads HeTong_list each time it draws.
 */
package com.quavirex.haoyi.application;

import android.content.Context;
import android.widget.ImageView;

import com.quavirex.haoyi.node.Advers;
import com.quavirex.haoyi.node.BjNode;
import com.quavirex.haoyi.node.HomeMessageEvent;
import com.quavirex.haoyi.node.HomeMessageNotification;
import com.quavirex.haoyi.node.HomeMessageSystem;
import com.quavirex.haoyi.node.MyNode;
import com.quavirex.haoyi.node.ProductBuyNodeConfirm;
import com.quavirex.haoyi.node.ProductData;
import com.quavirex.haoyi.node.ProductDetailnode;
import com.quavirex.haoyi.node.Titlenode;
import com.quavirex.haoyi.node.cardRecord;
import com.quavirex.haoyi.node.cardRecordBj;
import com.quavirex.haoyi.util.BengJingQuanUtil;
import com.quavirex.haoyi.util.BillUtil;
import com.quavirex.haoyi.util.CardBag2_1Util;
import com.quavirex.haoyi.util.CaseUtil;
import com.quavirex.haoyi.util.JiaXiQuanUtil;
import com.quavirex.haoyi.util.JiangLiUtil;
import com.quavirex.haoyi.util.LiuShuiUtil;
import com.quavirex.haoyi.util.MyHeTongUtil;
import com.quavirex.haoyi.util.TeQuanUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoManager {

    /**
     * 我的
     */
    public List<CardBag2_1Util> CardBag_list = new ArrayList<CardBag2_1Util>(); //一级标题

    public boolean cardbag_net_b = false;
    public String select_cardbag_item = "0";    //选择卡包中一级标题

    public String select_call_phone = "";   //保存联系电话

    /**
     * Each coupon list starts empty rather than null, so size and iteration work before any data
     * arrives.
     */
    public List<TeQuanUtil> tq_list = new ArrayList<TeQuanUtil>();  //特权列表
    public List<JiangLiUtil> jl_list = new ArrayList<JiangLiUtil>();    //奖励券列表
    public List<BengJingQuanUtil> bjq_list = new ArrayList<BengJingQuanUtil>();  //本金券列表
    public List<JiaXiQuanUtil> jxq_list = new ArrayList<JiaXiQuanUtil>();   //加息券列表

    public List<ImageView> jx_check_list = new ArrayList<>();
    public List<ImageView> bj_check_list = new ArrayList<>();
    public String select_bjq_id = "";
    public String select_jxq_id = "";
    public List<BjNode> mBjNodesf = new ArrayList<>();

    public List<BillUtil> bill_list = new ArrayList<>();

    /**
     * Bill type codes are strings, so comparisons must use equals rather than ==.
     */
    public String BILL_TEQUAN = "1";
    public String BILL_MAIRU = "2";
    public String BIll_TIXIAN = "3";

    public List<LiuShuiUtil> LiuShui_list = new ArrayList<>();
    /**
     * ZhaiQuanHeTongListAdapter reads this list on every getCount and getView, so its contents at
     * draw time decide the rows shown.
     */
    public List<MyHeTongUtil> HeTong_list = new ArrayList<>();

    public String select_month_num = "1";

    public List<CaseUtil> case_list = new ArrayList<>();
    public List<CaseUtil> case_tequan_list = new ArrayList<>();
    public List<CaseUtil> case_zhiyou_list = new ArrayList<>();


    /**
     * 首页
     */
    public static List<ProductDetailnode> ProductDetails = new ArrayList<ProductDetailnode>();//产品详情数据
    /**
     * Static, so there is one copy per process, reached as UserInfoManager.mProductDate without
     * going through getInstance.
     */
    public static List<ProductData> mProductDate = new ArrayList<ProductData>();//产品数据
    public static List<cardRecord> mProductBuyDate = new ArrayList<cardRecord>();//出借卡
    public static List<cardRecordBj> mcardRecordBj = new ArrayList<cardRecordBj>();//本金卡
    public static List<ProductBuyNodeConfirm> mProductBuyNodeConfirm = new ArrayList<ProductBuyNodeConfirm>();//出借确定数据
    public static List<HomeMessageEvent> mem_message_recordsHd = new ArrayList<HomeMessageEvent>();//获取消息
    public static List<HomeMessageNotification> mem_message_recordsMy = new ArrayList<HomeMessageNotification>();//我的消息
    public static List<HomeMessageSystem> mem_message_recordsGg = new ArrayList<HomeMessageSystem>();//系统公告


    public static List<Titlenode> mstrTitle = new ArrayList<Titlenode>();//一级标题
    public static List<Titlenode> mstrTitle02 = new ArrayList<Titlenode>();//子id
    public static List<Advers> madver = new ArrayList<Advers>();//banner广告
    /**
     * Message type codes "1", "2" and "3" distinguish the three message lists above.
     */
    public static String MESSAGE_HD = "1";
    public static String MESSAGE_MY = "2";
    public static String MESSAGE_GG = "3";
    //产品期数
    public static String NEWBIAO = "1";
    /**
     * Period codes run "1" to "5" in declaration order, held as strings.
     */
    public static String ONE_MONTH = "2";
    public static String THREE_MONTH = "3";
    public static String SIX_MONTH = "4";
    public static String YEAR = "5";

    /**
     * Note that the values run opposite to declaration order: down is "2", up is "1".
     */
    public static String DOWN_ACTION = "2";      //下啦
    public static String UP_ACTION = "1";        //上拉

    /**
     * Fields from here to ACCOUNT have no initializer and start as null, so calling a method on
     * them before they are set throws.
     */
    public String mstrProductID;//产品id
    public String mstrMoney;//金额
    public String select_zhaiquan_id;    //选择的借款协议id
    public String select_jiekuan_id;    //选择的借款协议id
    public Context Billcontext;
    public Context MonthContext;

    public String select_message_id;
    public String start_id;
    public String end_id;
    public String TOKEN;//登陆后得到的认证id
    public String ACCOUNT;//手机号
    /**
     * 登陆页
     */
    public List<MyNode> mLoginNode = new ArrayList<MyNode>();
    public String select_spinner_item = "1";
    /**
     * 首页
     */
    public String change_id = "0";
    /**
     * Unlike the fields above, these start with fixed strings or "", so equals and length calls on
     * them are safe before any screen writes them.
     */
    public String mstrSkipIDSY = "4";
    public String mstrSkipIDCP = "1";
    public String mstrSkipIDFX = "1";
    public String mstrSkipIDMD = "1";
    public String mstrSkipIDwMD = "1";
    public String mstrTitleID = "";
    public String mstrTitleyID = "";
    public String mstrProduct = "";
    public String mstrVerifycode = "";
    public String mstRzhutai = "";
    public String mstrThouxiang = "";
    public String mstrMyID = "";
    public String mstrconfirmID = "";
    public String mstrconfirMoney = "";
    public String mstrconfirNh = "";
    public String mstrconfirQx = "";
    public String mstRate = "";
    public String mstDay = "";
    public String LoadUrl = "";
    public String Title="";
    public int getid=0;
    public String mstrURLS="";
    public String mstIsAccord="";
    public String mstrXjMoney="";
    public String checkid="0";
    public String ZonMoney="";
    public String BjID="";
    public String JXID="";
    public String ZonMoneyjx="";
    public String use_ruler_url="";
    public String mstrConfirmHb="";
    public String mstrConfirmBj="";
    public String mstrConfirmsf="";
    public String mstrJXmoney="";
    public String Novoice="";


    /**
     * Holder idiom: ourInstance is built when Singleton is first initialized, which happens on the
     * first getInstance call; the JVM runs class initialization once, so every thread gets the
     * same instance without explicit locking.
     */
    private static final class Singleton {
        private static final UserInfoManager ourInstance = new UserInfoManager();
    }

    public static UserInfoManager getInstance() {
        return Singleton.ourInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserInfoManager() {
    }
}
