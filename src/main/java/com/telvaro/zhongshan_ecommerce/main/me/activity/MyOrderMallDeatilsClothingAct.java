/*
 * Shows one mall order in detail and lets the user pay, cancel, review, delete, reorder, open the
 * shop or call the seller. initActDatas registers a broadcast receiver, reads the order keys from
 * the intent extras and requests the order. The response is parsed into mBean, which then fills
 * the header fields, the state-driven buttons and one inflated row per record item, and only then
 * is the root view revealed. Each click handler reads mBean, so the buttons depend on a detail
 * response having succeeded. A successful cancel or delete broadcasts
 * MyOrderDeatilsAct.CHANGE_SUCCESS_CODE and closes the screen; receiving that action here
 * re-fetches the order.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.EmptyAct;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsClothesAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyOrderMallDeatilsClothingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单商城消费订单 详情
 */

public class MyOrderMallDeatilsClothingAct extends BaseActivity implements View.OnClickListener {

    /**
     * Fields marked with the xUtils ViewInject annotation are bound to the view with the given id
     * in the inflated layout; the same pattern applies to every annotated field below.
     */
    @ViewInject(R.id.layout)
    private LinearLayout layout;
    @ViewInject(R.id.tv_shopname)
    private TextView tv_shopname;
    @ViewInject(R.id.tv_consignee)
    private TextView tv_consignee;
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;
    @ViewInject(R.id.tv_shoptel)
    private TextView tv_shoptel;
    @ViewInject(R.id.tv_order_total)
    private TextView tv_order_total;
    @ViewInject(R.id.tv_completion_status)
    private TextView tv_completion_status;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_orderstate)
    private TextView tv_orderstate;
    @ViewInject(R.id.tv_cancel_order)
    private TextView tv_cancel_order;
    @ViewInject(R.id.tv_shop_call)
    private TextView tv_shop_call;
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;
    @ViewInject(R.id.tv_consumedate)
    private TextView tv_consumedate;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @ViewInject(R.id.tv_user_address)
    private TextView tv_user_address;
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    @ViewInject(R.id.re_look_shop)
    private RelativeLayout re_look_shop;
    @ViewInject(R.id.relative_address)
    private RelativeLayout relative_address;
    @ViewInject(R.id.img_shop)
    private ImageView img_shop;
    /**
     * Request type codes passed to httpNet and echoed back in onSuccess to pick the handler, so
     * the three codes (1002, 1003, 10001) must stay distinct.
     */
    private final int HTTP_DETELE_ORDER = 1002;
    private final int REQUEST_CANCAL_CODE = 1003;
    /**
     * Taken from the extras and sent as the key for cancel, delete and evaluate; it defaults to an
     * empty string when the extra is absent.
     */
    private String orderids = "";
    /**
     * Order number from the extras, used to fetch the details, shown as the order number and
     * passed to the payment screen.
     */
    private String orderno = "";
    /**
     * Extra that decides whether states "1" and "5" get a label ("1") or have their label and
     * action hidden (any other value).
     */
    private String flag = "";
    private static final int REQUEST_ORDER_STATE = 10001;
    /**
     * Null until the first successful detail response and replaced on every re-fetch; all click
     * handlers read the first record from it.
     */
    private MyOrderMallDeatilsClothingBean mBean;
    @ViewInject(R.id.relative_address_visibility)
    private LinearLayout relative_address_visibility;
    /**
     * Product flag of the first record; it switches the delivery address block and the KTV consume
     * date, and is forwarded to the shop screen.
     */
    private String roottypeflag = "";

    /**
     * Listens for the same action this screen broadcasts after a cancel or delete; the
     * registration is paired with the unregister in onDestroy.
     */
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from registerEditParamsBroadcast so it is not leaked after the
        // activity is destroyed.
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        // Progress is shown before the detail request and is dismissed in the httpNet success or
        // error callback.
        showPG(0, "");
        tv_baseTitle.setText("订单详情");
        return UiUtils.inflate(R.layout.act_myorder_deatils_mall_cloth);
    }

    @Override
    protected void initActViews() {
        // Kept invisible until getOrderDateilsState has filled every field, so the layout
        // placeholders are never shown.
        relative_root.setVisibility(View.INVISIBLE);
        tv_completion_status.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);
        re_look_shop.setOnClickListener(this);
        tv_shop_call.setOnClickListener(this);

    }


    @Override
    protected void initActDatas() {
        // Order matters: extras must be read before getOrderState, because that request sends
        // orderno.
        registerEditParamsBroadcast();
        getIntentExtras();
        getOrderState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_completion_status:
                onClickState();
                break;

            case R.id.tv_cancel_order:
                // State "0" (awaiting payment) makes this button cancel the order; otherwise it
                // means buy again, which onClickPayForInShops only acts on for state "6".
                String state = mBean.getOrderlist().getRecord().get(0).getState();
                if (state.equals("0")) {
                    alertCancelDialog();
                } else {
                    onClickPayForInShops(2);
                }

                break;

            case R.id.re_look_shop:
                onClickPayForInShops(1);
                break;

            case R.id.tv_shop_call:
                // The seller's number is offered in an action sheet, and tapping it places the
                // call.
                String buyermobile = mBean.getOrderlist().getInfo().getSellermobile();
                onCallShopMoblie(buyermobile);
                break;
        }
    }

    /**
     * 发送网络请求，按请求类型处理结果
     */
    private void httpNet(final int type, String url, Map map) {
        // type serves both as the request id and as the key that routes the raw result to its
        // handler.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {

                    case REQUEST_CANCAL_CODE://取消订单
                        setCancelChange(result);
                        break;

                    case HTTP_DETELE_ORDER://删除订单
                        deteleOrderList(result);
                        break;

                    case REQUEST_ORDER_STATE://获取订单详情
                        getOrderDateilsState(result);
                        break;

                }
                // Dismissed after the handler runs, even when that handler has already called
                // finish().
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void getIntentExtras() {
        // The starting intent must carry extras; each missing key falls back to an empty string.
        Bundle bundle = getIntent().getExtras();
        orderids = bundle.getString("orderids", "");
        flag = bundle.getString("flag", "");
        orderno = bundle.getString("orderno", "");
    }

    private void requestDeleteOrder(int type) {
        Map map = new HashMap();
        map.put("orderids", orderids);
        // Deleting is done through the generic order state update with state "-1"; the caller
        // passes HTTP_DETELE_ORDER as the type.
        map.put("state", "-1");//-1为删除订单
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.UPDATE_ORDERSTATE, map);
    }

    //取消订单接口
    private void getCancelOrder(String orderids) {
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        httpNet(REQUEST_CANCAL_CODE, HttpUrl.HTTP_CANCEL_ORDER, map);
    }

    //删除订单（只能将状态值改为-1）
    private void deteleOrderList(String result) {
        // checkToken yields a result code, and only "10000" counts as success; any other code
        // leaves the screen unchanged.
        String res = UiUtils.checkToken(result, this);
        if (res.equals("10000")) {
            UiUtils.showToast(0, "删除订单成功！");
            Intent intent = new Intent();
            // The broadcast tells listeners of this action, including this activity's own
            // receiver, that the order changed; the screen then closes.
            intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
            sendBroadcast(intent);
            finish();
        }
    }

    //取消订单
    private void setCancelChange(String result) {
        String res = UiUtils.checkToken(result, this);
        if (res.equals("10000")) {
            UiUtils.showToast(0, "已成功取消订单！");
            Intent intent = new Intent();
            intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
            sendBroadcast(intent);
            finish();
        }
    }


    private void getOrderState() {
        Map map = new HashMap();
         /*
            * orderids:'订单ids',
			userInfoids:'用戶ids',
			authInfo:'认证信息'
         * */
        map.put("orderids", orderno);
        // The user id is read from shared preferences and is empty if it was never stored.
        map.put("userInfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(REQUEST_ORDER_STATE, HttpUrl.GET_ORDERLIST_BY_USERINFOIDS, map);
    }

    private void getOrderDateilsState(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // The whole response is parsed first; header fields run before the state buttons and
            // item rows, and the root is revealed last.
            mBean = gson.fromJson(result, MyOrderMallDeatilsClothingBean.class);
            MyOrderMallDeatilsClothingBean.OrderlistBean orderlist = mBean.getOrderlist();
            setOrderItemDate(orderlist);
            //得到订单状态
            serOrderState(orderlist);

            List<MyOrderMallDeatilsClothingBean.OrderlistBean.RecordBean> orderDetails = mBean.getOrderlist().getRecord();
            SetOrderMoreData(orderDetails);
            relative_root.setVisibility(View.VISIBLE);
        }
    }

    private void setOrderItemDate(MyOrderMallDeatilsClothingBean.OrderlistBean orderlist) {
        // Every header value comes from record index 0, so the response must contain at least one
        // record.
        String shopnames = orderlist.getRecord().get(0).getShopnames();
        String shoplogo = orderlist.getShoplogo();
        String address = orderlist.getAddress();
        String tel = orderlist.getTel();
        String buyernames = orderlist.getInfo().getBuyernames();
        String sellermobile = orderlist.getInfo().getSellermobile();
        String createdate = orderlist.getRecord().get(0).getCreatedate();
        String totalamount = orderlist.getRecord().get(0).getTotalamount();

        roottypeflag = orderlist.getRecord().get(0).getProductflag();

        // For delivery orders the receiver's name, phone and address are shown, with an icon
        // placed to the left of the name.
        if (roottypeflag != null && roottypeflag.equals("waimai_cate")) {
            //外卖
            relative_address.setVisibility(View.VISIBLE);
            relative_address_visibility.setVisibility(View.VISIBLE);
            tv_user_name.setText("姓名:" + orderlist.getOrder().getReceiver());
            tv_user_phone.setText("电话号码:" + orderlist.getOrder().getMobile());
            tv_user_address.setText("收货地址:" + orderlist.getOrder().getAddress());
            Drawable icon_address_head_little = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
            // setCompoundDrawables draws with the bounds it is given, so the bounds are set to the
            // drawable's minimum size first.
            icon_address_head_little.setBounds(0, 0, icon_address_head_little.getMinimumWidth(), icon_address_head_little.getMinimumHeight());

            tv_user_name.setCompoundDrawables(icon_address_head_little, null, null, null);
        } else {
            //非外卖
            relative_address.setVisibility(View.GONE);
        }


        // An empty totalamount is shown as 0; otherwise it must be a numeric string, or
        // Double.valueOf throws. For example, "12.5" is
        // shown as "¥12.50" below.
        Double d = Double.valueOf(TextUtils.isEmpty(totalamount) ? "0.0" : totalamount);
        /*添加ktv订单判断消费时间和消费时段*/
        String consumedate = orderlist.getOrder().getConsumedate();
        String dissipate = orderlist.getOrder().getDissipate();

        orderlist.getHide();

        tv_shop_call.setText("联系卖家:" + sellermobile);
        tv_shopname.setText(shopnames);
        tv_consignee.setText("姓名:" + buyernames);
        tv_mobile.setText("电话号码:" + tel);
        tv_shoptel.setText(address);
        tv_order_total.setText("¥" + String.format("%1$.2f", d));
        tv_orderno.setText("订单编号:  " + orderno);
        tv_time.setText("下单时间:" + createdate);

        // Only "bar_ktv" and "ktv" orders show the consume date followed by the period, separated
        // by a space; all other orders hide that line.
        if (roottypeflag != null && (roottypeflag.equals("bar_ktv") || roottypeflag.equals("ktv"))) {
            tv_consumedate.setVisibility(View.VISIBLE);
            tv_consumedate.setText("消费时间:" + consumedate + " " + dissipate);
        } else {
            tv_consumedate.setVisibility(View.GONE);
        }


        // The shop logo is loaded with the same default drawable passed for both drawable
        // arguments.
        JYHttpRequest.loadImage(img_shop, shoplogo, R.drawable.loading_default, R.drawable.loading_default);

    }

    /**
     * Maps the first record's state to a label and buttons: "0" pay/cancel, "3" review, "6" done
     * with delete and buy again, "-1" deleted, and "1"/"5" labelled only when flag is "1". Any
     * other state hides the label and the action button.
     */
    private void serOrderState(MyOrderMallDeatilsClothingBean.OrderlistBean orderlist) {
        String state = orderlist.getRecord().get(0).getState();
        if (state.equals("0")) {
            tv_orderstate.setText("待付款");
            tv_completion_status.setText("去支付");
            tv_cancel_order.setText("取消订单");
            tv_cancel_order.setVisibility(View.VISIBLE);
        } else if (state.equals("3")) {
            tv_orderstate.setText("待评价");
            tv_completion_status.setText("去评价");
        } else if (state.equals("6")) {
            tv_orderstate.setText("交易完成");
            tv_completion_status.setText("删除订单");
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_cancel_order.setText("再次购买");
        } else if (state.equals("-1")) {
            tv_orderstate.setText("删除订单");
            tv_completion_status.setVisibility(View.GONE);
        } else if (state.equals("1")) {
            if (flag.equals("1")) {
                tv_orderstate.setText("待消费");
                tv_completion_status.setVisibility(View.GONE);
            } else {
                tv_orderstate.setVisibility(View.GONE);
                tv_completion_status.setVisibility(View.GONE);
            }
        } else if (state.equals("5")) {
            if (flag.equals("1")) {
                tv_orderstate.setText("已取消");
                tv_completion_status.setVisibility(View.GONE);
            } else {
                tv_orderstate.setVisibility(View.GONE);
                tv_completion_status.setVisibility(View.GONE);
            }
        } else {
            tv_orderstate.setVisibility(View.GONE);
            tv_completion_status.setVisibility(View.GONE);
        }

    }

    //动态添加订单数据
    private void SetOrderMoreData(List<MyOrderMallDeatilsClothingBean.OrderlistBean.RecordBean> orderDetails) {
        // Old rows are cleared so that a re-fetch triggered by the broadcast does not stack
        // duplicate items.
        layout.removeAllViews();
        for (int i = 0; i < orderDetails.size(); i++) {
            View view = LayoutInflater.from(MyOrderMallDeatilsClothingAct.this).inflate(R.layout.act_order_clothing_item, null);
            TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            TextView tv_shopmoney = (TextView) view.findViewById(R.id.tv_shopmoney);
            TextView tv_shoptotal = (TextView) view.findViewById(R.id.tv_shoptotal);
            String proname = orderDetails.get(i).getProname();
            int proqty = orderDetails.get(i).getProqty();
            String currentprice = orderDetails.get(i).getCurrentprice();
            String payamount = orderDetails.get(i).getPayamount();

            // Each price must be a numeric string; for example a price of "8" with a quantity of 3
            // shows "¥8.00 X3", and a payamount of "24" shows "¥24.00".
            Double cur = Double.valueOf(currentprice);
            Double pay = Double.valueOf(payamount);

            tv_shopname.setText(proname);
            tv_shopmoney.setText("¥" + String.format("%1$.2f", cur) + " X" + proqty);
            tv_shoptotal.setText("¥" + String.format("%1$.2f", pay));
            layout.addView(view);
        }
    }

    /**
     * Dispatches on the first record's state: "0" opens payment (type 5) with the total, or "0.0"
     * when the total is empty; "3" opens the review screen for the shop; "6" deletes; any other
     * state does nothing.
     */
    private void onClickState() {
        String state = mBean.getOrderlist().getRecord().get(0).getState();
        if (state.equals("0")) {
            Intent intent = new Intent(this, MyMethodPaymentAct.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 5);
            bundle.putString("orderno", orderno);
            String totalamount = mBean.getOrderlist().getRecord().get(0).getTotalamount();
            if (!TextUtils.isEmpty(totalamount)) {
                bundle.putString("money", totalamount);
            } else {
                bundle.putString("money", "0.0");
            }
            intent.putExtras(bundle);
            UiUtils.startActivity(intent);
        } else if (state.equals("3")) {
            String shopid = mBean.getOrderlist().getRecord().get(0).getShopid();
            Intent intent = new Intent(this, MyAllOrderEvaluateAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderids", orderids);
            bundle.putString("businessIds", shopid);
            intent.putExtras(bundle);
            UiUtils.startActivity(intent);
        } else if (state.equals("6")) {//交易完成状态点击该按钮，请求删除订单
            requestDeleteOrder(HTTP_DETELE_ORDER);
        }
    }

    /**
     * Only the positive button sends the cancel request with orderids; the negative button just
     * closes the dialog.
     */
    public void alertCancelDialog() {
        new AlertDialog
                .Builder(this)
                .setMessage("确定取消订单")
                .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getCancelOrder(orderids);
                    }
                })
                .setNegativeButton("再想想看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds a cancelable sheet with a single item, the phone number itself, and tapping that item
     * dials it.
     */
    private void onCallShopMoblie(final String phone) {
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(phone, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                UiUtils.callPhone(phone);
                            }
                        }).show();
    }

    //type 1为查看商家信息，type 2为按钮 再次购买
    private void onClickPayForInShops(int type) {
        // Type 1 (view shop) always navigates, and type 2 (buy again) only when the state is "6".
        // mould picks the page: "1" KTV, "2" food, "3" clothing, anything else EmptyAct.
        List<MyOrderMallDeatilsClothingBean.OrderlistBean.RecordBean> record = mBean.getOrderlist().getRecord();
        String state = record.get(0).getState();

        String mould = record.get(0).getMould();//商家的类型
        final String shopid = record.get(0).getShopid();
        String shopnames = record.get(0).getShopnames();
        if (state.equals("6") || type == 1) {
            //1.点击查看商家进入相应的商家 2.点击再次购买为进入相应的商家页面
            Intent intent = null;
            if (mould.equals("1")) {
                // 进ktv
                intent = new Intent(this, MenuShopsKTVAct.class);

            } else if (mould.equals("2")) {
                intent = new Intent(this, MenuShopsCateAct.class);

            } else if (mould.equals("3")) {
                //进服装
                intent = new Intent(this, MenuShopsClothesAct.class);
            } else {
                intent = new Intent(this, EmptyAct.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("roottypeflag", roottypeflag);
            bundle.putString("ids", shopid);
            bundle.putString("names", shopnames);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows progress again and re-requests the details whenever the change action arrives, which
     * refreshes the labels, buttons and item rows.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPG(0, "");
            getOrderState();
        }
    };
}
