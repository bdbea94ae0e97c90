/*
 * Shows another user's profile page, kept hidden until the profile reply arrives, and offers
 * add-friend, chat, points-gift and transfer actions. The intent extras choose how it starts: type
 * 1 first asks the server whether the two users are friends, which decides the visible buttons,
 * and then loads the profile; any other type loads the profile directly. All three requests go
 * through httpNet, which routes each reply to its handler by request code and then dismisses the
 * progress HUD. The profile reply fills mPersonHomePage and the id, name and avatar fields that
 * the chat and payment actions later read.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuPersonHomePhotosAdater;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuFriendPersonHomeIsFriBean;
import com.telvaro.zhongshan_ecommerce.main.home.bean.PersonHomePage;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletComplimentaryPointsAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 好友 个人主页
 */
public class MenuFriendPersonHomePageAct extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes passed to httpNet; its callbacks switch on them to choose the reply handler.
     */
    private final int HTTP_USER_INFO = 1001;
    private final int HTTP_USER_ISFRIEND = 1002;
    private final int HTTP_ADD_FRIEND = 1003;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rl_root;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_account)
    private TextView tv_account;
    @ViewInject(R.id.tv_nicename)
    private TextView tv_nicename;
    @ViewInject(R.id.img_sex)
    private ImageView img_sex;
    @ViewInject(R.id.tv_photo_count)
    private TextView tv_photo_count;
    @ViewInject(R.id.rl_photos)
    private RecyclerView rl_photos;
    //添加好友
    @ViewInject(R.id.tv_add_friend)
    private TextView tv_add_friend;
    //发送消息
    @ViewInject(R.id.tv_send_message)
    private TextView tv_send_message;
    //赠送积分
    @ViewInject(R.id.tv_give_integral)
    private TextView tv_give_integral;
    //转账
    @ViewInject(R.id.tv_transfer_accounts)
    private TextView tv_transfer_accounts;

    /**
     * Stays null until a profile reply with code 10000 is parsed; the transfer and points clicks
     * check it before reading its user info.
     */
    private PersonHomePage mPersonHomePage;
    // 判断好友关系bean
    private MenuFriendPersonHomeIsFriBean mIsFriend;
    //个人主页 id1
    private String userinfoids2;
    // 个人主页 id2
    private String userids2;
    //个人主页 name1
    private String username;
    //个人主页 name2
    private String username1;
    //发送消息 头像
    private String userimagetitle;
    //聊天类型
    private int chatType;
    //店名
    private String shopNames;
    // 账号
    private String account;

    @Override
    protected View initSetContentView() {
        // getUserInfo shows no progress of its own, so on the direct-profile path this is the only
        // indicator; httpNet's callbacks dismiss it after the reply or error.
        showPG(0, "");

        tv_baseTitle.setText("个人主页");
        return UiUtils.inflate(R.layout.act_menu_friends_person_homepage);
    }

    @Override
    protected void initActViews() {
        // The page stays hidden until a user-info reply arrives. A network error on the user-info
        // request shows it again.
        rl_root.setVisibility(View.INVISIBLE);
        tv_add_friend.setOnClickListener(this);
        tv_transfer_accounts.setOnClickListener(this);
        tv_give_integral.setOnClickListener(this);
        tv_send_message.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
    }

    /**
     * Transfer and points open the same screen and differ only in the type string; both are
     * ignored until the profile has loaded. Add-friend and send-message have no such check, and
     * chat then sends userids2 and username, which stay null until setUserView runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_transfer_accounts:
                if(mPersonHomePage!=null){
                    String type = "accountsFriend";
                    getTypePaymoney(type);
                }
                break;

            case R.id.tv_add_friend:
                getAddFriend();
                break;

            case R.id.tv_send_message:
                startToChatAct();
                break;

            case R.id.tv_give_integral:
                if(mPersonHomePage!=null){
                    String type = "intergrlFriend";
                    getTypePaymoney(type);
                }
                break;
        }
    }

    /**
     * Requires mPersonHomePage to be non-null. The friend id comes from the intent extras, while
     * nickname, mobile and avatar come from the loaded profile.
     */
    private void getTypePaymoney(String type) {
        Intent intent = new Intent(this, MyWalletComplimentaryPointsAct.class);

        String usernames = mPersonHomePage.getUserinfo().getUsernames();
        String mobile = mPersonHomePage.getUserinfo().getMobile();
        String userimagetitle = mPersonHomePage.getUserinfo().getUserimagetitle();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        bundle.putString("friendinfoids",userinfoids2);
        bundle.putString("nick",usernames);
        bundle.putString("usermoblie",mobile);
        bundle.putString("userinformation",userimagetitle);

        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * The type argument is final so the anonymous callback can use it to route the reply; each
     * handler runs before the HUD is dismissed.
     */
    private void httpNet(final int type, String url, Map mParameter) {
        JYHttpRequest.sendHttp(type, url, mParameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_USER_INFO:
                        setUserInfo(result);
                        break;
                    case HTTP_USER_ISFRIEND:
                        setIsFriend(result);
                        break;
                    case HTTP_ADD_FRIEND:
                        setAddFriend(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed friendship check shows a message and still loads the user info.
                switch (type) {
                    case HTTP_USER_INFO:
                        UiUtils.showToast(0,"获取个人信息失败");
                        rl_root.setVisibility(View.VISIBLE);
                        break;
                    case HTTP_USER_ISFRIEND:
                        UiUtils.showToast(0,"获取好友关系失败");
                        getUserInfo();
                        break;
                    case HTTP_ADD_FRIEND:
                        // An add-friend failure is only logged, with no message to the user.
                        LogUtils.e(ex);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Missing keys fall back to "" or 0, so a caller that sends no type gets the direct profile
     * load, and no chatType means no shared shop text in chat.
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        userinfoids2 = bundle.getString("userinfoids2", "");
        int type = bundle.getInt("type",0);
        chatType = bundle.getInt("chatType",0);
        shopNames = bundle.getString("shopNames", "");
        account = bundle.getString("account", "");

        // On the friendship path the profile is requested from setIsFriend after a success reply,
        // so the two requests run one after the other rather than at the same time.
        if(type ==1){
            getIsFriend();
        }else{
            getUserInfo();
        }
    }

    /**
     * This shows progress itself because it also runs after an add-friend reply reports the users
     * are already friends. The parameters are the current user's id from preferences, the other
     * user's id and the token.
     */
    private void getIsFriend() {
        showPG(0, "");
        Map mParameter = new HashMap();
        mParameter.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        mParameter.put("otherids", userinfoids2);
        mParameter.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_USER_ISFRIEND, HttpUrl.GET_ISFRIEND, mParameter);
    }

    /**
     * Code 10000 sets the buttons: isFriend "1" hides add-friend and shows chat, points and
     * transfer, while any other value does the reverse. Code 20002 closes the page. Any other code
     * loads no profile, so the page stays hidden.
     */
    private void setIsFriend(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if(resultcode.equals("10000")){
            mIsFriend = gson.fromJson(result, MenuFriendPersonHomeIsFriBean.class);
            if(mIsFriend.getIsFriend().equals("1")){
                tv_add_friend.setVisibility(View.GONE);
                tv_send_message.setVisibility(View.VISIBLE);
                tv_give_integral.setVisibility(View.VISIBLE);
                tv_transfer_accounts.setVisibility(View.VISIBLE);
            }else{
                tv_add_friend.setVisibility(View.VISIBLE);
                tv_send_message.setVisibility(View.GONE);
                tv_give_integral.setVisibility(View.GONE);
                tv_transfer_accounts.setVisibility(View.GONE);
            }

            getUserInfo();
        }else if("20002".equals(resultcode)){
            finish();
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Sends the same parameters as the friendship check but to the profile-with-images URL.
        Map mParameter = new HashMap();
        mParameter.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        mParameter.put("otherids", userinfoids2);
        mParameter.put("authInfo", GetTokenUtils.toToken());

        httpNet(HTTP_USER_INFO, HttpUrl.GET_USERAND_IMAGES, mParameter);
    }

    /**
     * The page becomes visible after any reply code, so a failed code shows the empty layout.
     */
    private void setUserInfo(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mPersonHomePage = gson.fromJson(result, PersonHomePage.class);
            setUserView(mPersonHomePage);
        }else if("20002".equals(resultcode)){
            finish();
            // Code 20002 also closes the friend list screen through its static instance.
            MenuFriendsAct.getInstance().finish();
        }

        rl_root.setVisibility(View.VISIBLE);
    }

    /**
     * Besides filling the views, this stores username, avatar, userids2 and username1 in fields
     * that startToChatAct reads later.
     */
    private void setUserView(PersonHomePage personHomePage) {
        PersonHomePage.UserinfoBean bean = personHomePage.getUserinfo();
        username = bean.getUsername();
        String usernames = bean.getUsernames();
        userimagetitle = bean.getUserimagetitle();
        String sex = bean.getSex();

        PersonHomePage.UserFriendBean userFriend = personHomePage.getUserFriend();
        userids2 = userFriend.getUserids2();
        username1 = userFriend.getUsername1();

        JYHttpRequest.loadImage(img_head, userimagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);
        tv_account.setText(username);
        tv_nicename.setText(usernames);
        // Only the exact value "男" gives the male icon; every other value, including null, gets
        // the female icon.
        if("男".equals(sex)){
            img_sex.setImageResource(R.mipmap.icon_man);
        }else{
            img_sex.setImageResource(R.mipmap.icon_girl);
        }

        List<PersonHomePage.UserimagesBean> userimages = personHomePage.getUserimages();
        // For example, three images display "3张". The adapter receives the whole page object, not
        // just this list.
        tv_photo_count.setText(userimages.size()+"张");
        MenuPersonHomePhotosAdater mPhotosAdapter = new MenuPersonHomePhotosAdater(this, personHomePage);
        rl_photos.setAdapter(mPhotosAdapter);
        rl_photos.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));

    }

    private void getAddFriend() {
        Map mParameter = new HashMap();
        // This request uses the keys userinfoids1 and userinfoids2, where the other requests use
        // userinfoids and otherids.
        mParameter.put("userinfoids1", (String) SPUtils.get("userinfoids", ""));
        mParameter.put("userinfoids2", userinfoids2);
        mParameter.put("authInfo", GetTokenUtils.toToken());

        httpNet(HTTP_ADD_FRIEND, HttpUrl.APPLY_FRIEND, mParameter);
    }

    private void setAddFriend(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns "" for a missing key, which falls to the last branch below.
                String isFriend = jsonObject.optString("isFriend");
                // "0" means the request is pending. "1" means the users are already friends, so
                // the friendship check runs again to refresh the buttons and then the profile. Any
                // other value shows the not-friends message.
                if("0".equals(isFriend)){
                    UiUtils.showToast(0,"已经申请 待对方确认");
                }else if("1".equals(isFriend)){
                    getIsFriend();
                }else{
                    UiUtils.showToast(0,"不是好友关系 请先添加");
                }
            } catch (JSONException e) {
                // A malformed reply is only printed, and the user sees nothing.
                e.printStackTrace();
            }
        }else if("20002".equals(resultcode)){
            finish();
        }

    }

    /**
     * 跳转到聊天页面  1-传入消息发送人头像
     */
    private void startToChatAct() {

        // chatType 0 clears any shop text left in preferences. Any other value stores a sharing
        // message built from the profile username, shop name and account.
        if (chatType == 0){
            SPUtils.put("sharedShopContent", "");
        }else{
            SPUtils.put("sharedShopContent", "嗨 :" + username + " : [" + shopNames + "]复制店名到商家查找, [" + account + "]复制账号去加为好友");
        }
        // The chat screen receives the profile avatar through preferences, not through the intent.
        SPUtils.put("fromUserImageTitle", userimagetitle);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", userids2);
        intent.putExtra("userName", username);
        // The chat screen always receives chatType 1, whatever chatType came in the extras; its
        // user id is the profile's userids2, not the userinfoids2 extra.
        intent.putExtra("chatType", 1);
        startActivity(intent);
    }
}
