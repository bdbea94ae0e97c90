/*
 * Shows one takeaway order's details. It reads the order number from the launching Intent, posts
 * it with an auth token to the order-details endpoint, parses the JSON reply with Gson into
 * MyOrderDetailsBean, and fills the header text, a receiver block, one inflated row per product
 * and a state label. The root layout starts invisible and is revealed once a reply is handled or
 * the request fails. The request code passed to HttpNet comes back to onSuccess to pick the
 * parser. The progress indicator is dismissed in both the success and error callbacks.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyOrderDetailsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情---外卖
 */
public class MyOrderDeatilsCateAct extends BaseActivity {
    /**
     * Passed into HttpNet and echoed back to its onSuccess switch to choose getOrderCate; the
     * value only has to match that case.
     */
    private static final int REQUEST_DETAIL_BYORDERIDS_CODE = 10001;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @ViewInject(R.id.tv_user_address)
    private TextView tv_user_address;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.shop_img)
    private ImageView shop_img;
    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.layout)
    private LinearLayout layout;
    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;//姓名
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;// 电话
    @ViewInject(R.id.tv_data)
    private TextView tv_data;// 下单时间
    @ViewInject(R.id.tv_shop_maijia)
    private TextView tv_shop_maijia;// 联系卖家
    @ViewInject(R.id.tv_favorable_money)
    private TextView tv_favorable_money;// 优惠总金额
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.tv_orderstate)
    private TextView tv_orderstate;
    private String orderno;
    /**
     * Reassigned for every inflated product row, so after setOrderMoreData these fields point only
     * at the last row's views.
     */
    private TextView tv_goods_name;
    private TextView tv_goods_number;
    private TextView tv_goods_money;
    @ViewInject(R.id.relative_address_visibility)
    private LinearLayout relative_address_visibility;
    @ViewInject(R.id.relative_address)
    private RelativeLayout relative_address;

    /**
     * Holds the last parsed reply and stays set after getOrderCate returns.
     */
    private MyOrderDetailsBean mBean;

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("订单详情");
        return UiUtils.inflate(R.layout.act_myorder_deatils_cate);
    }

    @Override
    protected void initActViews() {
        // INVISIBLE keeps the layout's space while hiding unfilled views; it is made visible in
        // getOrderCate or onError.
        linear_root.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initActDatas() {
        // Must run before the request because getOrderDetailByOrderids reads orderno.
        getIntentExtras();
        getOrderDetailByOrderids();
    }

    /**
     * Maps a state code to a label. Codes other than 0, 1, 2, 3 and 6 hide the label and clear it,
     * so "4" yields a gone, empty view. The state must be non-null because equals is called on it.
     */
    private void serOrderState(String state) {
        if (state.equals("0")) {//待付款
            tv_orderstate.setText("待付款");
            tv_orderstate.setVisibility(View.VISIBLE);
        } else if (state.equals("1")) {//待消费
            tv_orderstate.setText("待消费");
            tv_orderstate.setVisibility(View.VISIBLE);
        } else if (state.equals("2")) {//已支付
            tv_orderstate.setText("已支付");
            tv_orderstate.setVisibility(View.VISIBLE);
        } else if (state.equals("3")) {//待评价
            tv_orderstate.setText("待评价");
            tv_orderstate.setVisibility(View.VISIBLE);
        } else if (state.equals("6")) {//已完成
            tv_orderstate.setText("已完成");
            tv_orderstate.setVisibility(View.VISIBLE);
        } else {
            tv_orderstate.setVisibility(View.GONE);
            tv_orderstate.setText("");
        }
    }

    /**
     * type both identifies the request and is read back inside the callback, so one callback can
     * route several request kinds. An unmatched type still dismisses the progress indicator.
     */
    private void HttpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_DETAIL_BYORDERIDS_CODE:
                        getOrderCate(result);
                        break;
                }
                mSVProgressHUD.dismiss();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the root is still shown, with only the layout's default content.
                linear_root.setVisibility(View.VISIBLE);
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

    private void getIntentExtras() {
        // getString without a default returns null when the "orderno" key is absent; the Intent
        // must carry extras.
        orderno = getIntent().getExtras().getString("orderno");
    }

    //订单详情
    private void getOrderDetailByOrderids() {
        Map<String, String> map = new HashMap<String, String>();
        // The single order number travels as the "ids" parameter.
        map.put("ids", orderno);
        ((Map) map).put("authInfo", GetTokenUtils.toToken());
        HttpNet(REQUEST_DETAIL_BYORDERIDS_CODE, HttpUrl.GET_ORDERDETAILS_BY_ORDERIDS, map);
    }

    // 外卖 订单详情
    private void getOrderCate(String result) {
        // The reply is parsed directly, with no status field checked. Gson returns null for an
        // empty reply, which skips filling but still reveals the root below.
        mBean = gson.fromJson(result, MyOrderDetailsBean.class);
        if (mBean != null) {
            MyOrderDetailsBean.OrderlistBean orderlistBean = mBean.getOrderlist();
            setOderViewData(orderlistBean);
            List<MyOrderDetailsBean.OrderlistBean.OrderDetailsBean> beanList = orderlistBean.getOrderDetails();
            setOrderMoreData(beanList);
            // The state label is set after the header and product rows, from the same
            // orderlistBean.
            serOrderState(orderlistBean.getState());
        }
        linear_root.setVisibility(View.VISIBLE);
    }

    // 设置数据
    private void setOderViewData(MyOrderDetailsBean.OrderlistBean orderlistBean) {
        // orderIds is shown as the order number; for example "123" becomes "订单号:  123".
        String nick = orderlistBean.getOrderIds();  // 订单号
        String money = orderlistBean.getTotalAmount(); // 总价
        String name = orderlistBean.getUsername(); // 姓名
        String mobile = orderlistBean.getMobile(); // 电话
        String goods_full_name = orderlistBean.getOrder().getShopname(); // 店铺名称
        String data = orderlistBean.getCreateDate(); // 下单时间
        String shop_address = orderlistBean.getShopAddress();
        String img = orderlistBean.getShopImg();
        // The seller phone is read from a field rather than a getter and is shown in the "contact
        // seller" line.
        String phone = orderlistBean.sellermobile;
        tv_shop_name.setText(goods_full_name);
        tv_orderno.setText("订单号:  " + nick);
        tv_address.setText(shop_address);
        tv_total.setText("￥" + money);
        tv_nick.setText("姓名:  " + name);
        tv_mobile.setText("电话号码:  " + mobile);
        tv_data.setText("下单时间： " + data);
        tv_shop_maijia.setText("联系卖家： " + phone);
        JYHttpRequest.loadImage(shop_img, img, R.drawable.loading_default, R.drawable.loading_default);

        // Only productflag "waimai_cate" shows the receiver block; null or any other value hides
        // relative_address. relative_address_visibility is changed only in this branch.
        String roottypeflag = orderlistBean.getOrder().getProductflag();
        if (roottypeflag != null && roottypeflag.equals("waimai_cate")) {
            relative_address.setVisibility(View.VISIBLE);
            relative_address_visibility.setVisibility(View.VISIBLE);
            tv_user_name.setText("姓名" + ":" + orderlistBean.getOrder().getReceiver());
            tv_user_phone.setText("电话号码:" + orderlistBean.getOrder().getMobile());
            tv_user_address.setText("收货地址" + ":" + orderlistBean.getOrder().getAddress());

            Drawable head1 = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its intrinsic minimum size first; without this the icon would not appear.
            head1.setBounds(0, 0, head1.getMinimumWidth(), head1.getMinimumHeight());
            tv_user_name.setCompoundDrawables(head1, null, null, null);


        } else {
            relative_address.setVisibility(View.GONE);
        }

    }

    // 一个订单多个产品
    private void setOrderMoreData(List<MyOrderDetailsBean.OrderlistBean.OrderDetailsBean> beanList) {
        layout.removeAllViews(); // 清空，防止数据重复
        // An empty list leaves the container empty.
        for (int i = 0; i < beanList.size(); i++) {
            // Inflating with a null parent ignores the item root's layout_* attributes; addView
            // then applies the LinearLayout's default params.
            View view = LayoutInflater.from(this).inflate(R.layout.act_orderdeatils_cate_item, null);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_goods_number = (TextView) view.findViewById(R.id.tv_goods_number);
            tv_goods_money = (TextView) view.findViewById(R.id.tv_goods_money);

            String name = beanList.get(i).getProname();
            String nunmber = beanList.get(i).getProqty();
            String money = beanList.get(i).getOriginalprice();
            tv_goods_name.setText(name);
            tv_goods_number.setText(nunmber);
            // The unit original price is shown with a "￥" prefix, while the quantity is shown as
            // is.
            tv_goods_money.setText("￥" + money);
            layout.addView(view);
        }
    }


}
