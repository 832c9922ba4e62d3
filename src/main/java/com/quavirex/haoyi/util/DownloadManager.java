/*
 * Checks the server for a newer app version and offers to download it. checkDownload runs the
 * network request on a background thread. It first uses dates stored in a private preferences file
 * to decide whether to check at all, then compares the server's version name with the installed
 * one and posts a CHECK_ code to the handler. The handler runs on the thread that built this
 * object; it dismisses the progress dialog and shows either a toast or the notice dialog, which
 * may pass through a Wi-Fi prompt before the download starts. isAccord marks a user-requested
 * check, which shows progress and toasts and skips the date gate.
 */
package com.quavirex.haoyi.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.Networkdownload;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadManager {
    /**
     * The pattern keeps only the day, so stored dates compare by calendar day, and elapsed time is
     * measured from midnight of the stored day.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Written by the worker thread before CHECK_SUCCESS is posted and read by the dialogs on the
     * handler thread after it, so the dialogs see the latest server result.
     */
    private ApkInfo apkinfo;
    private Context mContext;
    private ProgressDialog progressDialog;
    private AlertDialog noticeDialog;
    private AlertDialog noticeDialog2;
    /**
     * Message codes the worker thread posts; each maps to one branch of the handler's switch.
     */
    static final int CHECK_FAIL = 0;
    static final int CHECK_SUCCESS = 1;
    static final int CHECK_NOUPGRADE = 2;
    static final int CHECK_NETFAIL=3;
    /**
     * True for a check the user asked for: it forces a server request regardless of dates, shows
     * the progress dialog and allows the result toasts.
     */
    private boolean isAccord;

    /**
     * Built with no Looper argument, so it binds to the thread that constructs DownloadManager.
     * That thread needs a Looper, and every dialog and toast below runs on it.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // Every message dismisses the progress dialog first. With isAccord true, every worker
            // path posts exactly one message, so the dialog does not stay open.
            if (progressDialog != null)
                progressDialog.dismiss();
            switch (msg.what) {
                case CHECK_FAIL:
                    if(isAccord){
                        Toast.makeText(mContext, "从服务器获取更新数据失败。", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CHECK_SUCCESS:
                    showNoticeDialog();
                    break;
                case CHECK_NOUPGRADE:
                    if(isAccord ){
                    // Besides isAccord, the up-to-date toast needs mstIsAccord on the shared
                    // UserInfoManager to be an empty string.
                    if(UserInfoManager.getInstance().mstIsAccord.equals("")){
                        Toast.makeText(mContext, "当前版本是最新版。", Toast.LENGTH_SHORT).show();
                    }
                    }
                    break;
                case CHECK_NETFAIL :
                    if(isAccord){
                    Toast.makeText(mContext, "网络连接不正常。", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * flag becomes isAccord: pass true for a user-triggered check, and false for a background
     * check that surfaces only the update dialog.
     */
    public DownloadManager(final Context con,boolean flag) {
        this.mContext = con;
        this.isAccord=flag;
    }

    /**
     * Names for the preferences file and its keys; CHECK_DATE and UPDATE_DATE hold yyyy-MM-dd
     * strings that checkTodayUpdate reads.
     */
    public interface UpdateShared {
        /**
         * 检测升级日期
         */
        String CHECK_DATE = "checkdate";
        /**
         * 升级信息存储文件名称
         */
        String SETTING_UPDATE_APK_INFO = "cbt_upgrade_setting";
        /**
         * 升级的日期（服务器上new的日期）
         */
        String UPDATE_DATE = "updatedate";
        /**
         * apk版本
         */
        String APK_VERSION = "apkversion";
        /**
         * apk版本码
         */
        String APK_VERCODE = "apkvercode";
    }

    public void checkDownload() {
        if(isAccord){
        // Shown before the thread starts, so the handler's dismiss always finds it; automatic
        // checks never show it.
        progressDialog = ProgressDialog.show(mContext, "", "请稍后，正在检查更新...");
        }
        new Thread() {
            public void run() {

               // With no connection, CHECK_NETFAIL is posted at once, skipping the date check and
               // leaving the stored dates untouched.
               if(!IntentUtil.isConnect(mContext)){
                   handler.sendEmptyMessage(CHECK_NETFAIL);
               }else{
                   // checkTodayUpdate is evaluated first, so on the very first run it records
                   // today's dates even when isAccord alone would have allowed the check.
                   if (checkTodayUpdate() || isAccord) {
                       // 表示当前超过50天没有更新或者超过今天没有进行检测更新。
                       // 检测版本
                       String result = HttpRequestUtil.getSourceResult(Constants.SERVER_URL + "getVersion.do?appType=1", null, mContext);
                       //判断更新是否成功
                       try{
                           if (result != null) {
                               Gson gson = new Gson();
                               Networkdownload mNetworkdownload = gson.fromJson(result, Networkdownload.class);
                               // Only a 200 code leads to a version comparison. Other codes post
                               // CHECK_NOUPGRADE without recording today's check, so the next
                               // eligible call asks the server again.
                               if (mNetworkdownload.getCode() == 200) {
                                   String apkVersion = mNetworkdownload.getData().getMaxVersionNumber();
                                   String downloadUrl = mNetworkdownload.getData().getFilePath();
                                   String apkPath = FileUtil.getPaths(mContext, downloadUrl);
                                   apkinfo = new ApkInfo(downloadUrl, apkPath, apkVersion);
                                   if (apkinfo != null && checkApkVercodes()) {
                                       // Today's date is saved whether or not a newer version
                                       // exists, which stops further automatic checks until the
                                       // next day.
                                       alreadyCheckedTodayUpdate();
                                       handler.sendEmptyMessage(CHECK_SUCCESS);
                                   } else {
                                       alreadyCheckedTodayUpdate();
                                       handler.sendEmptyMessage(CHECK_NOUPGRADE);
                                   }
                               } else {
                                   handler.sendEmptyMessage(CHECK_NOUPGRADE);
                               }
                           } else {
                               handler.sendEmptyMessage(CHECK_NOUPGRADE);
                           }

                       } catch (Exception e) {
                           // Any exception ends here as CHECK_FAIL: malformed JSON, missing data,
                           // or a non-numeric version part thrown from isNewerVersion.
                           handler.sendEmptyMessage(CHECK_FAIL);
                       }
                   }
               }
            }
        }.start();
    }

    /**
     * Runs on the handler thread only after CHECK_SUCCESS, so apkinfo is already set.
     */
    private void showNoticeDialog() {
            StringBuffer sb = new StringBuffer();
            sb.append("应用版本：" + apkinfo.getApkVersion() + "\n");
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // The download starts directly only on Wi-Fi. Otherwise the second dialog
                        // asks first and, if confirmed, starts the same download.
                        case Dialog.BUTTON_POSITIVE:
                            // 非 WiFi 网络时先提示用户确认
                            if(!isWifiConnected(mContext)){
                                showWifiDialog();
                            }else
                            {
                                DownloadCallback downCallback = new DownloadInstall(mContext, apkinfo.getDownloadUrl(), apkinfo.getApkVersion());
                                DownloadAsyncTask request = new DownloadAsyncTask(downCallback);
                                // The URL goes first and the local apk path second, and
                                // DownloadAsyncTask receives them in that order.
                                request.execute(apkinfo.getDownloadUrl(), apkinfo.getApkPath());
                                dialog.dismiss();
                            }
                            break;
                        case Dialog.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("版本更新");
            builder.setMessage(sb.toString());
            builder.setIcon(R.drawable.my_hyserver_icon_question);
            builder.setPositiveButton("下载", dialogOnclicListener);
            builder.setNegativeButton("以后再说", dialogOnclicListener);
            builder.create().show();
    }


    private void showWifiDialog() {

            StringBuffer sb = new StringBuffer();
                sb.append("无线网未开启,是否继续"+"\n");
            DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case Dialog.BUTTON_POSITIVE:
                            DownloadCallback downCallback = new DownloadInstall(mContext, apkinfo.getDownloadUrl(), apkinfo.getApkVersion());
                            DownloadAsyncTask request = new DownloadAsyncTask(downCallback);
                            request.execute(apkinfo.getDownloadUrl(), apkinfo.getApkPath());
                            dialog.dismiss();
                            break;
                        case Dialog.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("下载");
            builder.setMessage("友情提示: "+sb.toString());
            builder.setIcon(R.drawable.my_hyserver_icon_question);
            builder.setPositiveButton("继续", dialogOnclicListener);
            builder.setNegativeButton("以后再说", dialogOnclicListener);
            builder.create().show();

    }


    /**
     * Only the Wi-Fi network is examined; a device without Wi-Fi gets null here and is treated as
     * not connected.
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * 检测当前时间是否超过50天时间没有进行版本更新
     */
    private boolean checkTodayUpdate() {
        // Returns true when an automatic check is due. On the first run both dates are empty, so
        // today is stored for both along with the installed version, and the result is true. Later
        // runs need at least defaultMinUpdateDay whole days since UPDATE_DATE and no check
        // recorded today.
        boolean falg = false;
        SharedPreferences sharedPreference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
        String checkDate = sharedPreference.getString(UpdateShared.CHECK_DATE, "");
        String updateDate = sharedPreference.getString(UpdateShared.UPDATE_DATE, "");
        Log.i("---------------checkDate------------", checkDate);
        Log.i("---------------updateDate------------", updateDate);
        if ("".equals(checkDate) && "".equals(updateDate)) {
            // 第一次进来，记录当前日期和版本信息。
            int verCode = IntentUtil.getCurrentVersionCode(mContext);
            String versionName = IntentUtil.getCurrentVersionName(mContext);
            String dateStr = sdf.format(new Date());
            Editor edit = sharedPreference.edit();
            edit.putString(UpdateShared.CHECK_DATE, dateStr);
            edit.putString(UpdateShared.UPDATE_DATE, dateStr);
            edit.putString(UpdateShared.APK_VERSION, versionName);
            // The version code is stored as decimal text, so 12 becomes "12", because only strings
            // are written to this file.
            edit.putString(UpdateShared.APK_VERCODE, String.format("%d", verCode));
            edit.commit();
            falg = true;
        } else {
            try {
                // Milliseconds from midnight of UPDATE_DATE to now. The division below floors this
                // to whole days, so 49 days 23 hours gives 49, which is still under 50 and yields
                // false.
                long ts = new Date().getTime() - sdf.parse(updateDate).getTime();
                if (ts / 1000 / 3600 / 24 < Constants.defaultMinUpdateDay) {// 当前时间没有超过50天
                    falg = false;
                } else {
                    // 如果检测时间是今天就不进行检测
                    if (checkDate.equalsIgnoreCase(sdf.format(new Date()))) {
                        // A check already recorded today by alreadyCheckedTodayUpdate blocks
                        // another automatic one.
                        falg = false;
                    } else {
                        falg = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable or empty UPDATE_DATE, for example when only CHECK_DATE is stored,
                // lands here and blocks the automatic check.
                falg = false;
            }
        }
        return falg;
    }

    /**
     * 保存已经检测更新时间
     */
    private void alreadyCheckedTodayUpdate() {
        // Only CHECK_DATE changes. This class writes UPDATE_DATE only on the first run, so the day
        // count in checkTodayUpdate runs from that first run.
        String date = sdf.format(new Date());
        SharedPreferences sharedPreference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
        Editor edit = sharedPreference.edit();
        edit.putString(UpdateShared.CHECK_DATE, date);
        edit.commit();
    }

    /**
     * 检查最新版本
     */
    private boolean checkApkVercodes() {
        boolean falg = false;
        mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
        String versionName = IntentUtil.getCurrentVersionName(mContext);
        // An empty or null server version means no upgrade. Otherwise the server's version name is
        // compared with the installed version name, not with the version code.
        if (!"".equals(apkinfo.getApkVersion()) && apkinfo.getApkVersion() != null) {
            if (isNewerVersion(apkinfo.getApkVersion(), versionName)) {
                falg = true;
            } else {
                falg = false;
            }
        }
        return falg;
    }

    /**
     * Compares dotted version names part by part as numbers (1.10 is newer than 1.9; a missing part counts as 0).
     */
    private static boolean isNewerVersion(String server, String installed) {
        // Splits on a literal dot. trim removes only outer spaces, so "1.2 " parses, but "1.2b"
        // throws NumberFormatException.
        String[] s = server.trim().split("\\.");
        String[] i = installed.trim().split("\\.");
        for (int k = 0; k < Math.max(s.length, i.length); k++) {
            int a = k < s.length ? Integer.parseInt(s[k]) : 0;
            int b = k < i.length ? Integer.parseInt(i[k]) : 0;
            if (a != b) {
                // The first differing part decides. For server 2.0.1 against installed 2.0, the
                // missing part counts as 0, so at index 2 a is 1 and b is 0, and the result is
                // true.
                return a > b;
            }
        }
        // When all parts are equal, as with 1.0 against 1.0.0, the server version is not newer.
        return false;
    }

}
