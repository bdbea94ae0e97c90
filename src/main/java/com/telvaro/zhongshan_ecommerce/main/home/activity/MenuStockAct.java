/*
 * Opens with a Stock and the equity password passed in the intent extras and fills the equity,
 * holding and price views from them without a request. The price list shows either the Stock's
 * dynamic prices or a month series fetched from GET_STOCKBYMONTH, depending on the radio button.
 * Buy and sell first pass the certification check. After a certification result, a finished sale
 * or the payment broadcast, GET_STOCK is called again and its reply replaces mStock and redraws.
 * All requests share httpNet, which routes replies by type code and treats resultcode 10000 as
 * success. The broadcast receiver is registered in initActDatas and unregistered in onDestroy.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Stock;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.StockMyCertificationAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 股权: the equity on offer, the user's holding and the share price history. Buying goes through
 * MyMethodPaymentAct (type 6), selling through SALE_STOCK; both need the real-name certification
 * that the Stock bean reports in userInfo.
 */
public class MenuStockAct extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Broadcast by MyMethodPaymentAct after a paid purchase; this screen then reloads the equity.
     */
    public static String PAY_SUCCESS_CODE = "stock_pay_success";

    /**
     * Request type codes for httpNet, and the request code for the certification screen.
     */
    private final int HTTP_GET_STOCK = 1001;
    private final int HTTP_STOCK_BY_MONTH = 1002;
    private final int HTTP_SALE_STOCK = 1003;
    private final int REQUEST_CERTIFICATION = 1004;
    /**
     * StockMyCertificationAct's result code after a successful submission.
     */
    private final int CERTIFICATION_SUCCESS = 41;

    @ViewInject(R.id.tv_stock_title)
    private TextView tv_stock_title;
    @ViewInject(R.id.tv_stock_content)
    private TextView tv_stock_content;
    @ViewInject(R.id.tv_stock_price)
    private TextView tv_stock_price;
    @ViewInject(R.id.tv_stock_count)
    private TextView tv_stock_count;
    @ViewInject(R.id.tv_stock_minimum)
    private TextView tv_stock_minimum;
    @ViewInject(R.id.tv_stock_time)
    private TextView tv_stock_time;
    @ViewInject(R.id.tv_my_count)
    private TextView tv_my_count;
    @ViewInject(R.id.tv_my_amount)
    private TextView tv_my_amount;
    @ViewInject(R.id.rg_price)
    private RadioGroup rg_price;
    @ViewInject(R.id.lv_price)
    private ListView lv_price;
    @ViewInject(R.id.et_stock_number)
    private EditText et_stock_number;
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;
    @ViewInject(R.id.tv_sale)
    private TextView tv_sale;

    /**
     * Starts as the Stock from the intent and is replaced on every successful GET_STOCK reply.
     */
    private Stock mStock;
    /**
     * The equity password entered on the home menu; GET_STOCK and SALE_STOCK send it again.
     */
    private String password;
    /**
     * Backing list of the price ArrayAdapter; rows shown are exactly its strings, so it is changed
     * and then notified.
     */
    private List<String> mPrices = new ArrayList<>();
    private ArrayAdapter<String> mPriceAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initActDatas.
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("股权");
        return UiUtils.inflate(R.layout.act_menu_stock);
    }

    @Override
    protected void initActViews() {
        tv_buy.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        rg_price.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initActDatas() {
        Bundle bundle = getIntent().getExtras();
        // The extras must carry "stock" and "password"; the first drives all the views, the second
        // is resent on later requests.
        mStock = (Stock) bundle.getSerializable("stock");
        password = bundle.getString("password");
        // The adapter must exist before showPrices below, which notifies it.
        mPriceAdapter = new ArrayAdapter<>(this, R.layout.lv_item_stock_price, mPrices);
        lv_price.setAdapter(mPriceAdapter);
        setStockViews();
        showPrices(mStock.getDynamicPrice());
        // Registered after the views are filled, so a broadcast can only arrive once a reload has
        // something to redraw.
        registerReceiver(receiver, new IntentFilter(PAY_SUCCESS_CODE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 购买成功，重新获取股权信息
            et_stock_number.setText("");
            getStock();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Each action first checks certification, which opens the certification screen
                // instead when it fails.
                if (isCertified()) {
                    buyStock();
                }
                break;
            case R.id.tv_sale:
                if (isCertified()) {
                    saleStock();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_price_latest:
                // Latest prices come from the cached Stock; the monthly tab always makes a
                // request.
                showPrices(mStock.getDynamicPrice());
                break;
            case R.id.rb_price_month:
                getStockByMonth();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful certification the reloaded Stock reports userInfo true.
        if (requestCode == REQUEST_CERTIFICATION && resultCode == CERTIFICATION_SUCCESS) {
            getStock();
        }
    }

    private void setStockViews() {
        Stock.GuquanBean guquan = mStock.getGuquan();
        tv_stock_title.setText(guquan.getTitle());
        tv_stock_content.setText(guquan.getContent());
        tv_stock_price.setText("当前股价: ¥" + guquan.getPrice());
        tv_stock_count.setText("总股数: " + guquan.getTotalcount() + "股    剩余: " + guquan.getRemaindercount() + "股");
        tv_stock_minimum.setText("最低购买: " + guquan.getMinimumcount() + "股");
        tv_stock_time.setText("发布时间: " + guquan.getCreattime());
        Stock.UserGuquanBean userGuquan = mStock.getUserGuquan();
        // Holding figures come from the user's own equity record, separate from the offer in
        // guquan.
        tv_my_count.setText("我的持股: " + userGuquan.getTotlecount() + "股");
        tv_my_amount.setText("持股总额: ¥" + userGuquan.getTotleAmount());
    }

    /**
     * One row per price sample, e.g. "2017-05    ¥1.5". A null list shows no rows.
     */
    private void showPrices(List<Stock.DynamicPriceBean> dynamicPrice) {
        // Cleared first so each call replaces the rows instead of adding to them.
        mPrices.clear();
        if (dynamicPrice != null) {
            for (Stock.DynamicPriceBean bean : dynamicPrice) {
                mPrices.add(bean.getTime() + "    ¥" + bean.getPrice());
            }
        }
        mPriceAdapter.notifyDataSetChanged();
    }

    /**
     * Without certification the certification screen opens instead of the action.
     */
    private boolean isCertified() {
        if (!mStock.isUserInfo()) {
            UiUtils.showToast(0, "请先进行实名认证");
            // The check returns false at once; the action is not retried after certification, and
            // the user taps again once the reload shows userInfo true.
            startActivityForResult(new Intent(this, StockMyCertificationAct.class), REQUEST_CERTIFICATION);
            return false;
        }
        return true;
    }

    /**
     * The entered number of shares, or 0 when the box is empty.
     */
    private int getInputNumber() {
        String number = et_stock_number.getText().toString().trim();
        // Blank or whitespace-only input counts as 0, which buy and sell reject with the same
        // toast.
        return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
    }

    /**
     * 购买股权: paid on the payment screen, which broadcasts PAY_SUCCESS_CODE when done.
     */
    private void buyStock() {
        int number = getInputNumber();
        Stock.GuquanBean guquan = mStock.getGuquan();
        // Checks run in order: zero, below minimum, above remaining. For example with minimum 100
        // and 500 remaining, 50 asks for the minimum, 600 reports too few left, and 200 opens the
        // payment screen.
        if (number == 0) {
            UiUtils.showToast(0, "请输入股数");
        } else if (number < guquan.getMinimumcount()) {
            UiUtils.showToast(0, "最低购买" + guquan.getMinimumcount() + "股");
        } else if (number > guquan.getRemaindercount()) {
            UiUtils.showToast(0, "剩余股数不足");
        } else {
            Intent intent = new Intent(this, MyMethodPaymentAct.class);
            Bundle bundle = new Bundle();
            // Type 6 is the payment screen's equity purchase; price and count go as strings, and
            // the screen broadcasts PAY_SUCCESS_CODE when paid.
            bundle.putInt("type", 6);
            bundle.putString("guquanids", guquan.getIds());
            bundle.putString("price", String.valueOf(guquan.getPrice()));
            bundle.putString("number", String.valueOf(number));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 出售股权: at most the shares the user holds, at the current price.
     */
    private void saleStock() {
        int number = getInputNumber();
        // Selling checks only zero and the held count; no minimum applies, and the current price
        // is sent as the sale price.
        if (number == 0) {
            UiUtils.showToast(0, "请输入股数");
        } else if (number > mStock.getUserGuquan().getTotlecount()) {
            UiUtils.showToast(0, "持有股数不足");
        } else {
            // HUD shown only for the sale; it is dismissed when httpNet's callback runs.
            showPG(0, "");
            Map<String, String> map = new HashMap<>();
            map.put("guquanids", mStock.getGuquan().getIds());
            map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
            map.put("password", password);
            map.put("price", String.valueOf(mStock.getGuquan().getPrice()));
            map.put("number", String.valueOf(number));
            httpNet(HTTP_SALE_STOCK, HttpUrl.SALE_STOCK, map);
        }
    }

    /**
     * 重新获取股权详情, sent as the home menu sends it.
     */
    private void getStock() {
        // No HUD is shown for this reload, though the callback still dismisses it.
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
        httpNet(HTTP_GET_STOCK, HttpUrl.GET_STOCK, map);
    }

    /**
     * 获取每个月的股价
     */
    private void getStockByMonth() {
        // The month series is for the equity shown, identified by its ids.
        showPG(0, "");
        Map<String, String> map = new HashMap<>();
        map.put("guquanids", mStock.getGuquan().getIds());
        map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
        httpNet(HTTP_STOCK_BY_MONTH, HttpUrl.GET_STOCKBYMONTH, map);
    }

    /**
     * Each goes as the usual POST, so the password stays out of the URL. Replies carry resultcode
     * 10000 on success and a message otherwise.
     */
    private void httpNet(final int type, String url, Map map) {
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when resultcode is missing or not a number, so such replies
                    // take the message branch.
                    if (object.optInt("resultcode") == 10000) {
                        switch (type) {
                            case HTTP_GET_STOCK:
                                mStock = gson.fromJson(result, Stock.class);
                                setStockViews();
                                // The price list is only redrawn if the latest tab is still
                                // selected, so a reply arriving after a switch to the monthly tab
                                // does not overwrite it.
                                if (rg_price.getCheckedRadioButtonId() == R.id.rb_price_latest) {
                                    showPrices(mStock.getDynamicPrice());
                                }
                                break;
                            case HTTP_STOCK_BY_MONTH:
                                // Likewise, a monthly series arriving after the user went back to
                                // the latest tab is dropped.
                                if (rg_price.getCheckedRadioButtonId() == R.id.rb_price_month) {
                                    showPrices(gson.fromJson(result, Stock.class).getDynamicPrice());
                                }
                                break;
                            case HTTP_SALE_STOCK:
                                UiUtils.showToast(0, "出售成功");
                                et_stock_number.setText("");
                                // A finished sale reloads the equity so the holding and remaining
                                // counts update.
                                getStock();
                                break;
                        }
                    } else {
                        // optString gives an empty string when the reply has no message.
                        UiUtils.showToast(0, object.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON shows no toast, but the HUD is still dismissed
                    // below.
                    e.printStackTrace();
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_GET_STOCK:
                        UiUtils.showToast(0, "获取股权信息失败");
                        break;
                    case HTTP_STOCK_BY_MONTH:
                        UiUtils.showToast(0, "获取股价失败");
                        break;
                    case HTTP_SALE_STOCK:
                        UiUtils.showToast(0, "出售失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        };
        // The type is passed along with the callback; the callback itself routes by the captured
        // type.
        JYHttpRequest.sendHttp(type, url, map, callback);
    }
}
