/*
 * Shows one order's details: shop, consignee, totals, express info and one inflated row per
 * product, all loaded from the server. It also offers two action buttons whose meaning depends on
 * the order state. initSetContentView shows a progress indicator, initActDatas registers a
 * broadcast receiver, reads the launch extras and requests the details. httpNet routes each
 * successful response by its request type code to a handler. getOrderAnalysis fills the views
 * through SetOrderItemData, which records typeChange and totalamount, and through
 * SetOrderItemListData. The button handlers read typeChange, so they depend on a parsed details
 * response, and state changes broadcast CHANGE_SUCCESS_CODE, which this activity's own receiver
 * also hears and answers with a reload.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.OrderDeatilsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情页面
 */

public class MyOrderDeatilsAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_store_name)//店铺名称
    private TextView tv_store_name;
    @ViewInject(R.id.tv_orderno)//订单号
    private TextView tv_orderno;
    @ViewInject(R.id.tv_consignee)//收货人
    private TextView tv_consignee;
    @ViewInject(R.id.tv_consignee_phone)//手机号
    private TextView tv_consignee_phone;
    @ViewInject(R.id.tv_consignee_address)//收货地址
    private TextView tv_consignee_address;
    @ViewInject(R.id.tv_freight)//运费
    private TextView tv_freight;
    @ViewInject(R.id.tv_moneys)//商品优惠后总金额
    private TextView tv_moneys;
    @ViewInject(R.id.tv_single_time)//下单时间
    private TextView tv_single_time;
    @ViewInject(R.id.tv_state)//订单状态
    private TextView tv_state;
    @ViewInject(R.id.tv_completion_status)//操作
    private TextView tv_completion_status;
    @ViewInject(R.id.tv_distribution_mode)//配送方式
    private TextView tv_distribution_mode;
    @ViewInject(R.id.tv_courier_number)//快递单号
    private TextView tv_courier_number;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.layout)
    private LinearLayout layout;
    @ViewInject(R.id.tv_cancel_order)
    private TextView tv_cancel_order;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.tv_back_now)
    private TextView tv_back_now;
    @ViewInject(R.id.rel_distribution)
    private RelativeLayout rel_distribution;
    @ViewInject(R.id.view1)
    private View view1;

    /**
     * Last parsed details response; null until the first successful load and replaced on every
     * reload; the state "6" button reads its first product from here.
     */
    private OrderDeatilsBean mDetes;
    private String sellerids;
    private String orderids;
    /**
     * State string of the first order entry, set in SetOrderItemData; onClick and onStateClick
     * call equals on it, so they need a parsed details response first.
     */
    private String typeChange;
    private String orderno;
    private String shopid;
    private String tranno;
    /**
     * Filled by the chained assignment in SetOrderItemData and passed to the payment screen as
     * "money".
     */
    private String totalamount;
    //---------------------网络请求类型-------------
    private static final int REQUEST_ORDER_INFO = 1001;
    private static final int REQUEST_UPDATE_CODE = 1002;
    private static final int REQUEST_CANCAL_CODE = 1003;
    private static final int REQUEST_PROMSG_CODE = 1004;
    /**
     * Must stay distinct from the four codes above, because onSuccess picks the handler by this
     * value.
     */
    private final int HTTP_DETELE_ORDER = 1005;


    @Override
    protected View initSetContentView() {
        // The progress indicator started here is dismissed by httpNet's onError or onSuccess.
        tv_baseTitle.setText("订单详情");
        showPG(0, "");
        return UiUtils.inflate(R.layout.act_myorder_deatils);
    }

    @Override
    protected void initActViews() {
        // Kept invisible until getOrderAnalysis parses a "10000" response, so the empty layout is
        // never shown.
        linear_root.setVisibility(View.INVISIBLE);
        tv_completion_status.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);

    }
    @Override
    protected void initActDatas() {

        // Registration here is paired with unregisterReceiver in onDestroy.
        registerEditParamsBroadcast();
        getIntentExtras();

        // The details request is sent only when UiUtils.isEmpty(orderids) returns true; orderids
        // is also the value sent as orderNo.
        if (UiUtils.isEmpty(orderids)) {
            getOrderDetails();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_completion_status:
                onStateClick();
                break;
            case R.id.tv_cancel_order:

                // States "0" and "1" ask before cancelling, "2" opens the return screen and "6"
                // re-opens a product; every other state makes this button do nothing.
                if (typeChange.equals("0") || typeChange.equals("1")) {
                    alertCancelDialog();
                } else if (typeChange.equals("2")) {
                    getReturnOfGoods();
                } else if (typeChange.equals("6")) {
                    // Only the first detail entry is used, so for an order with several products
                    // this opens product 0.
                    String proids=mDetes.getOrderlist().getOrderDetail().get(0).getProids();
                    String protable=mDetes.getOrderlist().getOrderDetail().get(0).getProtable();

                    Intent intent = new Intent(MyOrderDeatilsAct.this, IntegralProductDetailsAct.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("show_type",3);
                    bundle.putString("treeflag",protable);
                    bundle.putString("ids",proids);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Every request goes through here; type is passed to JYHttpRequest and is also captured to
     * route the response in onSuccess. A cancelled request leaves the progress indicator up,
     * because onCancelled does nothing.
     */
    private void httpNet(final int type, String urls, Map map) {
        JYHttpRequest.sendHttp(type, urls, map, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // An error only hides the progress indicator; no handler runs and no message is
                // shown.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_ORDER_INFO:
                        getOrderAnalysis(result);
                        break;
                    case REQUEST_UPDATE_CODE:
                        setStateChange(result);
                        break;
                    case REQUEST_CANCAL_CODE:
                        setCancelChange(result);
                        break;
                    case REQUEST_PROMSG_CODE:
                        setProductMessage(result);
                        break;
                    case HTTP_DETELE_ORDER:
                        deteleOrderList(result);
                        break;
                }
                // Dismissed after the handler returns, so it runs after any showPG the handler
                // itself made.
                mSVProgressHUD.dismiss();
            }
        });
    }
    /**
     * Any CHANGE_SUCCESS_CODE broadcast, including the ones this activity sends, shows progress
     * and reloads the details.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPG(0,"");
            getOrderDetails();
        }
    };
    /**
     * Public, static and not final; it is the action sent after delete, cancel and state changes
     * and the one this activity listens for.
     */
    public static String CHANGE_SUCCESS_CODE = "change_success";
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHANGE_SUCCESS_CODE);
        registerReceiver(receiver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in registerEditParamsBroadcast.
        unregisterReceiver(receiver);
    }
    /**
     * 从其他界面跳转过来获取数据
     */
    private void getIntentExtras() {
        // Expects the launching intent to carry a Bundle; tranno defaults to "", while the other
        // keys are null when absent.
        Bundle bundle = getIntent().getExtras();
        sellerids = bundle.getString("sellerids");
        orderids = bundle.getString("orderids");
        shopid = bundle.getString("shopid");
        orderno = bundle.getString("orderno");
        tranno=bundle.getString("tranno","");
    }

    /**
     * 获取订单详细资料接口
     */
    private void getOrderDetails() {
        Map map = new HashMap<>();
        // The server expects the order key as "orderNo", though the value comes from the orderids
        // extra.
        map.put("orderNo", orderids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(REQUEST_ORDER_INFO, HttpUrl.GET_ORDER_INFO, map);
    }

    /**
     * 确认收货根据orderids
     */
    private void getUpdateOrder(String orderids, int type, String state) {
        Map map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        map.put("state", state);
        // The caller chooses type; alertDialog passes REQUEST_UPDATE_CODE with state "3", so
        // success goes to setStateChange.
        httpNet(type, HttpUrl.UPDATE_ORDERSTATE, map);
    }

    /**
     * 取消订单
     */
    private void getCancelOrder(String orderids, final int type) {
        Map map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        // Success is routed to setCancelChange when type is REQUEST_CANCAL_CODE, the only value
        // passed by alertCancelDialog.
        httpNet(type, HttpUrl.HTTP_CANCEL_ORDER, map);
    }

    /**
     * 提醒卖家发货
     */
    private void getProductMessage(int type, String orderids) {
        Map map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        // Sent when the state is "1"; the reply is handled by setProductMessage.
        httpNet(type, HttpUrl.SEND_PRODUCT_MESSAGE, map);
    }

    private void setProductMessage(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // Only "10000" gives feedback; any other code returned by checkToken is ignored here.
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0, "已经提醒卖家发货！");
        }
    }

    /**
     * 删除订单
     */
    private void requestDeleteOrder(int type) {
        Map map = new HashMap<>();
        map.put("orderids", orderids);
        // Deletion reuses the state-update endpoint with state "-1"; the reply comes back under
        // HTTP_DETELE_ORDER, so deteleOrderList handles it, not setStateChange.
        map.put("state", "-1");
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.UPDATE_ORDERSTATE, map);
    }

    private void deteleOrderList(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0, "删除订单成功！");
            Intent intent = new Intent();
            intent.setAction(CHANGE_SUCCESS_CODE);
            // The broadcast lets any screen registered for CHANGE_SUCCESS_CODE refresh before this
            // screen closes.
            MyOrderDeatilsAct.this.sendBroadcast(intent);
            finish();
        }
    }

    /**
     * 修改订单状态成功回调
     */
    private void setStateChange(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0, "订单状态修改成功！");
            showPG(0, "");
            // Reloads the details directly; the broadcast sent next also reaches this activity's
            // own receiver, which requests the details again.
            getOrderDetails();
            Intent intent = new Intent();
            intent.setAction(CHANGE_SUCCESS_CODE);
            MyOrderDeatilsAct.this.sendBroadcast(intent);
        }
    }

    /**
     * 取消订单成功回调
     */
    private void setCancelChange(String result) {
        // No direct reload here; the refresh comes from this activity's own receiver answering the
        // broadcast below.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0, "已成功取消订单！");
            Intent intent = new Intent();
            intent.setAction(CHANGE_SUCCESS_CODE);
            MyOrderDeatilsAct.this.sendBroadcast(intent);
        }
    }

    /**
     * 解析订单数据
     */
    private void getOrderAnalysis(String result) {
        // Logs the whole raw response at error level under tag "lx".
        Log.e("lx", "----------------订单详细资料----------------result:" + result);
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            // Parses the full response into the bean; the gson instance is not declared in this
            // class.
            mDetes = gson.fromJson(result, OrderDeatilsBean.class);
            List<OrderDeatilsBean.OrderlistBean.OrderListBean> order = mDetes.getOrderlist().getOrderList();
            List<OrderDeatilsBean.OrderlistBean.OrderDetailBean> orderDetail = mDetes.getOrderlist().getOrderDetail();
            //设置订单详情
            SetOrderItemData(order, orderDetail);
            // 设置商品详情
            SetOrderItemListData(orderDetail);
            linear_root.setVisibility(View.VISIBLE);
        }else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    /**
     * 设置商品详情
     *
     * @param orderDetail
     */
    private void SetOrderItemListData(List<OrderDeatilsBean.OrderlistBean.OrderDetailBean> orderDetail) {
        // Cleared first so a reload replaces the product rows instead of adding a second set.
        layout.removeAllViews();
        for (int i = 0; i < orderDetail.size(); i++) {
            // Inflated with a null parent, so layout_ attributes on the item's root are ignored
            // until addView applies the container's default parameters.
            View view = LayoutInflater.from(this).inflate(R.layout.act_orderdeatils_multiple_products_item, null);
            TextView tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
            TextView tv_commodity_money = (TextView) view.findViewById(R.id.tv_commodity_money);
            TextView tv_commodity_number = (TextView) view.findViewById(R.id.tv_commodity_number);
            TextView tv_commodity_color = (TextView) view.findViewById(R.id.tv_commodity_color);
            ImageView img_commodity = (ImageView) view.findViewById(R.id.img_commodity);
            RelativeLayout  re_look_details = (RelativeLayout) view.findViewById(R.id.re_look_details);
            tv_commodity_name.setText(orderDetail.get(i).getProname());
            String paypoint=orderDetail.get(i).getPaypoint();
            // The text depends on the result of !UiUtils.isEmpty(paypoint): when true it shows
            // "0积分", otherwise paypoint followed by "积分".
            if (!UiUtils.isEmpty(paypoint)) {
                tv_commodity_money.setText("0积分");
            } else {
                tv_commodity_money.setText(paypoint + "积分");
            }
            // Shown whenever value1 is not exactly "", so a null value1 also shows it; with attr1
            // "颜色", value1 "红", attr2 "尺码" and value2 "L" the text is "颜色 红  尺码 L".
            if (!"".equals(orderDetail.get(i).getValue1())) {
                tv_commodity_color.setVisibility(View.VISIBLE);
                tv_commodity_color.setText(orderDetail.get(i).getAttr1() + " " + orderDetail.get(i).getValue1() + "  " + orderDetail.get(i).getAttr2() + " " + orderDetail.get(i).getValue2());
            } else {
                tv_commodity_color.setVisibility(View.GONE);
            }

            tv_commodity_number.setText("x " + String.valueOf(orderDetail.get(i).getProqty()));
            String imagetitle = orderDetail.get(i).getImagetitle();
            JYHttpRequest.loadImage(img_commodity, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
            layout.addView(view);
            // Copied into final locals on each pass, so each row's listener opens its own product
            // rather than the last one.
            final String proids=orderDetail.get(i).getProids();
            final String protable=orderDetail.get(i).getProtable();
            re_look_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyOrderDeatilsAct.this, IntegralProductDetailsAct.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("show_type",3);
                    bundle.putString("treeflag",protable);
                    bundle.putString("ids",proids);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置订单详情
     *
     * @param order
     * @param orderDetail
     */
    private void SetOrderItemData(List<OrderDeatilsBean.OrderlistBean.OrderListBean> order, List<OrderDeatilsBean.OrderlistBean.OrderDetailBean> orderDetail) {
        // Every order entry writes into the same views, so after the loop they hold the last
        // entry's values.
        for (int i = 0; i < order.size(); i++) {
            tv_orderno.setText("订单号：" + order.get(i).getOrderno());
            tv_consignee.setText(order.get(i).getReceiver());
            tv_consignee_phone.setText(order.get(i).getMobile());
            tv_consignee_address.setText(order.get(i).getAddress());
            // The chained assignment also stores the amount in the totalamount field for
            // getPayment.
            String totalamounts=totalamount=order.get(i).getTotalamount();
            // tv_back_now shows the first product's paypoint whenever the detail list is present.
            if (mDetes.getOrderlist().getOrderDetail() != null) {
                orderDetail.get(0).getPostage();
                String paypoint=mDetes.getOrderlist().getOrderDetail().get(0).getPaypoint();
                tv_back_now.setText(paypoint);
            }
            // Double.valueOf throws on a null or non-numeric amount. For "12.5", tv_total shows
            // "￥12.5" while tv_moneys shows "￥12.50"; tv_freight shows the first item's postage.
            Double tot = Double.valueOf(totalamounts);
            String format = String.format("%1$.2f", tot);
            tv_total.setText("￥"+totalamounts);
            tv_moneys.setText("￥" + format);
            tv_single_time.setText("下单日期：" + order.get(i).getCreatedate());
            tv_freight.setText("￥" + orderDetail.get(0).getPostage());
            tv_store_name.setText(order.get(i).getShopname());
            //设置订单状态
            SetOrderState(order);
            //订单类型
            typeChange = order.get(0).getState();
            // Unpaid and unshipped orders hide the delivery block; later states show the express
            // company and tracking number.
            if (typeChange.equals("0")||typeChange.equals("1")){
                rel_distribution.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }else {
                tv_distribution_mode.setText("快递公司：" + order.get(i).getExpname());
                tv_courier_number.setText("快递单号：" + order.get(i).getExpressnumber());
            }
        }
    }

    /**
     * 设置订单状态
     *
     * @param order
     */
    private void SetOrderState(List<OrderDeatilsBean.OrderlistBean.OrderListBean> order) {
        // Maps the first order's state to the status label and button texts. tv_cancel_order is
        // made visible for "0", "1", "2" and "6", but its text changes only for "2" and "6", so
        // for "0" and "1" it keeps the layout's text. An unlisted state leaves all three views
        // unchanged.
        String state = order.get(0).getState();
        if (state.equals("0")) {
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_completion_status.setText("去支付");
            tv_state.setText("待付款");
        } else if (state.equals("1")) {
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_completion_status.setText("提醒发货");
            tv_state.setText("待发货");
        } else if (state.equals("2")) {
            tv_completion_status.setText("确认收货");
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_cancel_order.setText("申请退货");
            tv_state.setText("待收货");
        } else if (state.equals("3")) {
            tv_completion_status.setText("去评价");
            tv_state.setText("去评价");
        } else if (state.equals("4")) {
            tv_completion_status.setText("用户退货");
            tv_state.setText("用户退货");
        } else if (state.equals("5")) {
            // INVISIBLE keeps the button's space in the layout while hiding it for cancelled
            // orders.
            tv_completion_status.setVisibility(View.INVISIBLE);
            tv_state.setText("取消");
        } else if (state.equals("6")) {
            tv_completion_status.setText("删除订单");
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_cancel_order.setText("再次购买");
            tv_state.setText("交易完成");
        } else if (state.equals("7")) {
            tv_completion_status.setText("删除订单");
            tv_state.setText("退货完成");
        }
    }

    /**
     * 订单状态设置事件
     */
    private void onStateClick() {
        // Matches the button texts set in SetOrderState; states "4" and "5" do nothing on click.
        if (typeChange.equals("0")) {
            getPayment();
        } else if (typeChange.equals("1")) {
            getProductMessage(REQUEST_PROMSG_CODE, orderids);
        } else if (typeChange.equals("2")) {
            alertDialog();
        } else if (typeChange.equals("3")) {
            getOrderEvaluate();
        }else if (typeChange.equals("6")||typeChange.equals("7")) {
            requestDeleteOrder(HTTP_DETELE_ORDER);
        }
    }


    /**
     * dialog 提示是否确认收货
     */
    public void alertDialog() {
        // Confirming sends state "3" for this order through getUpdateOrder; cancelling only closes
        // the dialog.
        new AlertDialog.Builder(this).setTitle("确认已收到商品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getUpdateOrder(orderids, REQUEST_UPDATE_CODE, "3");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                }).show();
    }
    /**
     * 申请售后
     */
    private void getReturnOfGoods() {
        // Opens the return screen with the seller and order IDs taken from the launch extras.
        Intent intent = new Intent(MyOrderDeatilsAct.this, MyAllOrderReturnOfTheGoodsAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("sellerids", sellerids);
        bundle.putString("orderids", orderids);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }
    /**
     * 去评价
     */
    private void getOrderEvaluate() {
        // The shop ID from the launch extras is passed to the evaluate screen as "businessIds".
        Intent intent = new Intent(MyOrderDeatilsAct.this, MyAllOrderEvaluateAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderids", orderids);
        bundle.putString("businessIds", shopid);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }
    /**
     * 去支付
     *
     */
    private void getPayment() {
        // The payment screen is opened with type 5 and the order and transaction numbers; money
        // falls back to "0.0" when totalamount is null or empty, for example before any details
        // have loaded.
        Intent intent = new Intent(MyOrderDeatilsAct.this, MyMethodPaymentAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        bundle.putString("orderno", orderno);
        bundle.putString("tranno", tranno);
        if (!TextUtils.isEmpty(totalamount)) {
            bundle.putString("money",totalamount);
        }else {
            bundle.putString("money", "0.0");
        }
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * dialog 提示是否取消订单
     */
    public void alertCancelDialog() {
        // Only the positive button sends the cancel request; "再想想看" closes the dialog without a
        // request.
        new AlertDialog.Builder(this).setTitle("确定取消订单")
                .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getCancelOrder(orderids, REQUEST_CANCAL_CODE);
                    }
                }).setNegativeButton("再想想看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
