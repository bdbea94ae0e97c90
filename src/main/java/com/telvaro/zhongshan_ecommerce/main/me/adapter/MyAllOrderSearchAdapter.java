/*
 * Shows order search results as list rows and turns each order's type and state code into a status
 * label, two action buttons, and what those buttons do. getView fills a recycled ViewHolder,
 * setOderListItem draws the products, and one of two state tables sets the labels. Two listener
 * methods then attach clicks that open other screens, show confirmation dialogs or send server
 * requests. Requests go through httpNet, whose request code routes each response to a handler. The
 * cancel and delete handlers remove the order from the shared mDatas list and redraw the rows.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderEvaluateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderReturnOfTheGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderMallDeatilsClothingAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyAllOrderSearchBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MyAllOrderSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows being shown. The constructor and refreshData store the given list itself rather than a
     * copy, so removals made by the cancel and delete handlers also change the caller's list. A
     * null list shows zero rows.
     */
    private List<MyAllOrderSearchBean.OrderBean> mDatas;

    public MyAllOrderSearchAdapter(Context context, List<MyAllOrderSearchBean.OrderBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * Swaps in a new list reference and redraws every row; passing null empties the view.
     */
    public void refreshData(List<MyAllOrderSearchBean.OrderBean> datas){
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the current index, so it changes for later rows whenever an earlier order
        // is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views. A recycled row reuses the lookups
        // cached in its tag, so every bind must reset each visibility, text and listener it relies
        // on, or the previous order's values would show through.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.rv_item_my_all_order);

            holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
            holder.orderlist_item = (RelativeLayout) convertView.findViewById(R.id.orderlist_item);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_payment_status = (TextView) convertView.findViewById(R.id.tv_payment_status);
            holder.tv_product_details = (TextView) convertView.findViewById(R.id.tv_product_details);
            holder.tv_product_color = (TextView) convertView.findViewById(R.id.tv_product_color);
            holder.tv_real_payment = (TextView) convertView.findViewById(R.id.tv_real_payment);
            holder.tv_completion_status = (TextView) convertView.findViewById(R.id.tv_completion_status);
            holder.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);

            holder.relative_deatils = (RelativeLayout) convertView.findViewById(R.id.relative_deatils);
            holder.linear_multiple_products = (LinearLayout) convertView.findViewById(R.id.linear_multiple_products);
            holder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These values are read once per bind and captured as finals by the click listeners, so
        // each listener acts on the order as it was when the row was drawn.
        MyAllOrderSearchBean.OrderBean orderlistEntity = mDatas.get(position);

        final String type = orderlistEntity.getType();
        final String state = orderlistEntity.getState();
        final String flag = orderlistEntity.getFlag();
        final String orderno = orderlistEntity.getOrderno();
        final String ids = orderlistEntity.getIds();

        setOderListItem(holder,orderlistEntity);

        // Type "1" uses the joining-trader label table; every other type, including "0", uses the
        // integral-mall table. type must not be null, since equals is called on it.
        if (type.equals("1")){
            setViewJoiningTraderOrderItemState(holder,state,flag);
        }else {
            setViewIntegralMallOrderItemState(holder,state);
        }
        // Listeners are reattached on every bind after the labels are set, so a recycled row never
        // keeps handlers for a previously shown order.
        setOrderListItemSameOnClick(position,holder,orderlistEntity, type,state, orderno,ids,flag);
        setOrderListItemOnClick(holder, orderlistEntity, type,state,flag, orderno, ids);

        return convertView;
    }

    /**
     * One product fills the detail block with name, attributes and image. More than one hides that
     * block and instead fills a strip with one thumbnail per product. An empty detail list changes
     * neither block.
     */
    private void setOderListItem(ViewHolder holder,MyAllOrderSearchBean.OrderBean orderlistEntity) {
        holder.tv_shop_name.setText(orderlistEntity.getShopname());

        List<MyAllOrderSearchBean.OrderBean.DetailBean> deta = orderlistEntity.getDetail();

        if (deta.size() == 1){
            holder.relative_deatils.setVisibility(View.VISIBLE);
            holder.linear_multiple_products.setVisibility(View.GONE);

            holder.tv_product_details.setText(deta.get(0).getProname());

            String attr1 = deta.get(0).getAttr1();
            String value1 = deta.get(0).getValue1();
            String attr2 = deta.get(0).getAttr2();
            String value2 = deta.get(0).getValue2();
            // The attribute line appears only when value1 is not empty; a null value1 also passes,
            // because "".equals(null) is false. Example: attr1 "Color", value1 "Red", attr2
            // "Size", value2 "L" gives "Color Red  Size L", with two spaces between the pairs.
            if (!"".equals(value1)){
                holder.tv_product_color.setVisibility(View.VISIBLE);
                holder.tv_product_color.setText(attr1 + " " + value1 + "  " + attr2 +" "+ value2);
            }else {
                holder.tv_product_color.setVisibility(View.GONE);
            }


            String imagetitle = orderlistEntity.getDetail().get(0).getImagetitle();
            JYHttpRequest.loadImage(holder.img_product, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
        }else if (orderlistEntity.getDetail().size() > 1){
            holder.relative_deatils.setVisibility(View.GONE);
            holder.linear_multiple_products.setVisibility(View.VISIBLE);

            // A recycled row's strip still holds the thumbnails of an earlier order; without
            // clearing, each bind would append more.
            holder.linear_multiple_products.removeAllViews();
            for (int i = 0; i < deta.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.act_order_multiple_prodects_item,null);
                ImageView img_product_deatils = (ImageView) view.findViewById(R.id.img_product_deatils);
                String imagetitle = orderlistEntity.getDetail().get(i).getImagetitle();
                JYHttpRequest.loadImage(img_product_deatils, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
                holder.linear_multiple_products.addView(view);
            }
        }
    }

    /**
     * Maps a joining-trader state code to the status label and the two buttons. Only state "0"
     * shows both buttons. State "1" matches only when flag is also "1"; for example, state "1"
     * with flag "0" falls to the last branch, which hides all three views.
     */
    private void setViewJoiningTraderOrderItemState(ViewHolder holder,String state,String flag) {
        if (state.equals("-1")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_payment_status.setText("删除订单");
            holder.tv_payment_status.setVisibility(View.VISIBLE);
        }else if (state.equals("0")){
            holder.tv_evaluate.setVisibility(View.VISIBLE);
            holder.tv_evaluate.setText("取消订单");
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("去支付");
            holder.tv_payment_status.setText("待付款");
            holder.tv_payment_status.setVisibility(View.VISIBLE);
        }else if (state.equals("1") && flag.equals("1")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.GONE);

            holder.tv_payment_status.setVisibility(View.VISIBLE);
            holder.tv_payment_status.setText("待消费");
        }else if (state.equals("3")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("去评价");
            holder.tv_payment_status.setText("待评价");
            holder.tv_payment_status.setVisibility(View.VISIBLE);
        }else if (state.equals("5")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.GONE);
            holder.tv_payment_status.setText("已取消");
            holder.tv_payment_status.setVisibility(View.VISIBLE);
        }else if (state.equals("6")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("删除订单");
            holder.tv_payment_status.setText("交易完成");
            holder.tv_payment_status.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the views' space in the layout, whereas GONE in the branches above
            // removes it.
            holder.tv_evaluate.setVisibility(View.INVISIBLE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_payment_status.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Integral-mall version of the table, covering states -1 to 7 and 10. The status label is made
     * visible first because a recycled row may arrive with it hidden by the other table's fallback
     * branch.
     */
    private void setViewIntegralMallOrderItemState(ViewHolder holder, String state) {
        holder.tv_payment_status.setVisibility(View.VISIBLE);
        if (state.equals("-1")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_payment_status.setText("已删除");
        }else if (state.equals("0")){
            holder.tv_evaluate.setVisibility(View.VISIBLE);
            holder.tv_evaluate.setText("取消订单");
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("去支付");
            holder.tv_payment_status.setText("待付款");
        }else if (state.equals("1")){
            holder.tv_evaluate.setVisibility(View.VISIBLE);
            holder.tv_evaluate.setText("取消订单");
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("提醒发货");
            holder.tv_payment_status.setText("待发货");
        }else if (state.equals("2")){
            holder.tv_evaluate.setVisibility(View.VISIBLE);
            holder.tv_evaluate.setText("申请退货");
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("确认收货");
            holder.tv_payment_status.setText("待收货");
        }else if (state.equals("3")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("去评价");
            holder.tv_payment_status.setText("待评价");
        }else if (state.equals("4")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_completion_status.setText("退货中");
            holder.tv_payment_status.setText("退货中");

        }else if (state.equals("5")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_payment_status.setText("已取消");
        }else if (state.equals("6")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("删除订单");
            holder.tv_payment_status.setText("交易完成");
        }else if (state.equals("7")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.VISIBLE);
            holder.tv_completion_status.setText("删除订单");
            holder.tv_payment_status.setText("退货完成");
        }else if (state.equals("10")){
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_payment_status.setText("支付异常");
        }else {
            holder.tv_evaluate.setVisibility(View.INVISIBLE);
            holder.tv_completion_status.setVisibility(View.INVISIBLE);
            holder.tv_payment_status.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats the price and attaches the listeners for the two buttons. What a click does depends
     * on the type and state captured at bind time.
     */
    private void setOrderListItemSameOnClick(final int position,ViewHolder holder,
                                             final MyAllOrderSearchBean.OrderBean orderlistEntity,final String type, final String state,
                                             final String orderno, final String ids, final String flag) {
        String totalamount = orderlistEntity.getTotalamount();
        // totalamount must be a parsable number, or binding throws. It is rounded to two decimals;
        // for example, "12.5" becomes "12.50" and "3" becomes "3.00".
        totalamount = String.format("%1$.2f", Double.valueOf(Double.parseDouble(totalamount)));
        holder.tv_real_payment.setText("¥" + totalamount);
        // The anonymous listener below can only capture an effectively final variable, and
        // totalamount was reassigned above, hence the copy.
        final String finalTotalamount = totalamount;
        // Type "0" goes to the mall actions and "1" to the trader actions; any other type does
        // nothing on click.
        holder.tv_completion_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(type)){
                    setIntegralMallOnClick(state, finalTotalamount,orderno,ids,position);
                }else if("1".equals(type)){
                    setSameJoiningTraderOnClick(orderno,state,finalTotalamount,position,ids,flag);
                }
            }
        });

        // This handler does not look at type. State "0" or "1" asks before cancelling, and state
        // "2" opens the return screen with the seller ids and order ids.
        holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.equals("0")){
                    //取消订单
                    alertCancelDialog(ids, position);
                } else if (state.equals("2")){
                    //申请退货
                    String sellerids = orderlistEntity.getSellerids();
                    Intent intent = new Intent(context,MyAllOrderReturnOfTheGoodsAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sellerids", sellerids);
                    bundle.putString("orderids", ids);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                }else if (state.equals("1")) {
                    //取消订单
                    alertCancelDialog(ids, position);
                }
            }
        });
    }

    /**
     * Only the positive button sends the cancel request; the negative button just closes the
     * dialog.
     */
    public void alertCancelDialog(final String ids,final int position){
        new AlertDialog.Builder(context)
                .setMessage("确定取消订单")
                .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getProductChange(ids, position);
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
     * A tap on the row body opens a detail screen. Type "0" passes shop, seller and order ids plus
     * the order and transaction numbers; type "1" passes order ids, order number and flag to a
     * different screen.
     */
    private void setOrderListItemOnClick(ViewHolder holder, final MyAllOrderSearchBean.OrderBean orderlistEntity,
                                         final String type,final String state, final String flag, final String orderno, final String ids) {
        holder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(type)){
                    String shopid = orderlistEntity.getShopid();
                    String sellerids = orderlistEntity.getSellerids();
                    String tranno = orderlistEntity.getTranno();
                    Intent intent = new Intent(context, MyOrderDeatilsAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("shopid",shopid);
                    bundle.putString("sellerids", sellerids);
                    bundle.putString("orderids", ids);
                    bundle.putString("orderno", orderno);
                    bundle.putString("tranno", tranno);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                }else if ("1".equals(type)){
                    Intent intent = new Intent(context, MyOrderMallDeatilsClothingAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderids", ids);
                    bundle.putString("orderno", orderno);
                    bundle.putString("flag", flag);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                }
            }
        });
    }

    /**
     * Mall actions by state: "0" pays, "1" reminds the seller, "2" asks to confirm receipt, "3"
     * evaluates, and "6" or "7" deletes without asking. Other states do nothing.
     */
    private void setIntegralMallOnClick(String state, String totalamount,String orderno, String ids,int position) {
        if (state.equals("0")){
            IntentOnClickPayment(totalamount,orderno,position);
        }else if (state.equals("1")){
            //提醒发货
            getProductMessage(ids,position);
        }else if (state.equals("2")) {
            // Receipt confirmation goes through a dialog; the request is only sent from its
            // positive button.
            alertDialog(ids, position);
        }else if (state.equals("3")){
            IntentOnClickEvaluate(position, ids);
        }else if (state.equals("6") || state.equals("7")){
            //删除订单
            requestDeleteOrder(ids,position);
        }
    }

    public void alertDialog(final String ids,final int position){
        new AlertDialog.Builder(context)
                .setMessage("确认已收到商品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getUpdateOrder(ids, position);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Trader actions exist only for states "0" (pay), "3" (evaluate) and "6" (delete); clicks in
     * other states are ignored.
     */
    private void setSameJoiningTraderOnClick(String orderno, String state, String totalamount,int position,String ids,String flag) {
        if (state.equals("0")){
            //去支付
            IntentOnClickPayment(totalamount,orderno,position);
        }else if (state.equals("3")){
            //去评价
            IntentOnClickEvaluate(position,ids);
        }else if (state.equals("6")){
            requestDeleteOrder(ids,position);
        }
    }

    /**
     * Opens the payment screen with the integer extra type 5, the order number, the transaction
     * number and the amount. The amount falls back to "0.0" when empty.
     */
    private void IntentOnClickPayment(String totalamount, String orderno,int position) {
        // position is the index at bind time, but mDatas is read at click time, after any removals
        // made since then.
        String tranno = mDatas.get(position).getTranno();

        Intent intent = new Intent(context, MyMethodPaymentAct.class);
        Bundle bundle=new Bundle();
        bundle.putInt("type",5);
        bundle.putString("orderno", orderno);
        bundle.putString("tranno", tranno);
        if(!TextUtils.isEmpty(totalamount)){
            bundle.putString("money", totalamount);
        }else {
            bundle.putString("money", "0.0");
        }
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * The shop id is passed under the key businessIds.
     */
    private void IntentOnClickEvaluate(int position, String ids) {
        String shopid = mDatas.get(position).getShopid();
        Intent intent = new Intent(context, MyAllOrderEvaluateAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderids", ids);
        bundle.putString("businessIds", shopid);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * Broadcasts the action constant defined on MyOrderDeatilsAct, so any registered receiver for
     * it can react. It is sent only after a confirmed receipt.
     */
    private void onChangeState(){
        Intent intent = new Intent();
        intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
        context.sendBroadcast(intent);
    }

    /**
     * Cancel request; code 10003 routes the response to setStateChange.
     */
    private void getProductChange(String orderids,int position){
        Map map = new HashMap();
        map.put("orderids", orderids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(10003,HttpUrl.HTTP_CANCEL_ORDER,map,position);
    }

    /**
     * Deletes by posting state "-1" to the same endpoint that getUpdateOrder uses; code 10004
     * routes the response to setDeleteChange.
     */
    private void requestDeleteOrder(String orderids,int position) {
        Map map = new HashMap();
        map.put("orderids", orderids);
        map.put("state","-1");
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(10004,HttpUrl.UPDATE_ORDERSTATE,map,position);
    }

    /**
     * Reminder request; code 10002 leads only to a toast on success.
     */
    private void getProductMessage(String orderids,int position) {
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        httpNet(10002,HttpUrl.SEND_PRODUCT_MESSAGE,map,position);
    }

    /**
     * Confirms receipt by posting state "3"; code 10001 routes the response to setUpdataOrder.
     */
    private void getUpdateOrder(String orderids,int position) {
        Map map =new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids", orderids);
        map.put("state","3");
        httpNet(10001,HttpUrl.UPDATE_ORDERSTATE,map,position);
    }

    /**
     * type serves both as the request code given to sendHttp and as the switch key in onSuccess.
     * The error, cancel and finish callbacks are empty, so a failed request shows nothing and
     * leaves the list as it was.
     */
    private void httpNet(final int type, String url, Map param, final int position){
        // position is the index at bind time. Handlers that remove look the order up again when
        // the response arrives, since earlier removals may have shifted its index.
        final String ids = (String) param.get("orderids");
        JYHttpRequest.sendHttp(type, url, param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case 10001:
                        setUpdataOrder(result,position);
                        break;
                    case 10002:
                        setProductMessage(result);
                        break;
                    case 10003:
                        setStateChange(result, indexOfOrder(ids));
                        break;
                    case 10004:
                        setDeleteChange(result, indexOfOrder(ids));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The order's index in the list now, or -1 once it is gone.
     */
    private int indexOfOrder(String ids) {
        for (int i = 0; i < mDatas.size(); i++) {
            // This is a linear scan where the first match wins, and TextUtils.equals treats two
            // nulls as equal. Example: with orders [A, B, C], after B is removed C moves from
            // index 2 to 1, so a lookup for C returns 1.
            if (TextUtils.equals(ids, mDatas.get(i).getIds())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Nothing changes unless checkToken returns "10000". An index of -1 means the order is already
     * gone, so nothing is removed, but the rows are still redrawn.
     */
    private void setStateChange(String result,int position){
        if (UiUtils.checkToken(result, context).equals("10000")) {
                UiUtils.showToast(Toast.LENGTH_SHORT,"取消订单成功！");
                if (position >= 0) mDatas.remove(position);
                notifyDataSetChanged();
        }
    }

    /**
     * Same rule as setStateChange, but without a toast.
     */
    private void setDeleteChange(String result,int position){
        if (UiUtils.checkToken(result, context).equals("10000")) {
                if (position >= 0) mDatas.remove(position);
                notifyDataSetChanged();
        }
    }

    /**
     * The order's state in mDatas is not changed here. The rows are redrawn and the change
     * broadcast is sent only when checkToken returns "10000".
     */
    private void setUpdataOrder(String result,int position) {
        if (UiUtils.checkToken(result,context).equals("10000")){
                UiUtils.showToast(Toast.LENGTH_SHORT,"确认收货成功！");
                notifyDataSetChanged();
                onChangeState();
        }
    }

    private void setProductMessage(String result) {
        if (UiUtils.checkToken(result,context).equals("10000")){
                UiUtils.showToast(Toast.LENGTH_SHORT,"已经提醒卖家发货！");
        }
    }

    /**
     * Per-row cache of child view lookups, stored in the row's tag by getView.
     */
    private class ViewHolder{
        ImageView img_product;                      /*商品图片*/
        TextView tv_shop_name;
        TextView tv_product_details;                 /*商品描述*/
        TextView tv_product_color;                 /*商品颜色*/
        TextView tv_payment_status;                 /*订单状态*/
        TextView tv_real_payment;                   /*实付款*/
        TextView tv_completion_status;
        TextView tv_evaluate;
        RelativeLayout orderlist_item;
        RelativeLayout relative_deatils;
        LinearLayout linear_multiple_products;

        private LinearLayout linear_item;
    }
}
