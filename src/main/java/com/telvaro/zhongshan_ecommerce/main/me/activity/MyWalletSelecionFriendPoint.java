/*
 * Lists the user's friends in a paged, pull-to-refresh list so that one can be chosen as the
 * recipient of a points gift or a transfer. Choosing a friend opens MyWalletComplimentaryPointsAct
 * with that friend's details. initActDatas reads the mode from the intent, requests page one, then
 * wires up the search box and the refresh gesture. Every request goes through getComplimentary,
 * whose request code sends the response to setFriendsList for page one or to setLoadMoreFriendData
 * for later pages. mFriends holds the loaded list; search filters it on a pool thread and hands
 * the matches back to the main thread through mHandler.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Friends;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.ComplimentaryPointAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：钱包里面所有选择好友积分赠送界面
 */

public class MyWalletSelecionFriendPoint extends BaseActivity {

    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.mlistview)
    private LoadMoreListView mListview;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    private ComplimentaryPointAdapter mAdapter;
    private Friends mFriends;
    /**
     * REQUSET_FRIENFS and HTTP_LOAD_MORE go to JYHttpRequest and are switched on in
     * getComplimentary's callbacks, while SEARCH_FRIENDS only tags messages for mHandler.
     */
    private static final int REQUSET_FRIENFS = 1001;
    //加载更多好友请求码
    private static final int HTTP_LOAD_MORE = 1003;
    /**
     * Holds the page last requested. It starts at 1 and is pre-incremented on each load-more, so
     * the first scroll asks for page 2. A failed load-more decrements it back, and pull-to-refresh
     * resets it to 1.
     */
    private int mPageNumder = 1;
    private int mPageSize = 10;
    private String type;
    //搜索好友请求码
    private static final int SEARCH_FRIENDS = 1002;
    /**
     * Set to the current activity in initActViews, so getInstance returns null until that has run
     * and afterwards returns the screen most recently set up.
     */
    private static MyWalletSelecionFriendPoint instance;
    public static MyWalletSelecionFriendPoint getInstance(){
        return instance;
    }
    @Override
    protected View initSetContentView() {
        // Starts a progress display before any data exists; getComplimentary's callbacks later
        // dismiss mSVProgressHUD.
        showPG(0,"");
        return UiUtils.inflate(R.layout.act_selection_friends);
    }

    @Override
    protected void initActViews() {
        // The root stays hidden until the first-page request succeeds or fails, so no empty list
        // shows while loading.
        linear_root.setVisibility(View.INVISIBLE);
        instance=this;
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();//获取跳转界面传递过来的参数
        // Page one is sent under REQUSET_FRIENFS, so its response replaces the list instead of
        // being appended to it.
        getFriendsList(REQUSET_FRIENFS,mPageNumder);//获取好友列表
        listenerSearchFriends();
        swipeRefreshPullToRefresh();
    }

    /**
     * 封装请求网络的方法
     * @param type
     * @param url
     * @param map
     */
    private void getComplimentary(final int type, String url, Map map) {
        // The final parameter type shadows the field of the same name, so inside this callback
        // type is the request code, not the intent's mode. Any other code falls through both
        // switches and only dismisses the HUD.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                switch (type){
                    case REQUSET_FRIENFS:
                        setFriendsList(s);
                        break;
                    case HTTP_LOAD_MORE:
                        setLoadMoreFriendData(s);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed load-more rolls the page number back, so the next scroll asks for the
                // same page again. A failed first-page request shows the root and stops the spinner.
                switch (type){
                    case REQUSET_FRIENFS:
                        linear_root.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                        break;
                    case HTTP_LOAD_MORE:
                        mPageNumder--;
                        UiUtils.showToast(0,"更多好友加载失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 获取从上个界面传递过来的参数
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // type is read again by the item click handler to pick the mode passed on; any value
            // other than "accounts" means points gifting.
            type=bundle.getString("type");
            if(type.equals("accounts"))
            tv_baseTitle.setText("转账");
            else
                tv_baseTitle.setText("积分赠送");
        }
    }

    /**
     * 获取好
     * 友列表网络请求
     *
     * @param getDataType
     * @param pageNumder
     */
    private void getFriendsList(int getDataType, int pageNumder) {
        try {
            JSONObject object = new JSONObject();
            // The paging parameters are nested as a JSON object under splitPage, with the
            // logged-in user's id from SPUtils as the query filter. mPageSize fixes each page at
            // 10 entries.
            object.put("_query.userinfoids", (String) SPUtils.get("userinfoids", ""));
            object.put("pageNumber", pageNumder);
            object.put("pageSize", mPageSize);
            Map map = new HashMap();
            map.put("splitPage", object);
            map.put("authInfo", GetTokenUtils.toToken());
            getComplimentary(getDataType,HttpUrl.GET_FRIENDS, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取好友列表数据
     *
     * @param result
     */

    private void setFriendsList(String result) {
        // Shown for any response, including one with a non-success code.
        linear_root.setVisibility(View.VISIBLE);
        String resultcode = UiUtils.checkToken(result,this);
        // Only code 10000 from checkToken replaces mFriends, and 20002 closes the screen. Any
        // other code keeps the current list but still stops the refresh spinner below.
        if ("10000".equals(resultcode)) {
            mFriends = gson.fromJson(result, Friends.class);
            // The adapter is built once, on the first success; later refreshes pass it the new
            // data instead of setting a new adapter on the ListView.
            if (mAdapter == null) {
                mAdapter = new ComplimentaryPointAdapter(this, mFriends);
                mListview.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mFriends);
            }
            mListview.onLoadState(mFriends.getList());
        } else if ("20002".equals(resultcode)) {
            finish();
        }

        swipeRefresh.setRefreshing(false);

        //实现加载更多
        mListview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment: after page 1 the next request is for page 2. If it fails,
                // getComplimentary's onError decrements the number again.
                getFriendsList(HTTP_LOAD_MORE,++mPageNumder);
            }
        });

        //设置ListView的Item的监听
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked friend's id, nickname, mobile and image field are put in the bundle.
                // The mode is narrowed to either "accounts" or "intergrl".
                Friends.ListBean firends = (Friends.ListBean) mAdapter.getItem(position);
                Intent intent = new Intent(MyWalletSelecionFriendPoint.this,MyWalletComplimentaryPointsAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("friendinfoids",firends.getUserinfoids2());
                bundle.putString("nick",firends.getUsername2());
                bundle.putString("usermoblie",firends.getMobile2());
                bundle.putString("userinformation",firends.getUserimagetitle2());
                if(type.equals("accounts"))
                    bundle.putString("type","accounts");
                else
                    bundle.putString("type","intergrl");
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
    }

    /**
     *加载更多好友数据
     *
     * @param result 返回结果
     */
    private void setLoadMoreFriendData(String result){
        String resultcode = UiUtils.checkToken(result,this);
        if ("10000".equals(resultcode)) {
            Friends loadFriends = gson.fromJson(result, Friends.class);
            List<Friends.ListBean> list = loadFriends.getList();
            // A null or empty page appends nothing, yet onLoadState still receives it below.
            if (list==null||list.size() == 0) {
            } else {
                // New entries go into mFriends's own list, which search filters and which clearing
                // the search box restores.
                mFriends.getList().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            mListview.onLoadState(list);
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    /**
     * 实现搜索好友输入框的实时变化
     */
    private void listenerSearchFriends(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = et_search.getText().toString().trim();
                // Typing before the first page has loaded does nothing, because no adapter or list
                // exists yet.
                if(mAdapter==null){
                    return;
                }
                // Non-empty text starts a background filter, while clearing the box restores the
                // full mFriends list directly on the main thread.
                if(trim.length()!=0){
                    searchFriendList(trim);
                }else{
                    mAdapter.refreshData(mFriends);
                }
            }
        });
    }
    /**
     *
     * 搜索好友
     *
     * @param trim 需要搜索的好友的昵称
     */
    private void searchFriendList(final String trim) {
        // Filtering runs on a pool thread and builds a new Friends holding only the matches, so a
        // search never changes mFriends itself.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Friends friends=new Friends();
                List<Friends.ListBean> copyFriends = new ArrayList<>();
                List<Friends.ListBean> list = mFriends.getList();
                for (int x = 0; x < list.size(); x++) {
                    Friends.ListBean listEntity = list.get(x);
                    String username2 = listEntity.getUsername2();
                    // Plain, case-sensitive substring match on the nickname: with trim "Li",
                    // "Lily" matches but "lily" does not.
                    boolean contains = username2.contains(trim);
                    if (contains) {
                        copyFriends.add(listEntity);
                    }
                }
                friends.setList(copyFriends);
                // The result is posted through mHandler so the adapter is updated on the main
                // thread.
                Message message = mHandler.obtainMessage();
                message.obj = friends;
                message.what = SEARCH_FRIENDS;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 初始化swipeRefresh
     */
    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color),UiUtils.getColor(R.color.actionsheet_blue),
        UiUtils.getColor(R.color.actionsheet_red),UiUtils.getColor(R.color.gray_custom_a)); // 设置颜色
        // 设置手指在屏幕下拉多少距离开始刷新
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        // pull to refresh listener下拉刷新监听器
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list's load-ended state and restarts paging at page 1, whose
                // response replaces the list.
                mListview.loadEnd(false);
                mPageNumder = 1;
                getFriendsList(REQUSET_FRIENFS,mPageNumder);
            }
        });
    }

    /**
     * 消息的处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_FRIENDS:
                    Friends friends= (Friends) msg.obj;
                    // A search result is applied only if the box still holds text, so a filter
                    // that finishes after the user cleared the box cannot replace the restored
                    // full list.
                    if(et_search.getText().toString().trim().length()!=0)
                        mAdapter.refreshData(friends);
                    break;
            }
        }
    };

}
