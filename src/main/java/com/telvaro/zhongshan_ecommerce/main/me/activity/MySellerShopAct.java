/*
 * Fetches the current user's shop record and turns it into the seller management screen.
 * getShopMsg builds the request from the stored userinfoids and a token, httpNet sends it and
 * hands every successful body to jsonShopMsg, which caches shop fields in SPUtils, fills the head
 * image and name, and builds the function grid. The root layout stays hidden until a reply or an
 * error arrives. A receiver registered in initActDatas and unregistered in onDestroy reruns
 * getShopMsg when MyPerfectInformationAct.MY_SHOP_LOGO is broadcast, so the screen is rebuilt from
 * a fresh response.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.RvSellerShopFunctionAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MySellerShopBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MySellerShopAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    @ViewInject(R.id.img_shop_head)
    private CircleImageView img_shop_head;  //头像
    @ViewInject(R.id.tv_shop_nick)
    private TextView tv_shop_nick;  //昵称
    @ViewInject(R.id.rv_shop_function)
    private RecyclerView rv_shop_function;   //功能列表

    private MySellerShopBean mBean;
    /**
     * Parallel to mFunctions: entry i of each array describes the same grid cell, so both must
     * keep the same length (five now) and order when a function is added.
     */
    private int mIcons[] = {R.mipmap.seller_shop_store, R.mipmap.seller_shop_commodity, R.mipmap.seller_shop_order, R.mipmap.seller_shop_account, R.mipmap.seller_shop_message};
    private String mFunctions[] = {"店铺", "商品", "订单", "账户","消息"};

    /**
     * Passed to JYHttpRequest.sendHttp, but httpNet routes every successful body to jsonShopMsg
     * without looking at the request code.
     */
    private static final int REQUEST_SHOP_MSG_CODE = 10001;

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("店铺管理");
        return UiUtils.inflate(R.layout.act_seller_shop);
    }

    @Override
    protected void initActViews() {
        // Hidden until the shop request answers; jsonShopMsg and onError both make it visible
        // again.
        relative_root.setVisibility(View.INVISIBLE);
        img_shop_head.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        registerEditParamsBroadcast();
        getShopMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shop_head:
                UiUtils.startActivity(new Intent(MySellerShopAct.this, MyPerfectInformationAct.class));
                break;
        }
    }

    private void httpNet(int requestCode, String url, Map params) {
        JYHttpRequest.sendHttp(requestCode, url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                jsonShopMsg(result);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                relative_root.setVisibility(View.VISIBLE);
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

    private void getShopMsg() {
        Map params = new HashMap();
        // Falls back to an empty string when no userinfoids has been stored.
        params.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        params.put("authInfo", GetTokenUtils.toToken());
        httpNet(REQUEST_SHOP_MSG_CODE, HttpUrl.GET_SHOP_MSG, params);
    }

    private void jsonShopMsg(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // Only result code 10000 parses the body; 20002 closes the activity, and any other code
        // still reveals the root below with the fields left unfilled.
        if (resultcode.equals("10000")) {
            mBean = gson.fromJson(result, MySellerShopBean.class);
            if (mBean != null) {
                String mould = mBean.getShop().getMould();
                String roottypeflag = mBean.getShop().getRoottypeflag();
                String logo = mBean.getShop().getLogo();
                LogUtils.e(logo);
                // Each refresh overwrites these four SPUtils keys with the latest shop values.
                SPUtils.put("roottypeflag", roottypeflag);
                SPUtils.put("mould", mould);
                SPUtils.put("shopids", mBean.getShop().getIds());
                SPUtils.put("shoplogo", logo);
                JYHttpRequest.loadImage(img_shop_head, logo, R.mipmap.head_portrait, R.mipmap.head_portrait);
                String names = mBean.getShop().getNames();
                tv_shop_nick.setText(names);
                // A new adapter is built on every response, so a broadcast-triggered refresh
                // replaces the grid with one bound to the new bean.
                RvSellerShopFunctionAdapter mSellerShopFunctionAdapter = new RvSellerShopFunctionAdapter(
                        MySellerShopAct.this, mIcons, mFunctions, mBean);
                rv_shop_function.setAdapter(mSellerShopFunctionAdapter);
                rv_shop_function.setLayoutManager(new GridLayoutManager(MySellerShopAct.this, 3));
            }
        } else if (resultcode.equals("20002")) {
            finish();
        }
        // Reached on every result code, including right after finish() for 20002.
        relative_root.setVisibility(View.VISIBLE);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the MY_SHOP_LOGO action is registered, so each such broadcast triggers one new
            // shop request.
            getShopMsg();
        }
    };

    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyPerfectInformationAct.MY_SHOP_LOGO);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
