/*
 * Shows a shop's orders as list rows with image, order number, consignee, date and a state label.
 * Tapping the label of a state "1" row opens a confirmation dialog. Confirming posts that row's
 * order ids with target state "3" to the order-state endpoint. A "10000" result shows a toast and
 * sends a "consumpton" broadcast. The adapter never changes its own rows: they change only when
 * refreshData is handed a new bean.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopOrderManagementBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyShopOrderManagementAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Whole response bean; rows are read from getOrderlist().getList(), so getOrderlist() must not
     * return null once the adapter is attached.
     */
    private MyShopOrderManagementBean mBean;

    public MyShopOrderManagementAdapter(Context pContext, MyShopOrderManagementBean pBean) {
        this.mContext = pContext;
        this.mBean = pBean;
    }

    /**
     * Replaces the bean outright rather than merging, then redraws every visible row from it; call
     * it on the UI thread.
     */
    public void refreshData(MyShopOrderManagementBean mBean) {
        this.mBean = mBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null row list yields zero rows instead of an exception; a null orderlist still throws.
        return mBean.getOrderlist().getList() == null ? 0 : mBean.getOrderlist().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.getOrderlist().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not order ids, so they shift whenever refreshData swaps the
        // list.
        return position;
    }

    /**
     * Covers the setBackground(Drawable) calls below, which exist only from API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates and looks up the row's views once, then caches them in the tag; a recycled row
        // reads the same holder back, so every field below must be rewritten on each bind.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.myshop_order_management_item);
            mHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            mHolder.tv_ordernostr = (TextView) convertView.findViewById(R.id.tv_ordernostr);
            mHolder.tv_consigneestr = (TextView) convertView.findViewById(R.id.tv_consigneestr);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        MyShopOrderManagementBean.OrderlistBean.ListBean orderlistEntity = mBean.getOrderlist().getList().get(position);

        // The same drawable serves as both the loading placeholder and the failure image.
        JYHttpRequest.loadImage(mHolder.img_icon, orderlistEntity.getImagetitle(), R.drawable.loading_default, R.drawable.loading_default);
        final String orderno = orderlistEntity.getOrderno();
        String usernames = orderlistEntity.getUsernames();
        String createdate = orderlistEntity.getCreatedate();
        // The server request uses orderids, not the displayed orderno; it is final so the click
        // listener can capture it.
        final String orderids = orderlistEntity.getOrderids();
        mHolder.tv_ordernostr.setText(orderno);
        mHolder.tv_consigneestr.setText(usernames);
        mHolder.tv_time.setText(createdate);
        // Captured by the click listener below, so the tap acts on the state this row had when it
        // was bound.
        final String state = orderlistEntity.getState();
        // Switching on a null state throws NullPointerException, so every row needs a state. Every
        // case sets text, background and colour because a recycled view may still carry the
        // highlighted look of a state "1" row. States other than 0–4 and 6 clear the text and
        // reset the label to the plain look.
        switch (state) {
            case "0":
                mHolder.tv_state.setText("待付款");
                mHolder.tv_state.setBackground(null);
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.black));
                break;
            case "1":
                mHolder.tv_state.setText("确认消费");
                Drawable drawable = UiUtils.getDrawable(R.drawable.shape_back_corder_rosered);
                mHolder.tv_state.setBackground(drawable);
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.main_color));
                break;
            case "2":
                mHolder.tv_state.setText("已消费");
                mHolder.tv_state.setBackground(null);
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.black));
                break;
            case "3":
                mHolder.tv_state.setText("待评价");
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.black));
                mHolder.tv_state.setBackground(null);
                break;
            case "4":
                mHolder.tv_state.setText("退款中");
                mHolder.tv_state.setBackground(null);
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.black));
                break;
            case "6":
                mHolder.tv_state.setText("已关闭");
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.black));
                mHolder.tv_state.setBackground(null);
                break;
            default:
                mHolder.tv_state.setText("");
                mHolder.tv_state.setBackground(null);
                mHolder.tv_state.setTextColor(UiUtils.getColor(R.color.black));
                break;
        }
        //点击事件：仅状态“1”可确认消费
        mHolder.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.equals("1")) {
                    alertonsumptionDialog(orderids);
                }

            }
        });
        return convertView;
    }

    /**
     * 确认消费提示框
     */
    public void alertonsumptionDialog(final String orderids) {
        // Built on mContext, so the adapter must be given a context that can show a dialog, such
        // as an Activity. The positive button closes the dialog on its own as it starts the
        // request.
        new AlertDialog.Builder(mContext)
                .setTitle("确定已经消费")
                .setPositiveButton("确认消费",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getConsumptionOrder(orderids);
                            }
                        })
                .setNegativeButton("还未消费",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * 获取消费确认订单
     *
     * @param ordersnos 订单ID
     */
    private void getConsumptionOrder(String ordersnos) {
        // Example: a row shown as "确认消费" (state "1") is confirmed, and the server is asked to move
        // it to state "3", the state the switch above labels "待评价".
        Map<String, Object> map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", ordersnos);
        map.put("state", "3");
        // The 1001 tag is how the shared callback routes this reply to consumptonOrderList.
        HttpNet(1001, HttpUrl.UPDATE_ORDERSTATE, map);
    }

    /**
     * 联网请求
     *
     * @param type 类型
     * @param url  地址
     * @param map  参数
     */
    private void HttpNet(final int type, String url, Map map) {
        // Error, cancel and finish are empty, so a failed request gives no message and leaves the
        // row as it was.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case 1001:
                        consumptonOrderList(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
     * 处理确认消费结果
     *
     * @param result 结果：10000成功
     */
    private void consumptonOrderList(String result) {
        // Result codes other than "10000" do nothing here. Anything else UiUtils.checkToken does
        // with the reply is up to that method.
        if (UiUtils.checkToken(result, mContext).equals("10000")) {
            UiUtils.showToast(0, "消费订单成功！");
            Intent intent = new Intent();
            intent.setAction("consumpton");
            // The action string is the only link to any receiver; changing it stops such receivers
            // from hearing about the update.
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView img_icon;
        private TextView tv_ordernostr;
        private TextView tv_consigneestr;
        private TextView tv_time;
        private TextView tv_state;
    }
}
