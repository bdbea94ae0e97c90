/*
 * Edits an existing product's name, description and price. The caller passes "snames", "ids" and a
 * serialized MyShopCateDetailsBean under "mBean", which fill the form. The change button checks
 * each field, then sends the update with the product ids, shop id and token. On code "10000" it
 * broadcasts ADDGOODS_SUCCESS, the same action used after adding, and closes both the details page
 * and itself.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopCateDetailsBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我是餐饮商家-店铺分类-商品店铺明细-修改页面
 */

public class MyShopCateChangeAct extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to httpNet, whose onSuccess ignores it and always calls getUpdateProduct.
     */
    private static final int REQUEST_CHANGE_CATE_CODE = 10001;
    @ViewInject(R.id.et_shop_name)
    private EditText et_shop_name;
    @ViewInject(R.id.et_shop_content)
    private EditText et_shop_content;
    @ViewInject(R.id.et_shop_price)
    private EditText et_shop_price;
    @ViewInject(R.id.tv_change_product)
    private TextView tv_change_product;

    private String snames;
    /**
     * Product id from the intent; sent unchanged to say which product the update is for.
     */
    private String ids;
    private MyShopCateDetailsBean mBean;
    private String shop_name;
    private String shop_content;
    private String shop_price;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("修改商品");
        return UiUtils.inflate(R.layout.act_myshop_cate_change);
    }

    @Override
    protected void initActViews() {
        tv_change_product.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
    }

    private void getIntentExtras() {
        // The launching screen must supply extras; when "mBean" is absent no field is filled in,
        // not even the name.
        Bundle bundle = getIntent().getExtras();
        snames = bundle.getString("snames");
        ids = bundle.getString("ids");
        mBean = (MyShopCateDetailsBean) bundle.getSerializable("mBean");
        if (mBean != null) {
            // Price and description come from the details bean, while the name comes from the
            // separate "snames" extra.
            String currentprice = mBean.getData().getCurrentprice();
            String sdesc = mBean.getData().getSdesc();
            et_shop_name.setText(snames);
            et_shop_price.setText(currentprice);
            et_shop_content.setText(sdesc);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_product:
                //修改商品按钮
                shop_name = et_shop_name.getText().toString().trim();
                if (!UiUtils.isEmpty(shop_name)){
                    UiUtils.showToast(0,"请输入名字");
                    break;
                }
                shop_content = et_shop_content.getText().toString().trim();
                if (!UiUtils.isEmpty(shop_content)){
                    UiUtils.showToast(0,"请输入描述");
                    break;
                }

                shop_price = et_shop_price.getText().toString().trim();
                if (!UiUtils.isEmpty(shop_price)){
                    UiUtils.showToast(0,"请输入价格");
                    break;
                }

                getUpdateStoreProduct(REQUEST_CHANGE_CATE_CODE);
                break;
        }
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                getUpdateProduct(entity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * request 修改商品数据
     * @param type
     */
    private void getUpdateStoreProduct(final int type) {
        Map map = new HashMap();
        // Combines the unchanged product id with the trimmed values just read from the form.
        map.put("ids", ids);
        map.put("snames", shop_name);
        map.put("price", shop_price);
        map.put("sdesc", shop_content);
        map.put("shopids", SPUtils.get("shopids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.UPDATE_STORE_PRODUCT, map);

    }

    /**
     * 修改商品数据返回的数据
     * @param entity
     */
    private void getUpdateProduct(String entity) {
        String restultcode = UiUtils.checkToken(entity, this);
        // Any code other than "10000" or "20002" leaves the screen open.
        if (restultcode.equals("10000")){
            Intent intent = new Intent();
            intent.setAction(MyShopAddGoodsAct.ADDGOODS_SUCCESS);
            sendBroadcast(intent);
            // The details page is closed too, since it holds the values from before the edit; the
            // null check covers the case with no instance.
            if (MyShopCateDetailsAct.getInstance() != null) {
                MyShopCateDetailsAct.getInstance().finish();
            }
            finish();
        }else if (restultcode.equals("20002")) {
            finish();
        }
    }
}
