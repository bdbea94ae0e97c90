/*
 * Shows the details of one KTV order and lets the user confirm that it has been consumed. The
 * order number and shop name arrive as intent extras. initActDatas reads them and requests the
 * detail, and HttpNet sends each response to either the detail renderer or the consumption
 * handler, depending on its request code. The consumption request is reached only by tapping the
 * status view, which setOrderViewData makes visible for state "1", and then through a confirm
 * dialog. Every success or error path dismisses mSVProgressHUD, and a detail result or any error
 * reveals the root layout.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyOrderDeatilsKTVAct extends BaseActivity implements View.OnClickListener {

    /**
     * These codes go into HttpNet and come back through the final type captured by its callback,
     * so each response reaches the handler for the request that produced it.
     */
    private static final int REQUEST_DETAIL_KTV_CODE = 10001;       //获取KTV订单详情
    private static final int REQUEST_CONSUMPTION_CODE = 10002;      //订单消费
    /**
     * Holds the parsed detail response; it stays null until that response arrives.
     */
    private MyOrderDetailsBean mBean;                               //订单详情Bean对象

    /**
     * Comes from the "orderno" extra and is sent as "ids" for the detail query and as "orderids"
     * for the consumption update.
     */
    private String orderno;

    @ViewInject(R.id.linear_root)
    private RelativeLayout linear_root;

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;

    @ViewInject(R.id.tv_goods_money)
    private TextView tv_goods_money;

    @ViewInject(R.id.tv_goods_number)
    private TextView tv_goods_number;

    @ViewInject(R.id.tv_favorable_money)
    private TextView tv_favorable_money;

    @ViewInject(R.id.tv_total)
    private TextView tv_total;


    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;

    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;

    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;

    @ViewInject(R.id.tv_data)
    private TextView tv_data;

    @ViewInject(R.id.tv_consumedate)
    private TextView tv_consumedate;

    @ViewInject(R.id.tv_completion_status)
    private TextView tv_completion_status;
    @ViewInject(R.id.shop_img)
    private ImageView shop_img;
    @ViewInject(R.id.tv_shop_maijia)
    private TextView tv_shop_maijia;

    @Override
    protected View initSetContentView() {
        // showPG runs before any request is sent, and the HttpNet callbacks dismiss mSVProgressHUD
        // when a response or error returns.
        showPG(0,"");
        tv_baseTitle.setText("订单详情");
        return UiUtils.inflate(R.layout.act_myorder_deatils_ktv);
    }

    @Override
    protected void initActViews() {
        // The root stays hidden until the detail response or error has been handled, so the user
        // never sees a form still loading.
        linear_root.setVisibility(View.INVISIBLE);
        // This is the only view given a click listener, and onClick sends it to a confirmation
        // dialog instead of straight to the update, so one stray tap cannot mark the order
        // consumed.
        tv_completion_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_completion_status:
                alertonsumptionDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void initActDatas() {
            // The order matters here, because getIntentExtras must set orderno before the detail
            // request reads it.
            getIntentExtras();
            getOrderDetailByOrderids();
    }

    /**
     * On success it switches on the captured type; a code with no case runs no handler, but the
     * HUD is still dismissed. On error the root is shown so the screen is not left blank, and the
     * toast text depends on which request failed.
     */
    private void HttpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                 switch (type){
                     case REQUEST_DETAIL_KTV_CODE:          //获取KTV订单详情
                            getOrderCate(result);
                         break;
                     case REQUEST_CONSUMPTION_CODE:         //订单消费
                         consumptonOrderList(result);
                         break;
                 }
                // Dismissal comes after dispatch, so it still runs after the consumption handler
                // has called finish.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mSVProgressHUD.dismiss();
                linear_root.setVisibility(View.VISIBLE);
                UiUtils.showToast(0, type == REQUEST_CONSUMPTION_CODE ? "消费订单失败，请重试" : "获取订单详情失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        orderno = bundle.getString("orderno");
        String snames= bundle.getString("snames");
        // This gives the header text before the detail arrives; setOrderViewData later overwrites
        // it with the server's shopname.
        tv_shop_name.setText(snames);
    }

    //获取用户订单详情
    private void getOrderDetailByOrderids() {

        Map map = new HashMap();
        map.put("ids", orderno);
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(REQUEST_DETAIL_KTV_CODE, HttpUrl.GET_ORDERDETAILS_BY_ORDERIDS, map);
    }

    //确认消费对话框
    public void alertonsumptionDialog() {
        new AlertDialog.Builder(this).setTitle("确定已经消费")
                .setPositiveButton("确认消费", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        getConsumptionOrder(orderno);
                    }
                }).setNegativeButton("还未消费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    //确认消费
    private void getConsumptionOrder(String orderids) {
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        // The fixed target state "3" is written here, which differs from the "1" that makes the
        // confirm view visible.
        map.put("state", "3");
        HttpNet(REQUEST_CONSUMPTION_CODE, HttpUrl.UPDATE_ORDERSTATE, map);
    }

    //获取ktv订单详情
    private void getOrderCate(String result) {
        // A null parse result skips rendering, but the root is still revealed below, so the user
        // sees the layout with only the shop name taken from the extra.
        mBean = gson.fromJson(result, MyOrderDetailsBean.class);
        if (mBean != null){
            MyOrderDetailsBean.OrderlistBean  orderlist=mBean.getOrderlist();
            setOrderViewData(orderlist);
        }
        linear_root.setVisibility(View.VISIBLE);
    }

    //处理确认消费结果
    private void consumptonOrderList(String result) {
        // Only the code "10000" shows the success toast, broadcasts the "consumpton" action to any
        // registered receivers and closes the screen; any other code leaves it open with no
        // message from this method.
        String second_level_type = UiUtils.checkToken(result,this);
        if (second_level_type.equals("10000")) {
            UiUtils.showToast(0, "消费订单成功！");
            Intent intent=new Intent();
            intent.setAction("consumpton");
            sendBroadcast(intent);
            finish();
        }
    }

    //显示订单信息，订单状态为1时显示确认消费按钮
    private void setOrderViewData(MyOrderDetailsBean.OrderlistBean orderlist) {
        String orderIds=orderlist.getOrderIds();
        String totalAmount=orderlist.getTotalAmount();
        String username=orderlist.getUsername();
        String mobile=orderlist.getMobile();
        String createDate=orderlist.getCreateDate();
        String shopAddress=orderlist.getShopAddress();
        String shopImg=orderlist.getShopImg();
        String sellermobile=orderlist.sellermobile;
        // hide decides the consumption-time row: 1 shows it, and any other value sets it to GONE
        // so it takes no space.
        int hide =orderlist.hide;

        tv_orderno.setText("订单号:  "+orderIds);
        tv_address.setText(shopAddress);
        tv_total.setText("￥"+totalAmount);
        tv_nick.setText("姓名:  "+username);
        tv_mobile.setText("电话号码:  "+mobile);
        tv_data.setText("下单时间:  "+createDate);
        tv_shop_maijia.setText("联系卖家： "+sellermobile);

        JYHttpRequest.loadImage(shop_img,shopImg,R.drawable.loading_default,R.drawable.loading_default);
        // Only the first order detail entry is read, so an order with several products shows just
        // the first one's name, quantity and price.
        MyOrderDetailsBean.OrderlistBean.OrderDetailsBean orderDetailsEntity =orderlist.getOrderDetails().get(0);
        String shopname=orderlist.getOrder().getShopname();
        String proname=orderDetailsEntity.getProname();
        String proqty=orderDetailsEntity.getProqty();
        String currentprice=orderDetailsEntity.getCurrentprice();
        String consumedate=orderlist.getOrder().getConsumedate();
        String dissipate=orderlist.getOrder().dissipate;

        if (hide == 1) {
            tv_consumedate.setVisibility(View.VISIBLE);
            // Date and dissipate are joined by one space, so consumedate "A" and dissipate "B"
            // display as "消费时间:  A B".
            tv_consumedate.setText("消费时间:  "+consumedate+" "+dissipate);
        }else {
            tv_consumedate.setVisibility(View.GONE);
        }

        tv_shop_name.setText(shopname);
        tv_goods_name.setText(proname);
        tv_goods_number.setText(proqty);
        tv_goods_money.setText("￥" + currentprice);
        String state =orderlist.getState();
        // There is no else branch, so for any other state the view keeps the visibility it already
        // had.
        if (state.equals("1")){
            tv_completion_status.setVisibility(View.VISIBLE);

        }
    }
}
