/*
 * Shows friend requests in a list and lets the user accept one. getView binds each entry's name,
 * avatar and state. An entry whose state is "0" gets a clickable "同意" button, and any other state
 * gets an inert "已添加" label. A click runs addNewFriend, which shows the activity's progress
 * dialog, remembers the row in mAddFriendPos and posts the request through httpNet. The callback
 * hands the response to addNewFriendResult and dismisses the dialog. On success the stored row is
 * marked "1", the list redraws and a broadcast with MenuFriendsAct.AGREE_NEW_FRIEND is sent.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsNewFriendAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.NewFriends;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MenuFriendsNewFriendAdapter extends BaseAdapter {

    /**
     * Index of the row whose accept request was last sent. addNewFriendResult reads it back to
     * mark that row, so it is set before the request goes out.
     */
    private int mAddFriendPos;

    private class ViewHoler {
        private CircleImageView img_friend_head;
        private TextView tv_friend_name;
        private TextView tv_is_agree;
    }

    /**
     * Request type passed to httpNet and seen again in its callback, so onSuccess and onError pick
     * the matching handler.
     */
    private final int  HTTP_ADD_FRIEND = 1001;

    private Context mContext;
    private NewFriends mNewFriends;

    public MenuFriendsNewFriendAdapter(Context context, NewFriends newFriends){
        mContext = context;
        mNewFriends = newFriends;
    }

    /**
     * Sends the request and routes the response by type. Both onSuccess and onError dismiss the
     * progress dialog opened in addNewFriend, so it closes whether the call succeeds or fails.
     * onCancelled and onFinished do nothing.
     */
    private void httpNet(final int type, String url, final Map map) {
        JYHttpRequest.sendHttp(type,url,map,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_ADD_FRIEND:
                        addNewFriendResult(result);
                        break;
                }
                MenuFriendsNewFriendAct.getInstance().dismissShowPG();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type){
                    case HTTP_ADD_FRIEND:
                        UiUtils.showToast(0,"添加好友失败");
                        break;
                }
                MenuFriendsNewFriendAct.getInstance().dismissShowPG();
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
     * Replaces the whole data set and asks the list to redraw with it.
     */
    public void refreshData(NewFriends newFriends){
        mNewFriends = newFriends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mNewFriends.getList() == null?0:mNewFriends.getList().size();
    }

    @Override
    public NewFriends.ListEntity getItem(int position) {
        return mNewFriends.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A layout is inflated and its child views cached in a ViewHoler tag
        // only when convertView is null; otherwise the cached holder is reused.
        ViewHoler holer;
        if(convertView == null){
            holer = new ViewHoler();
            convertView = UiUtils.inflate(R.layout.swipe_item_new_friends_list);
            holer.img_friend_head = (CircleImageView) convertView.findViewById(R.id.img_friend_head);
            holer.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            holer.tv_is_agree = (TextView) convertView.findViewById(R.id.tv_is_agree);
            convertView.setTag(holer);
        }else {
            holer = (ViewHoler) convertView.getTag();
        }
        NewFriends.ListEntity listEntity = getItem(position);
        String state = listEntity.getState();
        String username2 = listEntity.getUsername2();
        String userimagetitle2 = listEntity.getUserimagetitle2();

        holer.tv_friend_name.setText(username2);

        JYHttpRequest.loadImage(holer.img_friend_head,userimagetitle2,R.mipmap.head_portrait,R.mipmap.head_portrait);
        // Both branches set text, background, color and listener. A recycled row therefore never
        // keeps the button state of the entry it showed before: a row reused from a "0" entry for
        // a "1" entry has its click listener cleared.
        if("0".equals(state)){
            holer.tv_is_agree.setText("同意");
            holer.tv_is_agree.setBackground(UiUtils.getDrawable(R.drawable.selector_swipe_item_agree_bg));
            holer.tv_is_agree.setTextColor(UiUtils.getColor(R.color.white));
            holer.tv_is_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewFriend(position);
                }
            });
        }else {
            holer.tv_is_agree.setText("已添加");
            holer.tv_is_agree.setBackground(UiUtils.getDrawable(R.drawable.shape_swipe_item_yet_friend_bg));
            holer.tv_is_agree.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
            holer.tv_is_agree.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 添加好友
     */
    private void addNewFriend(int position) {
        // The progress dialog opened here is closed in httpNet's onSuccess or onError.
        MenuFriendsNewFriendAct.getInstance().showPG(0,"");
        mAddFriendPos = position;
        NewFriends.ListEntity listEntity = mNewFriends.getList().get(mAddFriendPos);
        Map map = new HashMap();
        // The request carries the entry's ids under userfriendids and the current token under
        // authInfo.
        map.put("userfriendids",listEntity.getIds());
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_ADD_FRIEND, HttpUrl.ADD_FRIEND,map);
    }

    /**
     * 解析添加好友结果
     */
    private void addNewFriendResult(String result) {
        // checkToken yields the response's result code. "10000" marks the remembered row accepted
        // locally without reloading, so on redraw its button becomes "已添加". "20002" closes both
        // friend screens. Any other code leaves the list unchanged.
        String resultcode = UiUtils.checkToken(result,mContext);
        if("10000".equals(resultcode)){
            UiUtils.showToast(0,"已添加");
            mNewFriends.getList().get(mAddFriendPos).setState("1");
            notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setAction(MenuFriendsAct.AGREE_NEW_FRIEND);
            mContext.sendBroadcast(intent);
        }else if("20002".equals(resultcode)){
            MenuFriendsAct.getInstance().finish();
            MenuFriendsNewFriendAct.getInstance().finish();
        }
    }
}
