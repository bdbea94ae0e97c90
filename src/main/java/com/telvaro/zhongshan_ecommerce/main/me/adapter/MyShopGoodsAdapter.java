/*
 * Shows a shop's goods from a MyShopGoodsBean in a ListView. Each row has the name, current price,
 * date, sold count, favorites and image, plus a details link and an on-sale/off-shelf toggle.
 * Tapping the toggle writes the target state into the shared state field and opens a confirm
 * dialog. Confirming sends the row's ids, the stored roottypeflag and that state through
 * JYHttpRequest. A "10000" reply shows a toast and broadcasts addgoods_success, and rows only
 * change when refreshData gets a new bean.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopCateDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopClothesDeatilsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopKTVDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopGoodsBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyShopGoodsAdapter extends BaseAdapter{

    /**
     * The full response bean; rows come from getData().getList() on each call, so this reference
     * decides what is shown.
     */
    private MyShopGoodsBean mList;
    private Context mContext;

    public MyShopGoodsAdapter(Context mContext, MyShopGoodsBean list) {
        this.mContext = mContext;
        this.mList = list;
    }
    /**
     * Swapping in a new bean and calling notifyDataSetChanged is the only way a row's shown state
     * is updated after a toggle.
     */
    public void refreshData(MyShopGoodsBean mBean){
        this.mList = mBean;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null inner list gives zero rows instead of an empty view error.
        return mList.getData().getList() == null ? 0:mList.getData().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return mList.getData().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is only meaningful for the list currently held.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a view inflates the goods row layout and tags it with a ViewHolder; later
        // binds of a recycled view fetch the holder and skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.myshop_goods_item);
            holder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_moneys = (TextView)convertView.findViewById(R.id.tv_moneys);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_sold = (TextView)convertView.findViewById(R.id.tv_sold);
            holder.tv_collection = (TextView)convertView.findViewById(R.id.tv_collection);
            holder.tv_under_shelf = (TextView)convertView.findViewById(R.id.tv_under_shelf);
            holder.tv_deatils = (TextView)convertView.findViewById(R.id.tv_deatils);
            holder.img_under_shelf = (ImageView)convertView.findViewById(R.id.img_under_shelf);
            holder.linear_under_shelf = (LinearLayout)convertView.findViewById(R.id.linear_under_shelf);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Reads snames, currentprice and alreadysold, where the clothes variant of this row reads
        // names, price and salesvolume; the layout and labels are the same.
        MyShopGoodsBean.DataEntity.ListEntity bean = mList.getData().getList().get(position);
        holder.tv_name.setText(bean.getSnames());
        holder.tv_moneys.setText("￥"+bean.getCurrentprice());
        holder.tv_time.setText(bean.getCreatedate());
        holder.tv_sold.setText("已售:  "+bean.getAlreadysold());
        holder.tv_collection.setText("收藏:  "+bean.getCollectnumber());
        JYHttpRequest.loadImage(holder.img_icon,bean.getImagetitle(),R.drawable.loading_default,R.drawable.loading_default);
        // ids and snames are captured at bind time, so the details click carries the values this
        // row had when it was last bound.
        final String ids = mList.getData().getList().get(position).getIds();
        final String snames = mList.getData().getList().get(position).getSnames();
        holder.tv_deatils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored mould value picks the screen: "1" opens the KTV details, "2" the cate
                // details and "3" the clothes details, each with ids and snames as extras.
                String mould = (String) SPUtils.get("mould","");
                Intent intent;
                if (mould.equals("2")){
                    intent = new Intent(mContext,MyShopCateDetailsAct.class);
                }else if (mould.equals("1")){
                    intent = new Intent(mContext,MyShopKTVDetailsAct.class);
                }else if (mould.equals("3")){
                    intent = new Intent(mContext,MyShopClothesDeatilsAct.class);
                }else{
                    intent = new Intent();
                }
                Bundle bundle = new Bundle();
                bundle.putString("ids",ids);
                bundle.putString("snames",snames);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
        // Only "0" counts as on sale; any other value is treated as off shelf for both label and
        // icon.
        if (bean.getState().equals("0")){
            holder.tv_under_shelf.setText("在售");
            holder.img_under_shelf.setImageResource(R.mipmap.shangjia);//上架状态，点击下架
        }else {
            holder.tv_under_shelf.setText("下架");
            holder.img_under_shelf.setImageResource(R.mipmap.xiajia);//下架状态，点击上架
        }

        // The toggle's direction follows the same test: an on-sale row offers to take it down with
        // target "1", otherwise to put it up with target "0". A new listener is set on every bind
        // so a recycled row does not act on an earlier position.
        if (bean.getState().equals("0")){//上架状态点击下架
            holder.linear_under_shelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before the dialog; updateStoreState reads this field only when
                    // confirm is pressed.
                    state = "1";
                    alertDialog(position);
                }
            });
        }else {
            holder.linear_under_shelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = "0";
                    alertShelvesDialog(position);
                }
            });
        }

        return convertView;
    }
    /**
     * The pending target state, shared by all rows. The last toggle click wins. It is read when
     * the request is built.
     */
    private String state = "";
    /**
     * Confirm dialog for taking an item down. There is no setCancelable call, so back or an
     * outside tap can also close it, and like cancel this leaves the state field set without
     * sending anything.
     */
    public void alertDialog(final int position){
        new AlertDialog.Builder(mContext)
                .setTitle("是否下架")
                .setMessage("是否下架该商品？下架后将不能被买家购买")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateStoreState(REQUEST_UPDATE_STATE_CODE,position);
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
     * Counterpart of alertDialog for putting an item on sale; both use the same request code, and
     * only the state field tells the server which way to go.
     */
    public void alertShelvesDialog(final int position){
        new AlertDialog.Builder(mContext)
                .setTitle("是否上架")
                .setMessage("是否上架该商品？上架后该商品能被买家购买")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateStoreState(REQUEST_UPDATE_STATE_CODE,position);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    //请求服务器上下架状态
    private static final int REQUEST_UPDATE_STATE_CODE =10001;
    /**
     * Built at confirm time: the ids come from the row now at this position in mList, and the flag
     * is the stored roottypeflag, not the mould value used for the details screen.
     */
    private void updateStoreState(int type,int position) {
        Map map = new HashMap<>();
        map.put("ids",mList.getData().getList().get(position).getIds());//选中要下架的
        map.put("flag",SPUtils.get("roottypeflag",""));
        map.put("state",state);
        httpNet(type,HttpUrl.UPDATE_STORE_STATE,map);
    }
    private void httpNet(int type,String httpUrl ,Map map) {
        // Taken out of the map before sending so the toast reflects the value that was sent, not
        // whatever the shared field holds when the reply arrives.
        final String sentState = (String) map.get("state");
        JYHttpRequest.sendHttp(type, httpUrl, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                jsonUpdateNet(result, sentState);
            }

            // Failure, cancel and finish are all ignored: no toast, no broadcast, no change to the
            // row.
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
     * Success is code "10000". The toast follows the state sent with the request: "0" gives 上架成功,
     * otherwise 下架成功.
     */
    private void jsonUpdateNet(String result, String sentState) {
        // The reply is reduced to a code by checkToken; only "10000" leads to the toast and
        // broadcast.
        String code = UiUtils.checkToken(result,mContext);
        if (code.equals("10000")){
            if (sentState.equals("0")){
                UiUtils.showToast(0,"上架成功");
            }else {
                UiUtils.showToast(0,"下架成功");
            }
            // Nothing in the adapter changes here; the row shows its new state only after new data
            // reaches refreshData.
            Intent intent =  new Intent();
            intent.setAction("addgoods_success");
            mContext.sendBroadcast(intent);//发广播刷新
        }

    }



    /**
     * View cache for one row, kept as the view's tag.
     */
    private class ViewHolder{
        ImageView img_icon,img_under_shelf;
        TextView tv_name,tv_moneys,tv_time,tv_sold,tv_collection;
        TextView tv_under_shelf,tv_deatils;
        LinearLayout linear_under_shelf;

    }
}
