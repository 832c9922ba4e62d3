/*
 * Shows the "my service" screen, whose four help rows open FoundProbleomActivity with a URL and
 * title fetched from the server. onCreate shows a progress dialog, then a worker thread fetches
 * the server list and posts the raw reply string to mHandler. On the main thread, mHandler parses
 * the reply with Gson and copies the link entries into hyserver_list through GetServerInfo.
 * onClick looks each row's fixed link id up in that list. Until a successful reply arrives the
 * list is empty, so those rows do nothing when tapped.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyHyServerNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.HyServerUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHyServerActivity extends RootBaseActivity implements View.OnClickListener {
    private static final String TAG = "MyHyServerActivity";

    private RelativeLayout layout_hyserver_question, layout_hyserver_about, layout_hyserver_safe,
            layout_hyserver_hotline, layout_useranswer;

    /**
     * These four ids are compared by string equality with each entry's link id in getHyServerUrl
     * and getHyServerTitle. A row whose id is missing from the reply does nothing when tapped.
     */
    private final static String hyserver_question_id = "1";// 新手指南ID
    private final static String hyserver_about_id = "2";// 关于好易ID
    private final static String hyserver_safe_id = "3";// 交易安全保障ID
    private final static String hyserver_hotline_id = "4";// 服务热线ID

    private ImageView _bt_back;
    private TextView _title;// 设置标题

    private ImageView _bt_right;
    private LinearLayout layout_back;
    /**
     * Only GetServerInfo writes this list, and it runs on the main thread. Before that it is
     * empty, so every lookup returns null.
     */
    private List<HyServerUtil> hyserver_list;

    /**
     * Set to the number of link servers in the last reply with code 200. A value of 0 shows the
     * log_show toast instead of filling hyserver_list.
     */
    private int currentItem = 0;
    private ProgressDialog mProgressDialog;
    Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetBodyView(R.layout.activity_my_hy_server, "", false, true);
        mcontext = this;

        initView();
        ResetItems();
        SelectItem(3);

        // The dialog is shown before the request thread starts, and every branch of mHandler
        // dismisses it.
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        myHyServerAction();
    }

    private void initView() {

        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
        layout_back.setOnClickListener(this);

        // 左侧 返回
        _bt_back = (ImageView) findViewById(R.id.img_Back);
        _bt_back.setOnClickListener(this);
        _bt_back.setBackgroundResource(R.drawable.bt_back);

        // 右侧 文字按钮
        _bt_right = (ImageView) findViewById(R.id.img_right);
        _bt_right.setVisibility(View.GONE);
        
        // 标题
        _title = (TextView) findViewById(R.id.tv_title);
        _title.setText(R.string.my_hyserver_title);

        layout_hyserver_question = (RelativeLayout) findViewById(R.id.layout_hyserver_question);
        layout_hyserver_question.setOnClickListener(this);

        layout_useranswer = (RelativeLayout) findViewById(R.id.layout_useranswer);
        layout_useranswer.setOnClickListener(this);

        layout_hyserver_about = (RelativeLayout) findViewById(R.id.layout_hyserver_about);
        layout_hyserver_about.setOnClickListener(this);

        layout_hyserver_safe = (RelativeLayout) findViewById(R.id.layout_hyserver_safe);
        layout_hyserver_safe.setOnClickListener(this);

        layout_hyserver_hotline = (RelativeLayout) findViewById(R.id.layout_hyserver_hotline);
        layout_hyserver_hotline.setOnClickListener(this);

        hyserver_list = new ArrayList<HyServerUtil>();
    }

    private void myHyServerAction() {

        // RequestNode.MyHyServerRequest runs off the main thread. Its string result is passed to
        // mHandler, which treats null as a network error and "" as a failed request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet = RequestNode.MyHyServerRequest();

                Message message = new Message();
                // handleMessage never reads what; it only inspects obj.
                message.what = 0x00;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * A Handler created without a Looper argument binds to the thread that builds the activity,
     * which is the main thread. That lets handleMessage show toasts and update hyserver_list,
     * which onClick reads, without locking.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            } else {
                if (!msg.obj.equals("")) {
                    Gson gson = new Gson();
                    String result = msg.obj.toString();
                    MyHyServerNode mMyHyServerNode;
                    try {
                        // Malformed JSON becomes null here and ends in the same "request failed"
                        // toast as a reply with code 200 and no data.
                        mMyHyServerNode = gson.fromJson(result, MyHyServerNode.class);
                    } catch (JsonSyntaxException e) {
                        mMyHyServerNode = null;
                    }
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();

                    // && binds tighter than ||, so this reads "no node, or code 200 with no data".
                    // A non-200 code falls through to the last branch, so code 500 shows the
                    // server's getMessage() text whether or not data is present.
                    if (mMyHyServerNode == null
                            || mMyHyServerNode.getCode() == 200 && mMyHyServerNode.getData() == null) {
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                    } else if (mMyHyServerNode.getCode() == 200) {
                    	// Example: three link servers give currentItem 3, and all three are
                    	// copied. An empty list gives 0 and the toast, and hyserver_list keeps its
                    	// earlier contents, which are empty on the first load.
                    	currentItem = mMyHyServerNode.getData().getLink_servers().size();
                    	if(currentItem==0){
                                Toast.makeText(mcontext, mcontext.getString(R.string.my_hyserver_log_show), Toast.LENGTH_SHORT).show();
                    	}else{
	                    	GetServerInfo(mMyHyServerNode.getData().getLink_servers());
                    	} 	
                         
                    } else {
                        Toast.makeText(mcontext, mMyHyServerNode.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Rebuilds hyserver_list as new HyServerUtil objects holding only id, title and url. It clears
     * first, so a later reply replaces earlier entries instead of adding to them. An exception is
     * printed and swallowed, and any entries copied before it stay in the list.
     */
    protected void GetServerInfo(List<HyServerUtil> list_link_servers) {

        try {

            hyserver_list.clear();

            for (int i = 0; i < list_link_servers.size(); i++) {
                HyServerUtil hsu = new HyServerUtil();

                hsu.setLinkId(list_link_servers.get(i).getLinkId());
                hsu.setLink_title(list_link_servers.get(i).getLink_title());
                hsu.setLink_url(list_link_servers.get(i).getLink_url());
                hyserver_list.add(hsu);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResetItems();
        SelectItem(3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_hyserver_question: {
                // Each tap scans the list twice for the URL, once as this guard and once for the
                // extra, then a third time for the title.
                if (getHyServerUrl(hyserver_question_id) != null) {
                    Intent intent01 = new Intent(mcontext, FoundProbleomActivity.class);
                    intent01.putExtra("LoadUrl", getHyServerUrl(hyserver_question_id));
                    intent01.putExtra("Title", getHyServerTitle(hyserver_question_id));
                    startActivity(intent01);
                }
                break;
            }
            // This is the only row that does not depend on the server reply.
            case R.id.layout_useranswer: {
            	
        	Intent intent = new Intent(MyHyServerActivity.this, MyAnswerActivity.class);	  
                startActivity(intent);
                break;
            }

            case R.id.layout_hyserver_about: {
                if (getHyServerUrl(hyserver_about_id) != null) {
                    Intent intent01 = new Intent(mcontext, FoundProbleomActivity.class);
                    intent01.putExtra("LoadUrl", getHyServerUrl(hyserver_about_id));
                    intent01.putExtra("Title", getHyServerTitle(hyserver_about_id));
                    startActivity(intent01);
                }

                break;
            }

            case R.id.layout_hyserver_safe: {
                if (getHyServerUrl(hyserver_safe_id) != null) {
                    Intent intent01 = new Intent(mcontext, FoundProbleomActivity.class);
                    intent01.putExtra("LoadUrl", getHyServerUrl(hyserver_safe_id));
                    intent01.putExtra("Title", getHyServerTitle(hyserver_safe_id));
                    startActivity(intent01);
                }
                break;
            }

            case R.id.layout_hyserver_hotline: {
                if (getHyServerUrl(hyserver_hotline_id) != null) {
                    Intent intent01 = new Intent(mcontext, FoundProbleomActivity.class);
                    intent01.putExtra("LoadUrl", getHyServerUrl(hyserver_hotline_id));
                    intent01.putExtra("Title", getHyServerTitle(hyserver_hotline_id));
                    startActivity(intent01);
                }
                break;
            }

            // Both the back layout and the back image start MyActivity instead of calling
            // finish(), matching onKeyDown.
            case R.id.layout_back: {

                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.img_Back: {

                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Scans the whole list with no break, so the last entry with a matching id wins. Example: ids
     * "1","2","1" with id "1" return the third entry's URL. It returns null for an empty list or
     * no match, and onClick treats null as "do nothing".
     */
    public String getHyServerUrl(String hyServerLinkId) {
        String url = null;
        if (hyserver_list.size() > 0) {
            for (int i = 0; i < hyserver_list.size(); i++) {
                if (hyserver_list.get(i).getLinkId().equals(hyServerLinkId)) {

                    url = hyserver_list.get(i).getLink_url();
                }
            }
        }
        return url;
    }

    /**
     * Uses the same last-match scan as getHyServerUrl. onClick calls it only after a non-null URL,
     * so a matching entry exists, but its title may still be null.
     */
    public String getHyServerTitle(String hyServerLinkId) {
        String title = null;
        if (hyserver_list.size() > 0) {
            for (int i = 0; i < hyserver_list.size(); i++) {
                if (hyserver_list.get(i).getLinkId().equals(hyServerLinkId)) {

                    title = hyserver_list.get(i).getLink_title();
                }
            }
        }
        return title;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;

        switch (keyCode) {
            // Back opens MyActivity and returns true, so the default back handling never runs.
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);

                handle = true;

                break;
            }

            default:
                // 其他按键不响应，把处理机会留给其他事件处理者
                handle = super.onKeyDown(keyCode, event);
                break;
        }

        return handle;
    }
}
