/*
 * Shows an order confirmation for one product whose details arrive as Intent extras, lets the user
 * pick a quantity, and submits the order to the server. initActDatas reads the extras into fields,
 * then fills the views and the price from them. The quantity lives only as the text of tv_count:
 * the minus and plus buttons edit it between 1 and count, and both the shown total and the
 * submitted order read it back. commitKTVOrder builds a JSON order and posts it through httpNet.
 * resultCommitOrder checks the reply, opens the payment screen, sends a broadcast and closes this
 * screen.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.CommitOrderResult;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**
 * 文件描述：商户界面--提交订单界面
 */
public class MenuShopsKTVCommitOrderAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.img_shop_head)
    private ImageView img_shop_head;//商店头像

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;//商家名字

    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;//商家地址

    @ViewInject(R.id.tv_phone1)
    private TextView tv_phone1;//手机号

    @ViewInject(R.id.tv_product_name)
    private TextView tv_product_name;//产品名字

    @ViewInject(R.id.tv_procudt_time)
    private TextView tv_procudt_time;//时间

    @ViewInject(R.id.tv_product_price)
    private TextView tv_product_price;//产品价格


    @ViewInject(R.id.tv_phone2)
    private TextView tv_phone2;//手机号2


    @ViewInject(R.id.img_count_sub)
    private ImageView img_count_sub;//数量减

    @ViewInject(R.id.img_count_plus)
    private ImageView img_count_plus;//数量加

    @ViewInject(R.id.tv_count)
    private TextView tv_count;//数量

    @ViewInject(R.id.tv_ktv_commit_order)
    private TextView tv_ktv_commit_order;//确认下订

    //提交KTV订单
    private final int COMMIT_KTV_ORDER = 1001;


    //传过来的值
    private String shopName;//商家名字
    private String shopAddress;//商家地址
    private String snames;//产品名字
    private String period;//产品时间段
    private String currentprice;//产品价格
    private String treeflag;//判断从哪里过来的界面
    private String userinfoids;//商家Id
    private String shopids;//商家ids
    private String clickCalendarTime;//消费日期
    private String imagetitle;//产品图片

    private String ids;
    private String originalcost;
    /**
     * Upper limit for the quantity; it defaults to 1 when the extra is absent, and then the plus
     * button can never raise the quantity.
     */
    private int count;//最大数量
    private String imglogo;

    /**
     * Holds the most recently built screen so other classes can reach it; it is set in
     * initSetContentView and cleared in onDestroy.
     */
    private static MenuShopsKTVCommitOrderAct instance;

    /**
     * Returns null before initSetContentView has run and after that screen's onDestroy.
     */
    public static MenuShopsKTVCommitOrderAct getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the reference if it still points to this screen, so destroying an older
        // screen does not drop a newer one that already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View initSetContentView() {
        instance = this;
        tv_baseTitle.setText("提交订单");
        return UiUtils.inflate(R.layout.act_menu_shops_ktv_commit_order);
    }

    @Override
    protected void initActViews() {
        tv_ktv_commit_order.setOnClickListener(this);
        img_count_sub.setOnClickListener(this);
        img_count_plus.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // getIntentExtras must come first: setOrderDetails reads the fields it fills and the
        // starting quantity text "1" it writes into tv_count.
        getIntentExtras();
        setOrderDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ktv_commit_order://提交订单
                commitKTVOrder();
                break;
            case R.id.img_count_sub://数量减
                // The quantity is parsed from the view's text on each click and never goes below
                // 1; at 1 the text stays "1", but the price line is still refreshed.
                int i = Integer.parseInt(tv_count.getText().toString());
                if (i != 1) {
                    tv_count.setText(String.valueOf(i - 1));
                }
                setKtvCountPrice();
                break;
            case R.id.img_count_plus://数量加
                int x = Integer.parseInt(tv_count.getText().toString());
                // The quantity stops at count; for example, with count 3 and the text at "3", a
                // plus click leaves it at 3.
                if (x < count) {
                    tv_count.setText(String.valueOf(x + 1));
                }
                setKtvCountPrice();
                break;
        }
    }


    /**
     * 获取Intent传过来的值
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        shopName = bundle.getString("shopName", "");
        shopAddress = bundle.getString("shopAddress", "");
        snames = bundle.getString("snames", "");
        period = bundle.getString("period", "");
        currentprice = bundle.getString("currentprice", "");
        treeflag = bundle.getString("treeflag", "");
        userinfoids = bundle.getString("userinfoids", "");
        shopids = bundle.getString("shopids", "");
        clickCalendarTime = bundle.getString("clickCalendarTime", "");
        imagetitle = bundle.getString("imagetitle", "");
        ids = bundle.getString("ids", "");
        originalcost = bundle.getString("originalcost", "");
        count = bundle.getInt("count", 1);
        imglogo= bundle.getString("imglogo","");

        JYHttpRequest.loadImage(img_shop_head,imglogo, R.mipmap.menu_shop_store,R.mipmap.menu_shop_store);
        // Every order starts at a quantity of 1, whatever was chosen on an earlier screen.
        tv_count.setText(String.valueOf(1));

        // contains matches a substring, so any treeflag that includes either marker hides the date
        // and period line.
        if(treeflag.contains("bodyBuilding_ktv")||treeflag.contains("tourism_ktv")){
            tv_procudt_time.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置订单信息
     */
    private void setOrderDetails() {
        String info_telephone = (String) SPUtils.get("info_mobile", "");
        tv_phone1.setText(info_telephone);
        tv_phone2.setText(info_telephone);
        tv_shop_name.setText(shopName);
        tv_shop_address.setText(shopAddress);
        tv_product_name.setText(snames);
        // The consume date and the period are joined by two spaces.
        tv_procudt_time.setText(clickCalendarTime + "  " + period);
        setKtvCountPrice();
    }

    /**
     * 设置KTV数量拿到这个价格
     */
    private void setKtvCountPrice() {
        tv_product_name.setText(snames + " x" + tv_count.getText().toString());
        // Both strings are parsed as whole numbers; for example, currentprice "88" with quantity
        // "3" shows "¥264", and the product name becomes "<snames> x3".
        tv_product_price.setText("¥" + Integer.parseInt(currentprice) * Integer.parseInt((tv_count.getText().toString())));
    }

    /**
     * 发送网络
     */
    private void httpNet(final int type, String url, Map<String, Object> map) {
        // Replies are routed by the request type; only COMMIT_KTV_ORDER is handled, and the
        // progress dialog is dismissed on success and on error but left alone on cancel.
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case COMMIT_KTV_ORDER://提交KTV订单
                        resultCommitOrder(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case COMMIT_KTV_ORDER://提交KTV订单
                        UiUtils.showToast(0, "提交失败");
                        break;
                }
                mSVProgressHUD.dismiss();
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
     * 提交KTV数据至订单
     */
    private void commitKTVOrder() {
        showPG(0, "");
        String info_telephone = (String) SPUtils.get("info_mobile", "");
        String info_names = (String) SPUtils.get("info_names", "");
        try {
            // The payload is an array holding one order object, which holds an array with one
            // detail object. The buyer id comes from stored preferences, and the seller id comes
            // from the userinfoids extra.
            JSONArray array1 = new JSONArray();
            JSONObject obj1 = new JSONObject();
            obj1.put("type", 1);
            // Same product of unit price and quantity that setKtvCountPrice displays, so the
            // submitted total matches the screen.
            obj1.put("totalamount", Integer.parseInt(currentprice) * Integer.parseInt(tv_count.getText().toString()));
            obj1.put("proname", snames);
            obj1.put("buyerids", (String) SPUtils.get("userinfoids", ""));
            obj1.put("sellerids", userinfoids);
            obj1.put("shopid", shopids);
            obj1.put("shopname", shopName);
            obj1.put("mobile", info_telephone);
            obj1.put("receiver", info_names);
            obj1.put("addressids", "");
            obj1.put("remark", "");
            obj1.put("consumedate", clickCalendarTime);

            JSONArray array2 = new JSONArray();
            JSONObject obj2 = new JSONObject();
            obj2.put("imagetitle", imagetitle);
            obj2.put("protable", treeflag);
            obj2.put("brand", "");
            obj2.put("proids", ids);
            obj2.put("ids", ids);
            obj2.put("proname", snames);
            // The chosen quantity travels here as proqty, taken from the current tv_count text.
            obj2.put("proqty", tv_count.getText().toString());
            obj2.put("originalprice", originalcost);
            obj2.put("currentprice", currentprice);
            obj2.put("attr1", "");
            obj2.put("value1", "");
            obj2.put("attr2", "");
            obj2.put("value2", "");
            obj2.put("userinfoids", userinfoids);

            // The detail array is attached before obj2 is added to it; org.json keeps the array
            // object itself, so the detail still ends up inside the order.
            obj1.put("orderdetail", array2);
            array2.put(obj2);
            array1.put(obj1);

            Map<String, Object> map = new HashMap<>();
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("flag", 1);//订单以数组形式提交
            map.put("order", array1);
            // The request carries the stored user id and a token from GetTokenUtils alongside the
            // order array.
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(COMMIT_KTV_ORDER, HttpUrl.REFER_ORDER, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and static, so other classes can register for the same action string that is sent
     * after a successful submit.
     */
    public static String BRO_COMMIT_KTV_ORDER_SUCCESS = "bro_commit_ktv_order_success";//提交KTV订单成功

    /**
     * 解析提交KTV订单
     */
    private void resultCommitOrder(String result) {
        // checkToken supplies the outer result code. Only "10000" leads to parsing; "20002" just
        // closes the screen, and any other code leaves it open with no message.
        String resultcode = UiUtils.checkToken(result, MenuShopsKTVCommitOrderAct.this);
        if ("10000".equals(resultcode)) {
            CommitOrderResult mCommitResult = gson.fromJson(result, CommitOrderResult.class);
            String code = mCommitResult.getData().getCode();
            // Only the inner code "111111" opens the payment screen, which receives the whole
            // CommitOrderResult under "mCommitResult" and a type of 4.
            if ("111111".equals(code)) {//提交KTV订单解析成功
                Intent intent = new Intent(this, MyMethodPaymentAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mCommitResult", mCommitResult);
                bundle.putInt("type", 4);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);

                //发送提交成功广播，关闭界面
                Intent bro = new Intent();
                bro.setAction(BRO_COMMIT_KTV_ORDER_SUCCESS);
                sendBroadcast(bro);
                // Runs after the payment screen is started and the broadcast is sent, so this
                // order screen drops out of the back stack.
                finish();
            }
        }else if("20002".equals(resultcode)){
            finish();
        }
    }

}
