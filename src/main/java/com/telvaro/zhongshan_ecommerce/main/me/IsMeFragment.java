/*
 * Shows the signed-in user's profile header and a set of shortcuts to settings, address, QR code,
 * wallet, orders and collections. When the stored login_state flag is true, initFgtDatas and later
 * resumes call getShopState, which posts through HttpNet to JYHttpRequest.sendHttp. The response
 * goes to resultShopState, which picks tv_shop's label and hands the code to setOnClick for its
 * tap target. setUserInfo fills nickname, signature and avatar from values in SPUtils. A broadcast
 * receiver runs the same two refreshes when a matching intent with extras arrives.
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

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCollectAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCompleteDataAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyPerfectInformationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyQRcodeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetPersonalDataAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySettingAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Personal page. The block under linear_root stays hidden until the shop state comes back or its
 * request fails, and the page refreshes when it resumes or when a CART_ADD_SUCCESS broadcast
 * arrives.
 */
public class IsMeFragment extends BasePageFragment implements View.OnClickListener {

    @ViewInject(R.id.img_my_setting)
    private ImageView img_my_setting;
    @ViewInject(R.id.tv_receipt_address)
    private TextView tv_receipt_address;
    @ViewInject(R.id.relative_my_order)
    private RelativeLayout relative_my_order;
    @ViewInject(R.id.relative_collection_money)
    private RelativeLayout relative_collection_money;
    @ViewInject(R.id.relative_collection_cargo)
    private RelativeLayout relative_collection_cargo;
    @ViewInject(R.id.relative_evaluate)
    private RelativeLayout relative_evaluate;
    @ViewInject(R.id.relative_refund_money)
    private RelativeLayout relative_refund_money;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.relative_collect)
    private RelativeLayout relative_collect;
    @ViewInject(R.id.tv_shop)
    private TextView tv_shop;
    @ViewInject(R.id.tv_user_nick)
    private TextView tv_user_nick;
    @ViewInject(R.id.tv_user_signature)
    private TextView tv_user_signature;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.tv_mywallet)
    private TextView tv_mywallet;
    @ViewInject(R.id.img_scan)
    private ImageView img_scan;

    /**
     * Passed to HttpNet as the request type, both to build the request in sendHttp and so that
     * onSuccess can route the response back to resultShopState.
     */
    private static final int REQUEST_SHOP_STATE = 1001;

    /**
     * False until initFgtDatas runs and never reset, so onResume refreshes nothing before the
     * first data load.
     */
    private boolean isFirst;

    @Override
    public void onResume() {
        super.onResume();
        // Listens only for the CART_ADD_SUCCESS action from IntegralProductDetailsAct.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        mActivity.registerReceiver(receiver, filter);
        // A logged-out user skips both refreshes, so linear_root stays hidden and the header keeps
        // whatever it showed before.
        if (isFirst) {
            if ((boolean) SPUtils.get("login_state", false)) {
                getShopState(REQUEST_SHOP_STATE);
                setUserInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onResume.
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public View createSuccessView() {
        View view = UiUtils.inflate(R.layout.fgt_main_page_isme);
        // Binds every @ViewInject field to a view in this inflated layout; those fields are null
        // until this runs.
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Reports success without fetching anything; the shop-state request is made later from
        // initFgtDatas and onResume.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void initFgtViews(View view) {
        // Hidden until resultShopState gets a response whose token check returns "10000", or the
        // request fails.
        linear_root.setVisibility(View.GONE);
        img_my_setting.setOnClickListener(this);
        relative_my_order.setOnClickListener(this);
        tv_receipt_address.setOnClickListener(this);
        relative_collection_money.setOnClickListener(this);
        relative_collection_cargo.setOnClickListener(this);
        relative_evaluate.setOnClickListener(this);
        relative_refund_money.setOnClickListener(this);
        img_head.setOnClickListener(this);
        relative_collect.setOnClickListener(this);
        // This listener is the fragment, but onClick has no tv_shop case, so taps do nothing until
        // setOnClick replaces it.
        tv_shop.setOnClickListener(this);
        tv_mywallet.setOnClickListener(this);
        img_scan.setOnClickListener(this);
    }

    @Override
    public void initFgtDatas() {
        // Set before the login check, so a user who logs in later still gets a refresh on the next
        // resume.
        isFirst = true;
        if ((boolean) SPUtils.get("login_state", false)) {
            getShopState(REQUEST_SHOP_STATE);
            setUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                UiUtils.startActivity(new Intent(mActivity, MySetPersonalDataAct.class));
                break;
            case R.id.tv_receipt_address:
                //跳转我的收货地址
                Intent intent = new Intent(mActivity, MyReceiptAddressAct.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCommitOrder", false);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.img_scan:
                Intent intent1 = new Intent(mActivity, MyQRcodeAct.class);
                Bundle bundle1 = new Bundle();
                // The url extra is "1-" followed by the stored user id; for an id of 58 it is
                // "1-58", and with no stored id it is just "1-".
                bundle1.putString("url", "1-" + (String) SPUtils.get("userinfoids", ""));
                bundle1.putString("title", "我的二维码");
                intent1.putExtras(bundle1);
                UiUtils.startActivity(intent1);
                break;
            case R.id.img_my_setting:
                //跳转我的设置
                UiUtils.startActivity(new Intent(mActivity, MySettingAct.class));
                break;
            case R.id.tv_mywallet:
                Intent intent2 = new Intent(mActivity, MyWalletAct.class);
                UiUtils.startActivity(intent2);
                break;
            case R.id.relative_my_order:
                //跳转我的全部订单
                Intent intentAll = new Intent(mActivity, MyAllOrderAct.class);
                // statecode tells MyAllOrderAct which list to open: "kong" here for all orders,
                // and "0", "2", "3" and "4" in the cases below for the pending-payment,
                // pending-receipt, pending-review and after-sales lists.
                intentAll.putExtra("statecode", "kong");
                UiUtils.startActivity(intentAll);
                break;
            case R.id.relative_collection_money:
                //跳转待付款
                Intent intent3 = new Intent(mActivity, MyAllOrderAct.class);
                intent3.putExtra("statecode", "0");
                UiUtils.startActivity(intent3);
                break;
            case R.id.relative_collection_cargo:
                //跳转待收货
                Intent intent4 = new Intent(mActivity, MyAllOrderAct.class);
                intent4.putExtra("statecode", "2");
                UiUtils.startActivity(intent4);
                break;
            case R.id.relative_evaluate:
                //跳转待评价
                Intent intent5 = new Intent(mActivity, MyAllOrderAct.class);
                intent5.putExtra("statecode", "3");
                UiUtils.startActivity(intent5);
                break;
            case R.id.relative_refund_money:
                //跳转我的售后
                Intent intent6 = new Intent(mActivity, MyAllOrderAct.class);
                intent6.putExtra("statecode", "4");
                UiUtils.startActivity(intent6);
                break;
            case R.id.relative_collect:
                //跳转我的收藏
                UiUtils.startActivity(new Intent(mActivity, MyCollectAct.class));
                break;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Intents without extras are ignored; any intent with extras refreshes the header and
            // the shop state.
            if (bundle != null) {
                setUserInfo();
                getShopState(REQUEST_SHOP_STATE);
            }
        }
    };

    /**
     * Only REQUEST_SHOP_STATE is handled in onSuccess, so a success for any other type is dropped,
     * while onError acts the same for every type.
     */
    private void HttpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_SHOP_STATE:
                        resultShopState(result);
                        break;


                }

            }

            // A failed shop-state request shows linear_root without its shop state; cancellations
            // and finish are ignored.
            @Override
            public void onError(Throwable throwable, boolean b) {
                linear_root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getShopState(int type) {
        Map map = new HashMap();
        // A missing stored id is sent as an empty string rather than left out.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(type, HttpUrl.GET_SHOP_STATE, map);
    }

    private void resultShopState(String result) {
        // checkToken turns the raw response into a status code, and only "10000" goes on; any
        // other code leaves tv_shop and linear_root unchanged.
        boolean isLogin = (UiUtils.checkToken(result, mActivity)).equals("10000");
        try {
            if (isLogin) {
                JSONObject mJSONObj = new JSONObject(result);
                // Throws JSONException if the "result" key is missing; the catch below then leaves
                // linear_root as it was.
                String data = mJSONObj.getString("result");
                // Codes "0" to "4" each set a label; any other code keeps the old label but still
                // reaches setOnClick and shows linear_root.
                if (data.equals("0")) {
                    tv_shop.setText("审核中…");
                } else if (data.equals("1")) {
                    tv_shop.setText("我的店铺");
                } else if (data.equals("2")) {
                    tv_shop.setText("认证店铺");
                } else if (data.equals("3")) {
                    tv_shop.setText("审核失败");
                } else if (data.equals("4")) {
                    tv_shop.setText("申请店铺");
                }
                // Replaces the fragment-wide listener from initFgtViews so that tapping tv_shop
                // depends on the latest code.
                setOnClick(data);
                linear_root.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener captures this response's code, so each new response replaces the tap target.
     * "0", "2" and "3" open MyPerfectInformationAct, "1" opens MySellerShopAct, "4" opens
     * MyCompleteDataAct, and any other code does nothing.
     */
    private void setOnClick(final String result) {
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.equals("0")) {
                    UiUtils.startActivity(new Intent(mActivity, MyPerfectInformationAct.class));
                } else if (result.equals("1")) {
                    //跳转到我的店铺界面
                    UiUtils.startActivity(new Intent(mActivity, MySellerShopAct.class));

                } else if (result.equals("2")) {
                    UiUtils.startActivity(new Intent(mActivity, MyPerfectInformationAct.class));
                } else if (result.equals("3")) {
                    UiUtils.startActivity(new Intent(mActivity, MyPerfectInformationAct.class));
                } else if (result.equals("4")) {
                    //申请店铺
                    UiUtils.startActivity(new Intent(mActivity, MyCompleteDataAct.class));
                }
            }
        });
    }

    private void setUserInfo() {
        // Reads only cached values and makes no request for the text; any missing key shows as
        // blank text.
        final String username = (String) SPUtils.get("username", "");
        final String info_names = (String) SPUtils.get("usernames", "");
        final String info_userimagetitle = (String) SPUtils.get("info_userimagetitle", "");
        tv_user_nick.setText(username);
        // The signature line shows the value stored under "usernames", not a separate signature
        // key.
        tv_user_signature.setText(info_names);
        // Loads the avatar from the stored image value, with R.mipmap.head_portrait passed for
        // both drawable arguments.
        JYHttpRequest.loadImage(img_head, info_userimagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);
    }
}
