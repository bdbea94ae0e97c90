package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.SwipeGetFriendsAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Friends;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 名称：查找好友Act <BR>
 * 功能描述：查找好友 <BR>
 */

public class MenuFriendsSearchAct extends BaseActivity implements View.OnClickListener{

    /**
     * Result of the latest successful search. It is null until then, and row clicks index into its
     * list.
     */
    private Friends friends;

    @ViewInject(R.id.et_search) private EditText et_search;
    @ViewInject(R.id.tv_cancel) private TextView tv_cancel;
    @ViewInject(R.id.lv) private ListView lv;
    private SwipeGetFriendsAdapter mFriendListAdapter;

    /** 访问网络 */
    private final int HTTP_SEARCH_FRIEND = 1001;

    /** Bumped on every edit of the search field; only the reply to the latest request is shown. */
    private int searchSeq;

    @Override
    protected View initSetContentView() {
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_menu_friends_search);
    }

    @Override
    protected void initActViews() {
        UiUtils.showInput(et_search);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        listenerSearchInput();
        lvItemClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * The request type is carried into the callback so the reply goes to the right parser. Errors,
     * cancels and finish do nothing, so a failed search leaves the previous rows on screen.
     */
    private void httpNet(final int type,String url,Map map){
        final int seq = searchSeq;
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != searchSeq) {
                    return;
                }
                switch (type){
                    case HTTP_SEARCH_FRIEND:
                        resultSearchFriendList(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type){

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 监听输入查询条件
     */
    private void listenerSearchInput() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty and clears the rows
                // instead of searching.
                String trim = et_search.getText().toString().trim();
                searchSeq++;
                if (!TextUtils.isEmpty(trim)) {
                    // After the empty check this always holds, so every non-blank edit sends its
                    // own request.
                    if (trim.length() >= 1) {
                        requestSearchFriendList(trim);
                    }
                } else {
                    // friends and the adapter are assigned together on the first good result. A
                    // non-null friends therefore means the adapter exists. The list is cleared in
                    // place, then the adapter redraws.
                    if (friends != null && friends.getList() != null) {
                        friends.getList().clear();
                        mFriendListAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * 访问服务器搜索好友
     * @param trim
     */
    private void requestSearchFriendList(String trim) {
        Map map = new HashMap<>();
        map.put("param",trim);
        // A missing stored id is sent as an empty string.
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_SEARCH_FRIEND, HttpUrl.FIND_MY_FRIENDS_BY_MOBILE_OR_USER_NAME,map);
    }

    /**
     * 解析查找得到的好友集合
     * @param result
     */
    private void resultSearchFriendList(String result) {
        String resultcode = UiUtils.checkToken(result,MenuFriendsSearchAct.this);
        // Only these two result codes are handled. Any other reply leaves the list unchanged.
        if ("10000".equals(resultcode)){
            friends = gson.fromJson(result, Friends.class);
            // The adapter is created once, and later results go through refreshData so the
            // ListView keeps its adapter.
            if (mFriendListAdapter == null) {
                mFriendListAdapter = new SwipeGetFriendsAdapter(MenuFriendsSearchAct.this,
                        friends);
                lv.setAdapter(mFriendListAdapter);
            } else {
                mFriendListAdapter.refreshData(friends);
            }
        }else if ("20002".equals(resultcode)){
            finish();
            // Closes the friends screen too, not only this search screen.
            MenuFriendsAct.getInstance().finish();
        }
    }

    /**
     * lv点击条目
     */
    private void lvItemClick() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted so the tapped position matches the index in friends'
                // list.
                Friends.ListBean listEntity =
                        friends.getList().get(position - lv.getHeaderViewsCount());
                String isbiz2 = listEntity.getIsbiz2();
                String userinfoids2 = listEntity.getUserinfoids2();

                // Only entries whose isbiz2 is "0" open the person home page. Taps on other rows
                // do nothing.
                if ("0".equals(isbiz2)){
                    Intent intent = new Intent(MenuFriendsSearchAct.this,
                            MenuFriendPersonHomePageAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userinfoids2",userinfoids2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

}
