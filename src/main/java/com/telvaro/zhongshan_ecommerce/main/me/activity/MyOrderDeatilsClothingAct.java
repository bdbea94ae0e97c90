/*
 * Shows a general order's details. It reads "orderno" (falling back to ""), requests the order
 * details with an auth token, and only when UiUtils.checkToken returns "10000" parses the reply
 * and fills the consignee header, freight, state label and one row per product. Each row shows
 * name, price, quantity, image and an optional line with one or two attribute pairs. The request
 * code passed to httpNet routes the success reply. The progress indicator is dismissed on success
 * and on error.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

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

//订单详情 （常用的）
public class MyOrderDeatilsClothingAct extends BaseActivity {
    @ViewInject(R.id.tv_consignee)
    private TextView tv_consignee;
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_order_total)
    private TextView tv_order_total;
    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_ordertime)
    private TextView tv_ordertime;
    @ViewInject(R.id.tv_orderstate)
    private TextView tv_orderstate;
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;
    @ViewInject(R.id.layout)
    private LinearLayout layout;
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    /**
     * Echoed back through httpNet to its onSuccess switch; it only needs to match that case.
     */
    private static final int REQUEST_ORDER_STATE = 10001;
    private String orderno;
    private MyOrderDetailsBean mBean;


    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("订单详情");
        return UiUtils.inflate(R.layout.act_my_orderdeatils_state);
    }


    @Override
    protected void initActViews() {
        // The root stays hidden unless the response status is "10000" or the request fails at
        // network level. Any other status leaves the screen blank apart from the title.
        relative_root.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initActDatas() {
        geIntentExtras();
        // geIntentExtras falls back to "", so orderno is non-null here whenever extras were
        // present, and an empty id is still sent.
        if (orderno != null) {
            getOrderState(REQUEST_ORDER_STATE);
        }
    }

    //访问网络
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_ORDER_STATE:
                        getOrderDateilsState(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reveals the root on a network failure even though no fields were filled.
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

    //获取传递过来的参数值
    private void geIntentExtras() {
        orderno = getIntent().getExtras().getString("orderno", "");
    }

    //获取订单信息
    private void getOrderState(final int rquest_code) {

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("ids", orderno);
        ((Map) maps).put("authInfo", GetTokenUtils.toToken());
        httpNet(rquest_code, HttpUrl.GET_ORDERDETAILS_BY_ORDERIDS, maps);
    }

    //订单详情结果
    private void getOrderDateilsState(String result) {
        String status = UiUtils.checkToken(result, this);
        if ("10000".equals(status)) {
            // Parsing happens only after the status check; the parsed bean and its orderlist are
            // then used without null checks.
            mBean = gson.fromJson(result, MyOrderDetailsBean.class);
            MyOrderDetailsBean.OrderlistBean orderlistBean = mBean.getOrderlist(); //获取实体类对象
            setOrderItemDate(orderlistBean);//属性值赋值
            serOrderState(orderlistBean);
            List<MyOrderDetailsBean.OrderlistBean.OrderDetailsBean> beenList = mBean.getOrderlist().getOrderDetails();
            SetOrderMoreData(beenList);//一个订单多个产品
            relative_root.setVisibility(View.VISIBLE);
        }
    }


    //订单头部属性赋值
    private void setOrderItemDate(MyOrderDetailsBean.OrderlistBean orderlistBean) {
        String recipient = orderlistBean.getUsername();
        String phone = orderlistBean.getMobile();
        String address = orderlistBean.getAddress();
        String total = orderlistBean.getTotalAmount();
        String orderno = orderlistBean.getOrderIds();
        String orderTime = orderlistBean.getCreateDate();
        tv_consignee.setText("收货人:  " + recipient);
        // The phone number is shown bare, unlike the labelled fields around it.
        tv_mobile.setText(phone);
        tv_address.setText("收货地址:  " + address);
        tv_order_total.setText("￥" + total);
        tv_orderno.setText("订单编号:  " + orderno);
        tv_ordertime.setText("下单时间:  " + orderTime);
        // Freight is taken from the first product's postage, so the details list must have at
        // least one entry. For example, postage "8" shows "￥8".
        String freight = orderlistBean.getOrderDetails().get(0).getPostage();
        tv_freight.setText("￥" + freight);
    }

    // 订单状态处理
    private void serOrderState(MyOrderDetailsBean.OrderlistBean orderState) {
        // A String switch calls hashCode on the state, so it must be non-null. Codes outside 0–5
        // leave the label with whatever text it already has.
        switch (orderState.getState()) {
            case "0":
                tv_orderstate.setText("订单状态:  " + "待付款");
                break;
            case "1":
                tv_orderstate.setText("订单状态:  " + "未消费");
                break;
            case "2":
                tv_orderstate.setText("订单状态:  " + "已消费");
                break;
            case "3":
                tv_orderstate.setText("订单状态:  " + "已评价");
                break;
            case "4":
                tv_orderstate.setText("订单状态:  " + "退款中");
                break;
            case "5":
                tv_orderstate.setText("订单状态:  " + "已关闭");
                break;
        }
    }


    //一个订单多个产品
    private void SetOrderMoreData(List<MyOrderDetailsBean.OrderlistBean.OrderDetailsBean> beenList) {
        layout.removeAllViews(); // 清空，防止数据重复
        for (int i = 0; i < beenList.size(); i++) {
            // With a null parent the item root's layout_* attributes are ignored, and addView uses
            // the container's default params.
            View view = LayoutInflater.from(this).inflate(R.layout.act_orderdeatils_multiple_products_item, null);
            TextView tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
            TextView tv_commodity_money = (TextView) view.findViewById(R.id.tv_commodity_money);
            TextView tv_commodity_number = (TextView) view.findViewById(R.id.tv_commodity_number);
            TextView tv_commodity_color = (TextView) view.findViewById(R.id.tv_commodity_color);
            ImageView img_commodity = (ImageView) view.findViewById(R.id.img_commodity);


            String name = beenList.get(i).getProname();
            String image = beenList.get(i).getImagetitle();
            tv_commodity_name.setText(name);
            // The branch tests pointprice but displays originalprice. An empty pointprice shows
            // "￥0.00"; for pointprice "100" and originalprice "59.00" the row shows "59.00"
            // without a currency sign.
            if (UiUtils.isEmpty(beenList.get(i).getPointprice())) {  // 获取商品的积分
                tv_commodity_money.setText("￥0.00");
            } else {
                tv_commodity_money.setText(beenList.get(i).getOriginalprice());
            }
            // A null value1 counts as present, because "".equals(null) is false. With attr1
            // "Color", value1 "Red", attr2 "Size" and value2 "M" the line reads "Color:Red
            // Size:M"; with value2 "" it reads "Color:Red  " with trailing spaces.
            if (!"".equals(beenList.get(i).getValue1())) { // 多个属性规格
                tv_commodity_color.setVisibility(View.VISIBLE);
                String attr2 = "";
                if (!"".equals(beenList.get(i).getValue2())) {
                    attr2 = beenList.get(i).getAttr2() + ":" + beenList.get(i).getValue2();
                }

                tv_commodity_color.setText(beenList.get(i).getAttr1() + ":" + beenList.get(i).getValue1() + "  " + attr2);
            } else { // 没有多么属性规格,就是无属性的规格

                tv_commodity_color.setVisibility(View.GONE);
            }

            // The quantity is prefixed with "x ", so "2" shows as "x 2".
            String userNumber = beenList.get(i).getProqty();
            tv_commodity_number.setText("x " + userNumber);
            JYHttpRequest.loadImage(img_commodity, image, R.drawable.loading_default, R.drawable.loading_default);
            layout.addView(view);
        }


    }
}
