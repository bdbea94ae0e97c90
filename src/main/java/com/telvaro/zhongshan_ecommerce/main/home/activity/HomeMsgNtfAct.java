/*
 * Shows the user's notification messages in a pull-to-refresh list that loads further pages on
 * scroll, and offers one tap to mark all of them read. Every request goes through httpNet, and its
 * request code decides what happens to the response. The first page replaces the list, a later
 * page is appended to it, and a mark-all-read response triggers a reload of page 1. pageNumber is
 * shared by the refresh, load-more and mark-all-read paths, so each path either sets it or rolls
 * it back. Tapping a message opens HomeMsgNtfDetailsAct with that message's ids and marks it read
 * locally.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.HomeMsgNtfAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MsgNtfBean;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**消息-通知*/
public class HomeMsgNtfAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.mesnot_listView)
    private LoadMoreListView mListView;

    /**
     * These codes are passed as the request type and are switched on again in httpNet's callbacks
     * to route each response.
     */
    private static final int REQUEST_MESSAGEALL_LIST = 0X0065;//获取消息-通知列表
    private static final int REQUEST_MESSAGEALL_READ = 0X0066;//标记消息,全体已读
    private static final int REQUSET_MESSAGE_LISTS = 0X0067;//分页接口

    /**
     * Null until the first successful list response creates it; after that, new responses refresh
     * it.
     */
    private HomeMsgNtfAdapter mAdapter;

    /**
     * Holds the last first-page response, and later pages are appended to its message list.
     * Load-more and item clicks both read it, so it must be non-null before either runs.
     */
    private MsgNtfBean mList;

    /**
     * Pages are 1-based. The counter resets to 1 on refresh or after mark-all-read. It is advanced
     * before a load-more request and rolled back when that page comes back empty or fails.
     */
    private int pageNumber = 1;//当前第几页的index
    /**
     * Sent with every list request. For example, page 3 asks the server for items 21 to 30.
     */
    private int pageSize = 10;//每页多少条

    /**返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first press of a held key, so the back key opens MainActivity and
        // closes this screen once; the key event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
            UiUtils.startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("消息通知");
        tv_baseText.setText("一键已读");
        return UiUtils.inflate(R.layout.act_home_msgntf);
    }
    @Override
    protected void initActViews() {
        // Kept invisible until the first list response or error makes it visible.
        linear_root.setVisibility(View.INVISIBLE);
        tv_baseText.setOnClickListener(this);
        img_baseBack.setOnClickListener(this);
    }
    @Override
    protected void initActDatas() {
        //1.获取消息-通知列表
        onGetMessageAll(REQUEST_MESSAGEALL_LIST,pageNumber);
        //2.下拉刷新
        swipeRefreshPullToRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_baseBack:
                UiUtils.startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.tv_baseText://一键已读
                // The response is handled by jsonAllRead, which reloads page 1 on success.
                onMsgRead(REQUEST_MESSAGEALL_READ);
                break;
        }
    }

    /**一键已读接口*/
    private void onMsgRead(final int type){
        Map map = new HashMap<>();
        // The stored user id defaults to an empty string when none is saved.
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.GET_ALL_MARKREAD,map);
    }
    private void onGetMessageAll(int type, int pageNumber){
        Map map = new HashMap<>();
        // The paging fields are nested under "splitPage", while the token and user id stay at the
        // top level of the request body.
        map.put("_query.receiver", (String) SPUtils.get("userinfoids",""));
        map.put("pageNumber",pageNumber);
        map.put("pageSize",pageSize);

        Map mapp = new HashMap<>();
        mapp.put("splitPage",map);
        mapp.put("authInfo", GetTokenUtils.toToken());
        mapp.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        httpNet(type, HttpUrl.GET_FIND_MEGALL,mapp);
    }
    private void httpNet(int type, String Url, Map map) {
        JYHttpRequest.sendHttp(type, Url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any successful response dismisses the progress HUD, whatever its result code.
                switch (type) {
                    case REQUEST_MESSAGEALL_READ://一键已读接口 返回
                        jsonAllRead(result);
                        break;
                    case REQUEST_MESSAGEALL_LIST://获取消息-通知列表 返回
                        jsonMsgList(result);
                        break;
                    case REQUSET_MESSAGE_LISTS://分页接口 返回
                        setLoadMoreData(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled load-more undoes the increment done in onLoadMore, so the same page
                // is requested next time.
                if (type == REQUSET_MESSAGE_LISTS) {
                    --pageNumber;
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // The rollback is the same as on cancel. The error also stops the refresh spinner
                // and reveals the root, so the screen never stays hidden or spinning.
                if (type == REQUSET_MESSAGE_LISTS) {
                    --pageNumber;
                }
                swipeRefresh.setRefreshing(false);
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onFinished() {}
        });
    }

    /**一键已读 返回*/
    private void jsonAllRead(String result){
        String resultcode = UiUtils.checkToken(result, HomeMsgNtfAct.this);
        // Only the "10000" code resets paging and shows the spinner. Any other code leaves the
        // list as it is.
        if (resultcode.equals("10000")) {
            swipeRefresh.setRefreshing(true);
            pageNumber = 1;
            onGetMessageAll(REQUEST_MESSAGEALL_LIST,pageNumber);//一键已读，再次获取消息-通知列表
        }
    }

    /**消息-通知列表 返回*/
    private void jsonMsgList(String result){
        String resultcode = UiUtils.checkToken(result, HomeMsgNtfAct.this);
        if (resultcode.equals("10000")) {
            mList = gson.fromJson(result, MsgNtfBean.class);
            // The adapter is built on the first success and reused afterwards, so a refresh keeps
            // the same adapter on the ListView.
            if (mAdapter == null) {
                mAdapter = new HomeMsgNtfAdapter(HomeMsgNtfAct.this,mList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mList);
            }
            // The first page's messages are passed to the list view so it can update its load
            // state.
            mListView.onLoadState(mList.getMessages());
        }else if("20002".equals(resultcode)){
            // On "20002" the screen closes; the root is still made visible and the spinner stopped
            // below.
            finish();
        }
        linear_root.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);

        // Re-registered on every list response, and each time it replaces the earlier listener.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request goes out. Example: with pageNumber 1, a
                // scroll requests page 2, and an empty or failed page 2 drops the counter back to
                // 1.
                onGetMessageAll(REQUSET_MESSAGE_LISTS, ++pageNumber);
            }
        });
        mListView.setFootViewBgColor(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeMsgNtfAct.this,HomeMsgNtfDetailsAct.class);
                Bundle bundle = new Bundle();
                // Reads mList when the tap happens, so after a refresh the position refers to the
                // current first-page data.
                bundle.putString("ids",mList.getMessages().get(position).getIds());
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);

                // Marks only the local copy as read, with state "1", then redraws the row; the
                // server is not told here.
                mList.getMessages().get(position).setState("1");//点击某条消息后，将消息状态改为已读
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**消息-通知,分页接口返回值*/
    private void setLoadMoreData(String result){
        String resultcode = UiUtils.checkToken(result, HomeMsgNtfAct.this);
        if ("10000".equals(resultcode)) {
            MsgNtfBean bean = gson.fromJson(result, MsgNtfBean.class);
            List<MsgNtfBean.MessagesEntity> list = bean.getMessages();
            // Even with a "10000" code, an empty or null page rolls the counter back, so the next
            // scroll asks for the same page again.
            if (list == null || list.size() == 0) {
                --pageNumber;
            } else {
                // Requires mList from a successful first-page load, because the new page is
                // appended to its message list.
                mList.getMessages().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // The list view receives the raw new page, including an empty one, so it can set its
            // footer or load state.
            mListView.onLoadState(list);
        }else {
            // Any code other than "10000" rolls the page back, and "20002" also closes the screen.
            --pageNumber;
            if("20002".equals(resultcode)){
                finish();
            }
        }
    }

    /**
     * 设置下拉刷新
     */
    private void swipeRefreshPullToRefresh(){
        swipeRefresh.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // The spinner travels from the top edge down to 24dp, which is converted to pixels with
        // the screen's display metrics.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls loadEnd(false) on the list, then restarts paging from page 1 and replaces
                // the whole list with the response.
                mListView.loadEnd(false);
                pageNumber = 1;
                onGetMessageAll(REQUEST_MESSAGEALL_LIST, pageNumber);//刷新，再次获取消息-通知列表
            }
        });
    }
}
