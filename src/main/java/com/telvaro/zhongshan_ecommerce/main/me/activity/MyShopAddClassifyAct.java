/*
 * Shows the shop's goods categories from the server and hands the tapped category's "ids" and
 * "names" back to the calling screen through setResult. The list is loaded once in initActDatas
 * through getShopType, httpNet and getHttpClassifyType. It is loaded again whenever
 * MyShopAddShopTypeAct broadcasts ADD_GOODS_TYPE_SUCCESS after a new category is saved. The
 * receiver is registered in initActDatas and unregistered in onDestroy. Before each load a
 * progress indicator is shown with showPG, and the httpNet callbacks dismiss it on success or
 * failure.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopAddClassifyAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopAddGoodsBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我是餐饮商家-添加商品-选择商品分类页面
 */

public class MyShopAddClassifyAct extends BaseActivity implements View.OnClickListener {

    /**
     * Passed through httpNet only to choose the response handler in its switch; the same number in
     * other activities has no link to this one.
     */
    private static final int REQUEST_SHOP_TYPE_CODE = 10001;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.mListview)
    private ListView mListview;
    private MyShopAddGoodsBean mBean;
    private MyShopAddClassifyAdapter mAdapter;


    /**
     * Reloads the category list after a category is added elsewhere, so the new entry shows up
     * without reopening this page; each reload builds a fresh bean and adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPG(0, "");
            getShopType(REQUEST_SHOP_TYPE_CODE);
        }
    };


    /**
     * The action must equal the string MyShopAddShopTypeAct sends, or new categories never trigger
     * a reload here.
     */
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyShopAddShopTypeAct.ADD_GOODS_TYPE_SUCCESS);
        registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActDatas; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        // Covers the first load; the indicator is dismissed in the httpNet callbacks.
        showPG(0, "");
        tv_baseTitle.setText("选择商品分类");
        tv_baseText.setText("新增分类");
        return UiUtils.inflate(R.layout.act_myshop_add_classify);
    }

    @Override
    protected void initActViews() {
        // The root stays hidden until a response has built the list. getHttpClassifyType makes it
        // visible, and a failed request shows it again.
        linear_root.setVisibility(View.INVISIBLE);
        tv_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        registerEditParamsBroadcast();

        getShopType(REQUEST_SHOP_TYPE_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseText:
                //新增分类页面
                UiUtils.startActivity(new Intent(this,MyShopAddShopTypeAct.class));
                break;
        }
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                switch (type){
                    case REQUEST_SHOP_TYPE_CODE:
                        getHttpClassifyType(entity);
                        break;
                }

                // Runs after any type's handling, so the indicator is dismissed even for a request
                // code with no case.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the root even on failure, so the page is not left blank; the list keeps
                // whatever a previous load gave it.
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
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
     * 获取商品分类数据
     *
     * @param type
     */
    private void getShopType(final int type) {
        // The shop id kept in SharedPreferences under "shopids" selects which shop's categories
        // the server returns.
        Map map = new HashMap();
        map.put("shopids", SPUtils.get("shopids", ""));
        httpNet(type, HttpUrl.GET_STORE_MENU_TYPE, map);
    }

    /**
     * 获取商品分类返回的数据
     *
     * @param entity
     */
    private void getHttpClassifyType(String entity) {
        // Each response replaces mBean and the adapter; the click listener below reads the field
        // at click time, so it always indexes the latest list.
        mBean = gson.fromJson(entity, MyShopAddGoodsBean.class);

        mAdapter = new MyShopAddClassifyAdapter(this, mBean);
        mListview.setAdapter(mAdapter);
        linear_root.setVisibility(View.VISIBLE);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on list rows being in the same order as mBean.getData(), so the row
                // position picks the matching category.
                String ids = mBean.getData().get(position).getIds();

                String names = mBean.getData().get(position).getNames();


                Intent mIntent = new Intent(MyShopAddClassifyAct.this, MyShopAddGoodsAct.class);

                Bundle bundle = new Bundle();
                bundle.putString("ids", ids);
                bundle.putString("names", names);
                mIntent.putExtras(bundle);
                // The extras keys "ids" and "names" are what MyShopAddGoodsAct.onActivityResult
                // reads under request code 1001.
                setResult(RESULT_OK, mIntent);

                finish();
            }
        });
    }


}
