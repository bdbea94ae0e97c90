/*
 * Searches platform users while the user types, lists the matches, and offers an entry to a
 * contact list. Each edit increments mSearchSeq. Non-empty trimmed text sends a search through
 * httpNet, which captures the sequence number at send time and applies a reply only if no later
 * edit happened. Empty text clears the current results in place. Any result code other than
 * success finishes both this screen and the friend list screen.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuFriendsAddFriendAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.PlatformFriend;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MenuFriendsAddFriendAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_address_book)
    private RelativeLayout rl_address_book;

    @ViewInject(R.id.et_search)
    private EditText et_search;

    @ViewInject(R.id.lv)
    private ListView lv;

    private PlatformFriend mPlatformFriend;
    private MenuFriendsAddFriendAdapter mAdapter;

    private final int HTTP_SEARCH_FRIEND = 1001;

    /**
     * Static reference set in initActViews and returned by getInstance.
     */
    private static MenuFriendsAddFriendAct instance;

    /**
     * Bumped on every edit; only the search sent for the latest edit may show its results.
     */
    private int mSearchSeq;


    /**
     * Lets code holding the instance dismiss the progress HUD.
     */
    public void dismissShowPG() {
        mSVProgressHUD.dismiss();
    }

    public static MenuFriendsAddFriendAct getInstance() {
        return instance;
    }

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("添加好友");
        return UiUtils.inflate(R.layout.act_menu_friends_add_friend);
    }

    @Override
    protected void initActViews() {
        instance = this;
        rl_address_book.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Opens the keyboard on the search field and installs the watcher that drives every
        // search.
        UiUtils.showInput(et_search);
        inputSearchListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address_book:
                UiUtils.startActivity(new Intent(MenuFriendsAddFriendAct.this, MenuFriendsContactListAct.class));
                break;
        }
    }

    private void httpNet(final int type, String urlStr, Map map) {
        // Captured at send time. Typing "a" then "ab" sends seq 1 and then seq 2; if the reply for
        // seq 1 arrives after the second edit, 1 != 2 and it is dropped. Errors are not filtered
        // by sequence, so any failed search shows a toast.
        final int seq = mSearchSeq;
        JYHttpRequest.sendHttp(type, urlStr, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_SEARCH_FRIEND:
                        if (seq == mSearchSeq) {
                            searchFriendList(result);
                        }
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_SEARCH_FRIEND:
                        UiUtils.showToast(0, "搜索失败");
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

    private void inputSearchListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Incremented even when the text is cleared, so replies still pending for earlier
                // text are discarded.
                mSearchSeq++;
                String trim = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    getSearchList(trim);
                } else {
                    // mAdapter is non-null whenever mPlatformFriend is, since searchFriendList
                    // sets both. Clearing the list in place and notifying empties the view.
                    if (mPlatformFriend != null && mPlatformFriend.getList() != null) {
                        mPlatformFriend.getList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getSearchList(String search) {
        Map map = new HashMap();
        map.put("param", search);
        // Each request carries the query, the stored userinfoids and the token.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_SEARCH_FRIEND, HttpUrl.FIND_USER_BY_MOBILE_OR_USER_NAME, map);
    }

    private void searchFriendList(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // A success reply replaces the model; the adapter is created once and refreshed on later
        // replies.
        if ("10000".equals(resultcode)) {
            mPlatformFriend = gson.fromJson(result, PlatformFriend.class);
            if (mAdapter == null) {
                mAdapter = new MenuFriendsAddFriendAdapter(this, mPlatformFriend);
                lv.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mPlatformFriend);
            }
        } else {
            // Any code other than "10000" closes the friend list through its static instance and
            // then closes this screen.
            MenuFriendsAct.getInstance().finish();
            finish();
        }
    }


}
