/*
 * Shows platform users in a list with an avatar, a name and a status button driven by each entry's
 * isMatch value, and sends a friend request from rows whose value is "2". A click calls
 * addNewFriend, which shows the progress dialog on the MenuFriendsAddFriendAct instance, records
 * the row in mAddFriendPos and posts the request through httpNet. The callback closes that dialog
 * and, on success, passes the response to addFriendResult. That method reads the result code and
 * either marks the row pending, closes the friend screens or shows a toast. mAddFriendPos links
 * the click to its later response.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAddFriendAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsContactListAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.PlatformFriend;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 添加好友列表适配器
 */
public class MenuFriendsAddFriendAdapter extends BaseAdapter {

    private Context mContext;
    private PlatformFriend mPlatformFriend;

    public MenuFriendsAddFriendAdapter(Context context, PlatformFriend platformFriend) {
        mContext = context;
        mPlatformFriend = platformFriend;
    }

    public void refreshData(PlatformFriend platformFriend) {
        mPlatformFriend = platformFriend;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mPlatformFriend must be non-null here; only its list is checked, and a null list gives
        // zero rows.
        return mPlatformFriend.getList() == null ? 0 : mPlatformFriend.getList().size();
    }

    @Override
    public PlatformFriend.ListEntity getItem(int i) {
        return (PlatformFriend.ListEntity) mPlatformFriend.getList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoler holder;
        if (convertView == null) {
            holder = new ViewHoler();
            convertView = UiUtils.inflate(R.layout.swipe_item_new_friends_list);
            holder.img_friend_head = (CircleImageView) convertView.findViewById(R.id.img_friend_head);
            holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            holder.tv_is_agree = (TextView) convertView.findViewById(R.id.tv_is_agree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        PlatformFriend.ListEntity listEntity = (PlatformFriend.ListEntity) mPlatformFriend.getList().get(position);
        String isMatch = listEntity.getIsMatch();
        String userimagetitle = listEntity.getUserimagetitle();
        String username = listEntity.getUsername();
        holder.tv_friend_name.setText(username);
        JYHttpRequest.loadImage(holder.img_friend_head, userimagetitle, R.mipmap.icon, R.mipmap.icon);

        // White is reset before the branches because a recycled row may still carry the gray text
        // of the "1" or unknown state.
        holder.tv_is_agree.setTextColor(UiUtils.getColor(R.color.white));
        // isMatch "0" shows 待确认, "1" shows 已添加, "2" shows 加好友 with a click that sends a request,
        // and any other value, including null, shows 未知. Each branch without an action clears the
        // listener, so a recycled row cannot keep the add action of an earlier "2" row.
        if ("0".equals(isMatch)) {
            holder.tv_is_agree.setText("待确认");
            holder.tv_is_agree.setBackground(UiUtils.getDrawable(R.drawable.selector_swipe_item_in_shop_bg));
            holder.tv_is_agree.setOnClickListener(null);
        } else if ("1".equals(isMatch)) {
            holder.tv_is_agree.setText("已添加");
            holder.tv_is_agree.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
            holder.tv_is_agree.setBackground(UiUtils.getDrawable(R.drawable.shape_swipe_item_yet_friend_bg));
            holder.tv_is_agree.setOnClickListener(null);
        } else if ("2".equals(isMatch)) {
            holder.tv_is_agree.setText("加好友");
            holder.tv_is_agree.setBackground(UiUtils.getDrawable(R.drawable.selector_swipe_item_agree_bg));
            holder.tv_is_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewFriend(position);
                }
            });
        } else {
            holder.tv_is_agree.setText("未知");
            holder.tv_is_agree.setBackground(UiUtils.getDrawable(R.drawable.shape_swipe_item_yet_friend_bg));
            holder.tv_is_agree.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
            holder.tv_is_agree.setOnClickListener(null);
        }
        return convertView;
    }

    private class ViewHoler {
        private CircleImageView img_friend_head;
        private TextView tv_friend_name;
        private TextView tv_is_agree;
    }


    // 添加好友
    private int mAddFriendPos;
    /**
     * Stores the row position in mAddFriendPos before sending, because the response callback
     * carries no position. A second request made before the first answers overwrites it, so the
     * result applies to the later row. The map sends the current user's id from SPUtils (an empty
     * string if unset), the chosen user's id and a token.
     */
    private void addNewFriend(int position) {
        mAddFriendPos = position;
        MenuFriendsAddFriendAct.getInstance().showPG(0, "");
        PlatformFriend.ListEntity listEntity = (PlatformFriend.ListEntity) mPlatformFriend.getList().get(position);
        Map map = new HashMap();
        map.put("userinfoids1", (String) SPUtils.get("userinfoids", ""));
        map.put("userinfoids2", listEntity.getUserinfoids());
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_ADD_FRIEND, HttpUrl.APPLY_FRIEND,map);
    }

    private void httpNet(final int type, String url, Map map) {
        // type is captured by the callback so one handler can serve several request kinds; here
        // only HTTP_ADD_FRIEND is matched. Success and error both dismiss the progress dialog that
        // addNewFriend showed, while cancellation and finish do nothing.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {      // 添加好友
                    case HTTP_ADD_FRIEND:
                        addFriendResult(result);
                        break;
                }
                MenuFriendsAddFriendAct.getInstance().dismissShowPG();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {      // 添加好友
                    case HTTP_ADD_FRIEND:
                        UiUtils.showToast(0, "添加失败");
                        break;
                }
                MenuFriendsAddFriendAct.getInstance().dismissShowPG();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 可刷新好友添加状态
    private final int HTTP_ADD_FRIEND = 1001;
    private void addFriendResult(String result) {
        // checkToken turns the response into a result code. Code 10000 sets the stored row's
        // isMatch to "0", so after notifyDataSetChanged the row redraws as 待确认 with no click
        // listener. Code 20002 finishes the friend screens, 99999 shows the 已为好友 toast, and any
        // other code changes nothing.
        String resultcode = UiUtils.checkToken(result, mContext);
        if ("10000".equals(resultcode)) {
            ((PlatformFriend.ListEntity) mPlatformFriend.getList().get(mAddFriendPos)).setIsMatch("0");
            notifyDataSetChanged();
        } else if ("20002".equals(resultcode)) {
            MenuFriendsAct.getInstance().finish();
            MenuFriendsAddFriendAct.getInstance().finish();
            // the contact list is open only when reached through 通讯录
            if (MenuFriendsContactListAct.getInstance() != null) {
                MenuFriendsContactListAct.getInstance().finish();
            }
        } else if ("99999".equals(resultcode)) {
            UiUtils.showToast(0, "已为好友");
        }
    }

}
