/*
 * Opening the screen shows the HUD and loads page 1 of friend requests into a SwipeMenuListView.
 * Scrolling to the end calls onLoadMore for the next page. Each row has one swipe action, which
 * posts HIDE_NEW_FRIEND for that row and removes it locally once the server answers 10000. All
 * requests go through httpNet, whose type code picks the reply handler; mPageNumder and mHidePos
 * carry state between a request and its reply. Code 20002 in any reply closes the screen.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenu;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenuItem;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.SwipeMenuCreator;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.SwipeMenuListView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuFriendsNewFriendAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.NewFriends;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 新的朋友: friend requests sent to the user, paged; 同意 accepts one, a swipe hides it.
 */
public class MenuFriendsNewFriendAct extends BaseActivity implements OnLoadMoreListener {
    /**
     * Request type codes; httpNet switches on them in both onSuccess and onError.
     */
    private final int HTTP_GET_NEW_FRIENDS = 1000;
    private final int HTTP_LOAD_MORE = 1001;
    private final int HTTP_HIDE_NEW_FRIEND = 1002;

    @ViewInject(R.id.swipeMenuLv)
    private SwipeMenuListView swipeMenuLv;

    /**
     * Last page requested. onLoadMore raises it before sending, and it is lowered again when that
     * page fails or comes back empty, so the next attempt asks for the same page.
     */
    private int mPageNumder = 1;
    /**
     * Rows per page, sent as pageSize with every page request.
     */
    private int mPageSize = 10;

    /**
     * Holds every request loaded so far; load-more pages are appended to its list, and hides
     * remove from it by mHidePos.
     */
    private NewFriends mNewFriends;
    private MenuFriendsNewFriendAdapter mAdapter;
    /**
     * Row of the request being hidden, kept until the server replies.
     */
    private int mHidePos;

    /**
     * Set in initActViews; the adapter reaches this screen's progress HUD through it.
     */
    private static MenuFriendsNewFriendAct instance;

    /**
     * Lets other code hide this screen's progress HUD.
     */
    public void dismissShowPG() {
        mSVProgressHUD.dismiss();
    }

    public static MenuFriendsNewFriendAct getInstance() {
        return instance;
    }

    @Override
    protected View initSetContentView() {
        // HUD shown for the first page load and dismissed in httpNet's callbacks.
        showPG(0, "");
        tv_baseTitle.setText("新的朋友");
        return UiUtils.inflate(R.layout.act_menu_friends_new_friend);
    }

    @Override
    protected void initActViews() {
        instance = this;
        // Menu and listeners must be set before the adapter and data arrive in initActDatas.
        setSwipeMenuLv();
    }

    @Override
    protected void initActDatas() {
        // First load uses its own type so its reply replaces the data instead of appending.
        getNewFriends(HTTP_GET_NEW_FRIENDS, mPageNumder);
    }

    private void setSwipeMenuLv() {
        // The list calls back onLoadMore when more rows are wanted.
        swipeMenuLv.setOnLoadMore(this);
        swipeMenuLv.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only one menu item is added, so the click listener's index 0 is this delete
                // item.
                SwipeMenuItem deleteItem = new SwipeMenuItem(UiUtils.getContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                // Width converted from 80dp so the button is the same physical size on every
                // density.
                deleteItem.setWidth(UiUtils.dp2px(80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(20);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        swipeMenuLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The position is saved because the reply handler needs it to remove the
                        // same row.
                        mHidePos = position;
                        requestHideNewFriend();
                        break;
                }
                return false;
            }
        });
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_GET_NEW_FRIENDS:
                        setNewFriends(result);
                        break;
                    case HTTP_LOAD_MORE:
                        setLoadMoreNewFriends(result);
                        break;
                    case HTTP_HIDE_NEW_FRIEND:
                        resultHideNewFriend(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_GET_NEW_FRIENDS:
                        UiUtils.showToast(0, "获取新的朋友失败");
                        break;
                    case HTTP_LOAD_MORE:
                        // A failed page is stepped back; for example page 2 failing sets
                        // mPageNumder to 1, so the next load asks for 2 again.
                        mPageNumder--;
                        swipeMenuLv.loadEnd(false);
                        break;
                    case HTTP_HIDE_NEW_FRIEND:
                        UiUtils.showToast(0, "删除失败");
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
     * 获取新的好友申请, one page of pageSize rows.
     */
    private void getNewFriends(int type, int pageNumber) {
        try {
            JSONObject object = new JSONObject();
            // The user id is sent under the key "_query.userinfoids" inside the splitPage object,
            // next to the page fields.
            object.put("_query.userinfoids", (String) SPUtils.get("userinfoids", ""));
            object.put("pageNumber", pageNumber);
            object.put("pageSize", mPageSize);

            Map map = new HashMap();
            // The paging fields travel as one nested JSON object under splitPage, while the token
            // stays at the top level.
            map.put("splitPage", object);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(type, HttpUrl.GET_NEW_FRIENDS, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setNewFriends(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mNewFriends = gson.fromJson(result, NewFriends.class);
            // Adapter is created and bound on the first reply only; later full loads refresh it.
            if (mAdapter == null) {
                mAdapter = new MenuFriendsNewFriendAdapter(this, mNewFriends);
                swipeMenuLv.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mNewFriends);
            }
            // The first page is handed to the list so it can set its load-more state from how many
            // rows came back.
            swipeMenuLv.onLoadState(mNewFriends.getList());
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from page 1 this requests page 2.
        getNewFriends(HTTP_LOAD_MORE, ++mPageNumder);
    }

    private void setLoadMoreNewFriends(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            List<NewFriends.ListEntity> list = gson.fromJson(result, NewFriends.class).getList();
            // An empty page steps the page number back and ends paging.
            if (list == null || list.size() == 0) {
                mPageNumder--;
                swipeMenuLv.noLoadMore();
            } else {
                // New rows are appended to the existing list rather than replacing it, then the
                // adapter redraws.
                mNewFriends.getList().addAll(list);
                mAdapter.notifyDataSetChanged();
                swipeMenuLv.onLoadState(list);
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        } else {
            // Any other code is treated as a failed page and steps the page number back.
            mPageNumder--;
        }
    }

    /**
     * 隐藏新的好友申请
     */
    private void requestHideNewFriend() {
        // HUD shown during the hide request; httpNet's callbacks dismiss it.
        showPG(0, "");
        Map map = new HashMap();
        // The server identifies the request by its ids, taken from the row saved in mHidePos.
        map.put("userfriendids", mNewFriends.getList().get(mHidePos).getIds());
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_HIDE_NEW_FRIEND, HttpUrl.HIDE_NEW_FRIEND, map);
    }

    private void resultHideNewFriend(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // Removed only after the server confirms, using the same saved position as the
            // request.
            mNewFriends.getList().remove(mHidePos);
            mAdapter.notifyDataSetChanged();
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }
}
