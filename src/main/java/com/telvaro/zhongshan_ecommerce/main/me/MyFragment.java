/*
 * Shows the signed-in user's profile panel and sends taps to account, order, shop and support
 * screens. Profile text comes from values cached in SPUtils. The shop status, the customer-service
 * chat contact and the platform phone number are fetched through HttpNet, where a request-type
 * code also picks the handler for the reply. The shop-status reply sets the shop row's label and
 * tap target and reveals the panel. Data loads in initFgtDatas and again on each resume or
 * cart-add broadcast, but only while the cached login flag is true. The broadcast receiver is
 * registered in onResume and removed in onPause, so those two calls must stay paired.
 */
package com.telvaro.zhongshan_ecommerce.main.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyBingInviteCodeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCollectAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCompleteDataAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEvaluationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyPerfectInformationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyQRcodeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyServerAddFeedbackAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetInviteFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetPersonalDataAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySettingAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.ContactStaff;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：我的
 *
 */
public class MyFragment extends BasePageFragment implements View.OnClickListener {
    /**
     * Each request code tags an outgoing call and also selects its success and error branch in
     * HttpNet, so the three values must stay distinct.
     */
    private static final int REQUEST_SHOP_STATE = 101;//获取用户当前状态（店铺的状态）
    private static final int GET_CONTACT_STAFF_INFO = 102;//获取客服信息
    private static final int GET_CLIENT_TEL = 103;//获取平台话电话号码
    /*控件实例*/
    @ViewInject(R.id.img_my_setting)
    private ImageView img_my_setting;//设置
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;//头像
    @ViewInject(R.id.tv_user_nick)
    private TextView tv_user_nick;//昵称
    @ViewInject(R.id.tv_user_signature)
    private TextView tv_user_signature;//个性签名
    @ViewInject(R.id.tv_shop)
    private TextView tv_shop;//店铺，根据后台传过来的状态进行设置
    @ViewInject(R.id.img_my_barcode)
    private ImageView img_my_barcode;//我的二维码
    @ViewInject(R.id.relative_my_order)
    private RelativeLayout relative_my_order;//绑定
    @ViewInject(R.id.tv_bind_phone)
    private TextView tv_bind_phone;//绑定的邀请码
    @ViewInject(R.id.tv_bind)
    private TextView tv_bind;//是否绑定
    @ViewInject(R.id.tv_my_order)
    private TextView tv_my_order;//我的订单
    @ViewInject(R.id.tv_receipt_address)
    private TextView tv_receipt_address;//收货地址
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;//我的收藏
    @ViewInject(R.id.tv_evaluation)
    private TextView tv_evaluation;//我的评价
    @ViewInject(R.id.tv_server)
    private TextView tv_server;//客服
    @ViewInject(R.id.tv_invite)
    private TextView tv_invite;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_contact_staff)
    private TextView tv_contact_staff;
    /*数据实例*/
    private boolean isFirst;
    /**
     * Holds the cached invite code; setUserInfo refreshes it, and a non-empty value lets the bind
     * row open MyBingInviteCodeAct.
     */
    private String info_frominvitecode = "";//判断是否绑定

    @Override
    public View createSuccessView() {
        // Inflates the page layout and lets xUtils fill every @ViewInject field from it; the
        // fields stay null until this runs, so initFgtViews and every reply handler depend on it
        // having run first.
        View view = UiUtils.inflate(R.layout.fgt_main_page_my);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void initFgtViews(View view) {
        // The panel stays hidden until a shop-state response or a failed request makes it
        // visible, so a logged-out user never sees it.
        linear_root.setVisibility(View.GONE);
        // One listener serves all these views and onClick tells them apart by view id; tv_shop is
        // left out because its listener depends on the shop state and is set later by setOnClick.
        img_my_setting.setOnClickListener(this);
        tv_my_order.setOnClickListener(this);
        tv_receipt_address.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        img_head.setOnClickListener(this);
        tv_evaluation.setOnClickListener(this);
        tv_server.setOnClickListener(this);
        img_my_barcode.setOnClickListener(this);
        relative_my_order.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_contact_staff.setOnClickListener(this);
    }

    @Override
    public void initFgtDatas() {
        // Setting isFirst here lets onResume repeat the login check and refresh; it is never reset
        // in this class, so every later resume also refetches.
        isFirst = true;
        // Without the cached login flag no request is made, nothing is filled in and the panel
        // stays hidden.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            getShopState();
            setUserInfo();
        }
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Reports success at once, so the base page shows the view from createSuccessView without
        // a separate loading step; all data arrives through initFgtDatas and onResume.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, and an id with no case here does nothing.
        switch (view.getId()) {
            case R.id.img_my_setting:
                UiUtils.startActivity(new Intent(mActivity, MySettingAct.class));
                break;
            case R.id.img_head:
                UiUtils.startActivity(new Intent(mActivity, MySetPersonalDataAct.class));
                break;
            case R.id.tv_invite:
                UiUtils.startActivity(new Intent(mActivity, MySetInviteFriendsAct.class));
                break;
            case R.id.img_my_barcode:
                Intent intent = new Intent(mActivity, MyQRcodeAct.class);
                Bundle bundle = new Bundle();
                // The QR payload is "1-" followed by the cached user id, so an id of 42 gives
                // "1-42".
                bundle.putString("url", "1-" + ((String) SPUtils.get("userinfoids", "")));
                bundle.putString("title", "我的二维码");
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.tv_my_order:
                UiUtils.startActivity(new Intent(mActivity, MyAllOrdersAct.class));
                break;
            case R.id.relative_my_order:
                // The bind row opens the invite-code screen only when a code is cached; with none,
                // the tap does nothing.
                if (!UiUtils.isEmpty(info_frominvitecode)) {
                    UiUtils.startActivity(new Intent(mActivity, MyBingInviteCodeAct.class));
                }
                break;
            case R.id.tv_receipt_address: {
                Intent intent1 = new Intent(mActivity, MyReceiptAddressAct.class);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isCommitOrder", false);
                intent1.putExtras(bundle1);
                UiUtils.startActivity(intent1);
                break;
            }
            case R.id.tv_collect:
                UiUtils.startActivity(new Intent(mActivity, MyCollectAct.class));
                break;
            case R.id.tv_evaluation:
                UiUtils.startActivity(new Intent(mActivity, MyEvaluationAct.class));
                break;
            case R.id.tv_server:
                UiUtils.startActivity(new Intent(mActivity, MyServerAddFeedbackAct.class));
                break;
            // Both support entries fetch data first, and the chat screen or phone dialog opens
            // only from the reply handler after its token check passes.
            case R.id.tv_phone:
                getClientTel();
                break;
            case R.id.tv_contact_staff:
                contactStaff();
                break;
        }
    }

    /**
     * 网络请求
     */
    private void HttpNet(final int type, String url, Map map) {
        // The callback captures type, so each reply is routed by the same code that chose the
        // request; cancelled and finished events are ignored.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_SHOP_STATE:
                        resultShopState(result);
                        break;
                    case GET_CONTACT_STAFF_INFO:
                        setContactStaff(result);
                        break;
                    case GET_CLIENT_TEL:
                        resultClientTel(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed shop-state request shows no toast; the panel is shown without its shop
                // state, so the shop row does nothing until a later reply.
                switch (type) {
                    case REQUEST_SHOP_STATE:
                        linear_root.setVisibility(View.VISIBLE);
                        break;
                    case GET_CONTACT_STAFF_INFO:
                        // Contact and phone failures only show a toast and change nothing else on
                        // the page.
                        UiUtils.showToast(0, "获取客服信息失败");
                        break;
                    case GET_CLIENT_TEL:
                        UiUtils.showToast(0, "获取客服号码失败");
                        break;
                }

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取用户当前状态（店铺的状态）
     */
    private void getShopState() {
        // Sends the cached user id and a fresh token from GetTokenUtils, the same pair that
        // contactStaff sends.
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(REQUEST_SHOP_STATE, HttpUrl.GET_SHOP_STATE, map);
    }

    /**
     * 处理用户当前状态（店铺的状态）信息
     */
    private void resultShopState(String result) {
        // Only a reply whose checkToken code is "10000" updates the shop row; any other code
        // leaves the panel hidden unless it is already visible.
        boolean b = UiUtils.checkToken(result, mActivity).equals("10000");
        try {
            if (b) {
                // getString throws JSONException when the result key is missing; the catch only
                // logs it, so the label, listener and panel stay as they were.
                String authstate = new JSONObject(result).getString("result");
                // Maps the status string to the row label, for example "1" shows 我的店铺 and its tap
                // then opens MySellerShopAct; an unlisted value keeps the previous label but still
                // replaces the listener and shows the panel.
                if (authstate.equals("0")) {
                    tv_shop.setText("审核中…");
                } else if (authstate.equals("1")) {
                    tv_shop.setText("我的店铺");
                } else if (authstate.equals("2")) {
                    tv_shop.setText("认证店铺");
                } else if (authstate.equals("3")) {
                    tv_shop.setText("审核失败");
                } else if (authstate.equals("4")) {
                    tv_shop.setText("申请店铺");
                }
                setOnClick(authstate);
                linear_root.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces tv_shop's listener on each status reply, so the tap target follows the latest
     * status. States 0, 2 and 3 all open MyPerfectInformationAct, 1 opens MySellerShopAct and 4
     * opens MyCompleteDataAct. Any other value gives a listener that does nothing.
     */
    private void setOnClick(String result) {
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result.equals("0")) {//审核中
                    UiUtils.startActivity(new Intent(mActivity, MyPerfectInformationAct.class));
                } else if (result.equals("1")) {//我的店铺
                    UiUtils.startActivity(new Intent(mActivity, MySellerShopAct.class));
                } else if (result.equals("2")) {//认证店铺
                    UiUtils.startActivity(new Intent(mActivity, MyPerfectInformationAct.class));
                } else if (result.equals("3")) {//审核失败
                    UiUtils.startActivity(new Intent(mActivity, MyPerfectInformationAct.class));
                } else if (result.equals("4")) {//申请店铺
                    UiUtils.startActivity(new Intent(mActivity, MyCompleteDataAct.class));
                }
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // Reads only cached values with no network call; an absent key shows an empty string.
        String username = (String) SPUtils.get("username", "");
        String usernames = (String) SPUtils.get("usernames", "");
        String imagetitle = (String) SPUtils.get("info_userimagetitle", "");
        // Storing the code in the field keeps the bind row's click check in step with the code
        // being displayed.
        info_frominvitecode = (String) SPUtils.get("info_frominvitecode", "");
        tv_user_nick.setText(username);
        tv_user_signature.setText(usernames);
        tv_bind_phone.setText(info_frominvitecode);
        if (!UiUtils.isEmpty(info_frominvitecode)) {
            tv_bind.setText("未绑定");
        } else {
            tv_bind.setText("已绑定");
        }
        // Passes head_portrait for both of loadImage's image-resource arguments, with the cached
        // image title as the source.
        JYHttpRequest.loadImage(img_head, imagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);
    }

    /**
     * 联系客服
     */
    private void contactStaff() {
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(GET_CONTACT_STAFF_INFO, HttpUrl.GET_CUSTOM_SERVICE_INFO, map);
    }

    /**
     * 设置联系客服信息
     */
    private void setContactStaff(String result) {
        Gson gson = new Gson();
        // checkToken yields the reply's code, and only "10000" proceeds, so any other reply opens
        // no chat.
        String resultcode = UiUtils.checkToken(result, getActivity()); //验证是否登陆过期
        if ("10000".equals(resultcode)) {
            // The reply is parsed with Gson into ContactStaff, and its service info supplies the
            // chat partner's id, name and image title.
            ContactStaff staff = gson.fromJson(result, ContactStaff.class);
            ContactStaff.ServiceInfoBean serviceInfo = staff.getServiceInfo();
            String userids = serviceInfo.getUserids();
            String usernames = serviceInfo.getUsernames();
            String imagetitle = serviceInfo.getImagetitle();
            // Clears sharedShopContent and caches the staff image title under fromUserImageTitle
            // in SPUtils before the chat screen is started.
            SPUtils.put("sharedShopContent", "");
            SPUtils.put("fromUserImageTitle", imagetitle);
            //单聊界面
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("userId", userids);
            intent.putExtra("userName", usernames);
            // The chat is opened with the staff member's id and name from the reply and chatType
            // set to 1.
            intent.putExtra("chatType", 1);
            startActivity(intent);
        }
    }

    /**
     * 获取平台客服电话号码
     */
    private void getClientTel() {
        // The phone lookup sends an empty parameter map, with neither user id nor token.
        Map map = new HashMap();
        HttpNet(GET_CLIENT_TEL, HttpUrl.GET_CLIENT_TEL, map);
    }

    /**
     * 处理获取平台客服电话
     */
    private void resultClientTel(String result) {
        // Uses the same token check as setContactStaff; any code other than "10000" shows nothing.
        String resultcode = UiUtils.checkToken(result, getActivity()); //验证是否登陆过期
        if ("10000".equals(resultcode)) {
            try {
                // The number is read from val inside the reply's map object and becomes the only
                // sheet item; tapping it passes that same string to UiUtils.callPhone.
                final String val = new JSONObject(result).optJSONObject("map").optString("val");
                new ActionSheetDialog(getActivity())
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(val,
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        UiUtils.callPhone(val);
                                    }
                                }).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and removed in onPause, so it only hears
        // cart-add broadcasts while the page is in front.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        mActivity.registerReceiver(receiver, filter);
        // Once initFgtDatas has run, each resume refreshes the profile and shop state for a
        // logged-in user.
        if (isFirst) {
            boolean login_state = (boolean) SPUtils.get("login_state", false);
            if (login_state) {
                getShopState();
                setUserInfo();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver registered in onResume; Android throws IllegalArgumentException if
        // a receiver is unregistered without a matching registration.
        mActivity.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the cached profile and refetches shop state only when the broadcast intent
            // carries extras; the contents of the extras are never read.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                setUserInfo();//设置个人信息
                getShopState();
            }
        }
    };
}
