/*
 * Shows phone contacts grouped under first-letter headers, each row with avatar, name, number and
 * an action button chosen from isMatch. Contacts can be sent an SMS invitation or a friend
 * request. The request works as in the add-friend list: addNewFriend shows the progress dialog on
 * the MenuFriendsContactListAct instance, saves the position in mAddFriendPos and posts through
 * httpNet. The callback dismisses the dialog and passes a success to addFriendResult. Headers come
 * from getSectionForPosition and getPositionForSection, which show a letter only at the first
 * entry carrying it, so the list is expected to be sorted by sortLetters.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.telvaro.zhongshan_ecommerce.main.home.bean.Contact;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 联系人列表适配器
 */
public class MenuFriendsContactAdapter extends BaseAdapter {

    private Context mContext;
    private Contact mContact;

    public MenuFriendsContactAdapter(Context context, Contact contact) {
        mContext = context;
        mContact = contact;
    }

    public void refreshData(Contact contact) {
        mContact = contact;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mContact must be set; only its list is null-checked, and a null list gives zero rows.
        return mContact.getList() == null ? 0 : mContact.getList().size();
    }

    @Override
    public Contact.ListEntity getItem(int i) {
        return (Contact.ListEntity) mContact.getList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_menu_friends_contact);
            holder.img_contact_head = (CircleImageView) convertView.findViewById(R.id.img_contact_head);
            holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.tv_is_match = (TextView) convertView.findViewById(R.id.tv_is_match);
            holder.tv_contact_phone = (TextView) convertView.findViewById(R.id.tv_contact_phone);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact.ListEntity listEntity = (Contact.ListEntity) mContact.getList().get(position);
        String userimagetitle = listEntity.getUserimagetitle();
        String usernames = listEntity.getUsernames();
        String mobile = listEntity.getMobile();
        String isMatch = listEntity.getIsMatch();
        String sortLetters = listEntity.getSortLetters();
        listEntity.getUserinfoIds();

        holder.tv_contact_name.setText(usernames);
        holder.tv_contact_phone.setText(mobile);
        JYHttpRequest.loadImage(holder.img_contact_head, userimagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);

        // Text color is reset to white because a recycled row may still show the gray of the "1"
        // state.
        holder.tv_is_match.setTextColor(UiUtils.getColor(R.color.white));
        // isMatch "-1" shows 推荐 and opens an SMS invitation on click, "0" shows 待确认, "1" shows
        // 已添加, and any other value, null included, shows 加好友 with a friend request on click.
        // Branches without an action clear the listener, so a recycled row does not keep an
        // earlier row's click.
        if ("-1".equals(isMatch)) {
            holder.tv_is_match.setText("推荐");
            holder.tv_is_match.setBackground(UiUtils.getDrawable(R.drawable.selector_menu_friends_conatct_recommend_bg));
            holder.tv_is_match.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(position);
                }
            });
        } else if ("0".equals(isMatch)) {
            holder.tv_is_match.setText("待确认");
            holder.tv_is_match.setBackground(UiUtils.getDrawable(R.drawable.selector_swipe_item_in_shop_bg));
            holder.tv_is_match.setOnClickListener(null);
        } else if ("1".equals(isMatch)) {
            holder.tv_is_match.setText("已添加");
            holder.tv_is_match.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
            holder.tv_is_match.setBackground(UiUtils.getDrawable(R.drawable.shape_swipe_item_yet_friend_bg));
            holder.tv_is_match.setOnClickListener(null);
        }else {
            holder.tv_is_match.setText("加好友");
            holder.tv_is_match.setBackground(UiUtils.getDrawable(R.drawable.selector_swipe_item_agree_bg));
            holder.tv_is_match.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewFriend(position);
                }
            });
        }
        // The first row never shows a header. Any other row shows its sortLetters only when it is
        // the first position with its letter. With letters A, B, B, row 1 has section 66 and the
        // first B is at 1, so its header shows; row 2 also finds the first B at 1, so its header
        // is hidden.
        if (position == 0) {
            holder.tv_letter.setVisibility(View.GONE);
        } else {
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.tv_letter.setVisibility(View.VISIBLE);
                holder.tv_letter.setText(sortLetters);
            } else {
                holder.tv_letter.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    private class ViewHolder {
        private CircleImageView img_contact_head;
        private TextView tv_contact_name;
        private TextView tv_is_match;
        private TextView tv_contact_phone;
        private TextView tv_letter;
    }

    // 发送短信
    private void sendMessage(int position) {
        // Opens a messaging app through ACTION_SENDTO with an smsto: URI for the contact's mobile
        // number and msgcontent prefilled as sms_body.
        Contact.ListEntity listEntity = (Contact.ListEntity) mContact.getList().get(position);
        String mobile = listEntity.getMobile();
        String msgcontent = listEntity.getMsgcontent();
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msgcontent);
        mContext.startActivity(intent);
    }

    // 添加好友
    private int mAddFriendPos;

    private void httpNet(final int type, String url, Map map) {
        // Dispatches as in the add-friend list: the captured type selects the handler. Success and
        // error both dismiss the contact list's progress dialog; cancellation and finish do
        // nothing.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {      // 添加好友
                    case HTTP_ADD_FRIEND:
                        addFriendResult(result);
                        break;
                }
                MenuFriendsContactListAct.getInstance().dismissShowPG();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {      // 添加好友
                    case HTTP_ADD_FRIEND:
                        UiUtils.showToast(0, "添加失败");
                        break;
                }
                MenuFriendsContactListAct.getInstance().dismissShowPG();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 添加好友
    private void addNewFriend(int position) {
        // The dialog is shown before the request. mAddFriendPos is set so that addFriendResult can
        // find the row, since the response carries no position, and a newer request overwrites it.
        // The request sends the saved user id (empty if unset), the contact's user id and a token.
        MenuFriendsContactListAct.getInstance().showPG(0, "");
        Contact.ListEntity listEntity = (Contact.ListEntity) mContact.getList().get(position);
        mAddFriendPos = position;
        Map map = new HashMap();
        map.put("userinfoids1", (String) SPUtils.get("userinfoids", ""));
        map.put("userinfoids2", listEntity.getUserinfoIds());
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_ADD_FRIEND, HttpUrl.APPLY_FRIEND, map);
    }


    // 可刷新好友添加状态
    private final int HTTP_ADD_FRIEND = 1001;

    private void addFriendResult(String result) {
        // Code 10000 marks the stored row as "0", so it redraws as 待确认. Code 20002 finishes the
        // friends, add-friend and contact-list screens, 99999 shows the 已为好友 toast, and any other
        // code leaves the list unchanged.
        String resultcode = UiUtils.checkToken(result, mContext);
        if ("10000".equals(resultcode)) {
            ((Contact.ListEntity) mContact.getList().get(mAddFriendPos)).setIsMatch("0");
            notifyDataSetChanged();
        } else if ("20002".equals(resultcode)) {
            MenuFriendsAct.getInstance().finish();
            MenuFriendsAddFriendAct.getInstance().finish();
            MenuFriendsContactListAct.getInstance().finish();
        } else if ("99999".equals(resultcode)) {
            UiUtils.showToast(0, "已为好友");
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the entry's first sort letter as it stands (for example "B"
        // gives 66), or -1 for an empty list.
        return mContact.getList().size() == 0 ? -1 : (int) ((Contact.ListEntity) mContact.getList().get(position)).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top for the first entry whose upper-cased first sort letter has this
        // code; for example, 66 matches the first "B" or "b" entry. Returns -1 if no entry
        // matches. Each call is linear in the list size, and getView makes one for every row after
        // the first.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = ((Contact.ListEntity) mContact.getList().get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

}
