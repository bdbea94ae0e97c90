/*
 * Shows the signed-in user's friends in a swipeable list with pull-to-refresh and paging. Swiping
 * a row deletes that friend, tapping a row opens chat, and tapping an avatar opens a home page.
 * initActDatas reads the intent extras, registers the broadcast receiver, builds the header and
 * swipe menu, and then requests page 1. Every request goes through httpNet, which sends each reply
 * by request code to setFriendsList, setLoadMoreFriendData or resultDeleteFriend; these share the
 * friends model, the adapter and mPageNumder. The extra "type" decides whether the header is added
 * (0) and whether a tap stores shop share text (nonzero).
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenu;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenuItem;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.SwipeMenuCreator;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.SwipeMenuListView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.SwipeGetFriendsAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Friends;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnClickUserHeaderListener;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.zbar.lib.CaptureAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的好友
 */
public class MenuFriendsAct extends BaseActivity implements OnLoadMoreListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OnClickUserHeaderListener {
    /**
     * Action of the broadcast the receiver listens for; each such broadcast reloads the list from
     * page 1.
     */
    public static String AGREE_NEW_FRIEND = "agree_new_friend";
    /**
     * Request codes passed to httpNet and captured by its callback to pick the reply handler and
     * the error handling.
     */
    private final int HTTP_GET_FRIENDS = 1000;
    private final int HTTP_LOAD_MORE = 1001;
    private final int HTTP_DELETE_FRIEND = 1002;
    @ViewInject(R.id.ll_root)
    private LinearLayout ll_root;
    @ViewInject(R.id.swipeMenuLv)
    private SwipeMenuListView swipeMenuLv;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;

    /**
     * One-based page counter. onLoadMore increments it before sending, and it is decremented when
     * that page fails or comes back empty, so it tracks the last page actually appended.
     */
    private int mPageNumder = 1;
    private int mPageSize = 10;

    /**
     * Latest page-1 reply. Load-more pages are appended to its list and deletes remove from it in
     * place, followed by notifyDataSetChanged.
     */
    private Friends friends;
    private SwipeGetFriendsAdapter mFriendListAdapter;
    /**
     * Index into friends' list, stored when the delete item is tapped. requestDeleteFriend reads
     * it, and each reply sets it again from that request's ids before resultDeleteFriend reads it.
     */
    private int mDeleteFriendPos;

    /**
     * Static reference set in initActViews; MenuFriendsAddFriendAct uses it to finish this screen.
     */
    private static MenuFriendsAct instance;
    /**
     * True only after the new-friend entry was tapped, so that onRestart hides the badge; every
     * other click or row tap resets it to false.
     */
    private boolean isNewFriendBack;
    private TextView tv_new_friends_count;


    /**
     * Read from the "type" extra: 0 adds the header and clears share text, any other value stores
     * a share message before chat.
     */
    private int type;
    private String shopNames;
    private String account;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public static MenuFriendsAct getInstance() {
        return instance;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the new-friend screen hides the unread badge. tv_new_friends_count is
        // only set when type is 0.
        if (isNewFriendBack) {
            tv_new_friends_count.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View initSetContentView() {
        // The progress HUD is shown before the content exists and is dismissed in both httpNet
        // callbacks.
        showPG(0, "");
        tv_baseTitle.setText("我的好友");
        return UiUtils.inflate(R.layout.act_menu_friends);
    }

    @Override
    protected void initActViews() {
        instance = this;
        // The root stays hidden until the first friends reply or its error makes it visible.
        ll_root.setVisibility(View.INVISIBLE);
        rl_search.setOnClickListener(this);
        swipeMenuLv.setOnItemClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color),//
                UiUtils.getColor(R.color.actionsheet_blue),//
                UiUtils.getColor(R.color.actionsheet_red),//
                UiUtils.getColor(R.color.gray_custom_a));
    }

    @Override
    protected void initActDatas() {
        // Extras must be read before setSwipeMenuLvHead because the header depends on type. The
        // receiver is registered before the first request.
        getIntentExtras();
        registerAgreeNewFriendBro();
        setSwipeMenuLvHead();
        getFriendsList(HTTP_GET_FRIENDS, mPageNumder);
    }

    private void registerAgreeNewFriendBro() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AGREE_NEW_FRIEND);
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播后，从第一页重新加载好友列表
            mPageNumder = 1;
            getFriendsList(HTTP_GET_FRIENDS, mPageNumder);
        }
    };

    @Override
    public void onClick(View v) {
        // Cleared first so that only the new-friend branch leaves it true. rl_scan, rl_new_friend
        // and rl_add_friend exist only in the header.
        isNewFriendBack = false;
        switch (v.getId()) {
            case R.id.rl_search:
                UiUtils.startActivity(new Intent(MenuFriendsAct.this, MenuFriendsSearchAct.class));
                break;
            case R.id.rl_scan:
                UiUtils.startActivity(new Intent(MenuFriendsAct.this, CaptureAct.class));
                break;
            case R.id.rl_new_friend:
                isNewFriendBack = true;
                UiUtils.startActivity(new Intent(MenuFriendsAct.this, MenuFriendsNewFriendAct.class));
                break;
            case R.id.rl_add_friend:
                UiUtils.startActivity(new Intent(MenuFriendsAct.this, MenuFriendsAddFriendAct.class));
                break;
        }
    }

    /**
     * map is final so the delete reply can read back the ids it sent. Both success and error
     * dismiss the HUD.
     */
    private void httpNet(final int type, String urlStr, final Map map) {
        JYHttpRequest.sendHttp(type, urlStr, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_GET_FRIENDS:
                        setFriendsList(result);
                        break;
                    case HTTP_LOAD_MORE:
                        setLoadMoreFriendData(result);
                        break;
                    case HTTP_DELETE_FRIEND:
                        // The index is found again from the sent ids, because a refresh or
                        // load-more may have reshaped the list since the tap. The result is -1 if
                        // the friend is no longer present.
                        mDeleteFriendPos = indexOfFriend((String) map.get("userfriendids"));
                        resultDeleteFriend(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_GET_FRIENDS:
                        ll_root.setVisibility(View.VISIBLE);
                        swipe_refresh.setRefreshing(false);
                        break;
                    case HTTP_LOAD_MORE:
                        UiUtils.showToast(0, "更多好友加载失败");
                        // Rolling back lets the next load-more retry the same page, e.g. a failed
                        // request for page 3 returns the counter to 2.
                        mPageNumder--;
                        break;
                    case HTTP_DELETE_FRIEND:
                        UiUtils.showToast(0, "删除好友");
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

    private void getIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when "type" is absent, and both strings default to "".
        type = bundle.getInt("type");
        shopNames = bundle.getString("shopNames","");
        account = bundle.getString("account","");
    }

    /**
     * 初始化下拉layout，并添加到listview
     */
    private void setSwipeMenuLvHead() {
        // 添加自定义头
        View head_view = UiUtils.inflate(R.layout.menu_friend_swipe_head);
        // The header is added only for type 0. Otherwise tv_new_friends_count stays null, which
        // setFriendsList checks.
        if (type == 0){
            setHeadViews(head_view);
            swipeMenuLv.addHeaderView(head_view);
        }
        swipeMenuLv.setOnLoadMore(this);
        // 创建滑动时 创建的 子Item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(UiUtils.getContext());
                // One red "删除" item, 80dp wide, which is index 0 in the menu click listener.
                openItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                openItem.setWidth(UiUtils.dp2px(80));
                openItem.setTitle("删除");
                openItem.setTitleSize(20);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        swipeMenuLv.setMenuCreator(creator);
        swipeMenuLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The swipe position is stored and later used directly as an index into
                        // friends' list by requestDeleteFriend.
                        mDeleteFriendPos = position;
                        requestDeleteFriend();
                        break;
                }
                return false;
            }
        });
        // 侧滑时禁用下拉刷新
        swipeMenuLv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is disabled while a row is swiped so that the gesture does not
                // trigger a refresh, and re-enabled in onSwipeEnd.
                swipe_refresh.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                swipe_refresh.setEnabled(true);
            }
        });
    }

    private void setHeadViews(View head_view) {
        RelativeLayout rl_new_friend = (RelativeLayout) head_view.findViewById(R.id.rl_new_friend);
        RelativeLayout rl_add_friend = (RelativeLayout) head_view.findViewById(R.id.rl_add_friend);
        RelativeLayout rl_scan = (RelativeLayout) head_view.findViewById(R.id.rl_scan);
        RelativeLayout relative_title = (RelativeLayout) head_view.findViewById(R.id.relative_title);
        tv_new_friends_count = (TextView) head_view.findViewById(R.id.tv_new_friends_count);
        rl_new_friend.setOnClickListener(this);
        rl_add_friend.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        relative_title.setOnClickListener(null);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from page 1 this requests page 2 and leaves mPageNumder at 2.
        getFriendsList(HTTP_LOAD_MORE, ++mPageNumder);
    }

    /**
     * 获取好友列表
     *
     * @param getDataType 刷新或加载更多
     * @param pageNumber  第几页
     */
    private void getFriendsList(int getDataType, int pageNumber) {
        // The body is a splitPage JSON built from the stored userinfoids, the page and mPageSize
        // (10), plus the token. If put throws, the trace is printed and no request is sent.
        try {
            JSONObject object = new JSONObject();
            object.put("_query.userinfoids", (String) SPUtils.get("userinfoids", ""));
            object.put("pageNumber", pageNumber);
            object.put("pageSize", mPageSize);

            Map map = new HashMap();
            map.put("splitPage", object);
            map.put("authInfo", GetTokenUtils.toToken());

            httpNet(getDataType, HttpUrl.GET_FRIENDS, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setFriendsList(String result) {
        // Handles both the first load and refreshes. Code "10000" replaces friends, creates the
        // adapter once and refreshes it afterwards; "20002" closes the screen. Whatever the code,
        // the root is shown and the spinner is stopped.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            friends = gson.fromJson(result, Friends.class);
            if (mFriendListAdapter == null) {
                mFriendListAdapter = new SwipeGetFriendsAdapter(this, friends);
                swipeMenuLv.setAdapter(mFriendListAdapter);
                mFriendListAdapter.setOnClickUserHeaderListener(this);
            } else {
                mFriendListAdapter.refreshData(friends);
            }
            // 刷新时加载完成，没有更多
            swipeMenuLv.onLoadState(friends.getList());
            swipe_refresh.setRefreshing(false);
            int hasNew = friends.getHasNew();
            // 只有 type == 0 时才有头部视图
            if (hasNew != 0 && tv_new_friends_count != null) {
                tv_new_friends_count.setVisibility(View.VISIBLE);
            }
        } else {
            if ("20002".equals(resultcode)) {
                finish();
            }
        }
        ll_root.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
    }

    private void setLoadMoreFriendData(String result) {
        // On "10000", an empty page rolls the counter back and marks the end, e.g. page 4 empty
        // leaves it at 3. Any code other than "10000" or "20002" also rolls it back.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            Friends loadFriends = gson.fromJson(result, Friends.class);
            List<Friends.ListBean> list = loadFriends.getList();
            // 如果加载更多为空，已经显示没有更多
            if (list == null || list.size() == 0) {
                mPageNumder--;
                swipeMenuLv.noLoadMore();
            } else {
                // New rows are appended to the existing list in place, so the adapter sees them
                // after notify.
                friends.getList().addAll(list);
                mFriendListAdapter.notifyDataSetChanged();
                swipeMenuLv.loadEnd(false);
            }
        } else {
            if ("20002".equals(resultcode)) {
                finish();
            } else {
                mPageNumder--;
            }
        }
    }

    private void requestDeleteFriend() {
        // Reads the position stored by the swipe menu and sends that friend's ids.
        Friends.ListBean listEntity = friends.getList().get(mDeleteFriendPos);
        String ids = listEntity.getIds();
        Map map = new HashMap();
        map.put("userfriendids", ids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_DELETE_FRIEND, HttpUrl.DELTETE_FRIEND, map);
    }

    private int indexOfFriend(String ids) {
        List<Friends.ListBean> list = friends.getList();
        // Linear scan for the first row whose ids match. TextUtils.equals treats two nulls as
        // equal.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(ids, list.get(i).getIds())) {
                return i;
            }
        }
        return -1;
    }

    private void resultDeleteFriend(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // The row is removed only if it was still found, so a -1 from indexOfFriend removes
            // nothing.
            if (mDeleteFriendPos >= 0) {
                friends.getList().remove(mDeleteFriendPos);
            }
            mFriendListAdapter.notifyDataSetChanged();
            swipeMenuLv.loadEnd(false);
        } else {
            if ("20002".equals(resultcode)) {
                finish();
            }
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets the load-more footer and the page counter before reloading page 1.
        swipeMenuLv.loadEnd(false);
        mPageNumder = 1;
        getFriendsList(HTTP_GET_FRIENDS, mPageNumder);
    }

    //list item 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isNewFriendBack = false;
        // ListView positions include the header (one when type is 0, none otherwise), so it is
        // subtracted to get the list index.
        int headerViewsCount = swipeMenuLv.getHeaderViewsCount();
        Friends.ListBean listBean = friends.getList().get(position - headerViewsCount);
        String userids2 = listBean.getUserids2();
        String username2 = listBean.getUsername2();
        String userimagetitle2 = listBean.getUserimagetitle2();

        // For type 0 the share text is cleared. Otherwise it embeds the friend's name, shopNames
        // and account, and is stored before chat opens.
        if (type == 0){

            SPUtils.put("sharedShopContent","");
        }else {
            SPUtils.put("sharedShopContent","嗨 :"+username2 +" : ["+
                    shopNames+"]复制店名到商家查找, [" +
                    account+"]复制账号去加为好友");
        }
        SPUtils.put("fromUserImageTitle", userimagetitle2);
        // 转入聊天页面
        Intent intent = new Intent(MenuFriendsAct.this, ChatActivity.class);
        intent.putExtra("userId", userids2);
        intent.putExtra("userName", username2);
        intent.putExtra("chatType", 1);
        startActivity(intent);
    }

    /**
     * 点击市民用户头像进入其主页
     */
    @Override
    public void onClickUserHeader(int position) {
        // Only users whose isbiz2 is "0" open a home page; for any other value the tap does
        // nothing. This screen's type is passed on as chatType.
        Friends.ListBean listBean = friends.getList().get(position);
        String isbiz2 = listBean.getIsbiz2();
        String userinfoids2 = listBean.getUserinfoids2();
        if ("0".equals(isbiz2)) {  // isbiz2 == 0 是市民用户
            Intent intent = new Intent(this, MenuFriendPersonHomePageAct.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type",0);
            bundle.putInt("chatType",type);
            bundle.putString("userinfoids2",userinfoids2);
            bundle.putString("account",account);
            bundle.putString("shopNames",shopNames);
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }
}
