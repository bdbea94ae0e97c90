/*
 * Lists a shop's goods from a MyShopGoodsClothesBean in a ListView. Each recycled row shows the
 * name, price, date, sales, favorites and image, and has a details link and an on-sale/off-shelf
 * toggle. A toggle click stores the target state in the shared state field and opens a confirm
 * dialog. Confirming builds a request from that row's ids, the stored roottypeflag and the state,
 * and sends it through JYHttpRequest. A "10000" reply gives a toast and an addgoods_success
 * broadcast, and rows only change when refreshData later swaps in a new bean.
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
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopGoodsClothesBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyShopClothesAdapter extends BaseAdapter{

    /**
     * Holds the whole response bean; rows are read from getData().getList() on every count and
     * bind, never copied into the adapter.
     */
    private MyShopGoodsClothesBean mList;
    private Context mContext;

    /**
     * The context is kept for the confirm dialogs, the details intents and the success broadcast.
     */
    public MyShopClothesAdapter(Context mContext, MyShopGoodsClothesBean list) {
        this.mContext = mContext;
        this.mList = list;
    }
    /**
     * Replaces the bean wholesale and asks the list to rebind; this is the only way a row's shown
     * state changes, since nothing edits rows in place.
     */
    public void refreshData(MyShopGoodsClothesBean mBean){
        this.mList = mBean;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null inner list counts as zero rows, so an empty reply shows an empty list.
        return mList.getData().getList() == null ? 0:mList.getData().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return mList.getData().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever refreshData brings a list of another
        // order or length.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view inflates the shared goods row layout and caches its children in a ViewHolder
        // tag; a recycled view reuses the tag and skips the lookups.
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
        // Every bind rewrites all texts and listeners, because a recycled view still carries the
        // previous row's values and handlers.
        final MyShopGoodsClothesBean.DataBean.ListBean bean = mList.getData().getList().get(position);
        holder.tv_name.setText(bean.getNames());
        // Price, sales and favorites are shown as the getters return them, appended to the
        // currency sign and the 已售 (sold) and 收藏 (favorites) labels with no number formatting.
        holder.tv_moneys.setText("￥"+bean.getPrice());
        holder.tv_time.setText(bean.getCreatedate());
        holder.tv_sold.setText("已售:  "+bean.getSalesvolume());
        holder.tv_collection.setText("收藏:  "+bean.getCollectnumber());
        // The same loading drawable serves as both the placeholder and the error image.
        JYHttpRequest.loadImage(holder.img_icon,bean.getImagetitle(),R.drawable.loading_default,R.drawable.loading_default);

        holder.tv_deatils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Bundle bundle = new Bundle();
                // The flag is read when the link is clicked, not at bind time. For example, "ktv"
                // opens MyShopKTVDetailsAct with ids and snames, and only "storedress" also passes
                // the flag itself on.
                String roottypeflag = (String) SPUtils.get("roottypeflag","");
                // ids and snames are looked up by position at click time, against whatever mList
                // holds then.
                String ids = mList.getData().getList().get(position).getIds();
                String snames = mList.getData().getList().get(position).getNames();
                if (roottypeflag.equals("cate")){
                    intent = new Intent(mContext,MyShopCateDetailsAct.class);
                }else if (roottypeflag.equals("ktv")){
                    intent = new Intent(mContext,MyShopKTVDetailsAct.class);
                }
                else if (roottypeflag.equals("storedress")){
                    intent = new Intent(mContext,MyShopClothesDeatilsAct.class);
                    bundle.putString("roottypeflag",roottypeflag);
                }else{
                    intent = new Intent();
                }
                bundle.putString("ids",ids);
                bundle.putString("snames",snames);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
        // "0" means on sale; every other value is shown as off shelf.
        if (bean.getState().equals("0")){
            holder.tv_under_shelf.setText("在售");
            holder.img_under_shelf.setImageResource(R.mipmap.shangjia);//上架状态，点击下架
        }else {
            holder.tv_under_shelf.setText("下架");
            holder.img_under_shelf.setImageResource(R.mipmap.xiajia);//下架状态，点击上架
        }

        // The same test picks the toggle's direction: an on-sale row asks to take the item down
        // with target "1", and any other row asks to put it up with target "0". The listener is
        // replaced on each bind, so a recycled row never keeps an old position or direction.
        if (bean.getState().equals("0")){//上架状态点击下架
            holder.linear_under_shelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Written before the dialog opens; the confirm button reads it later through
                    // updateStoreState.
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
     * The pending target state, shared by every row. It is set by the toggle click and read by
     * updateStoreState when the request is built. It holds only the most recent click's value.
     */
    private String state = "";
    /**
     * Confirm dialog for taking an item off sale. Cancel only dismisses it, leaving the state
     * field set but sending nothing, and setCancelable(false) keeps back or outside taps from
     * closing it.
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
                })
                .setCancelable(false)
                .show();
    }
    /**
     * Same as alertDialog but for putting an item on sale; both send the same request code and
     * differ only in text, since the direction comes from the state field.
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
                })
                .setCancelable(false)
                .show();
    }

    //请求服务器上下架状态
    private static final int REQUEST_UPDATE_STATE_CODE =10001;
    /**
     * Runs when confirm is pressed: position is resolved against mList at that moment, flag is the
     * stored roottypeflag, and state is whatever the last toggle click wrote. The type argument
     * goes to JYHttpRequest unchanged.
     */
    private void updateStoreState(int type,int position) {
        Map  map = new HashMap<>();
        map.put("ids",mList.getData().getList().get(position).getIds());//选中要下架的
        map.put("flag",SPUtils.get("roottypeflag",""));
        map.put("state",state);
        httpNet(type,HttpUrl.UPDATE_STORE_STATE,map);
    }
    private void httpNet(int type,String httpUrl ,Map map) {
        // The state is copied before the asynchronous call, so the reply's toast reports the value
        // actually sent even if another toggle click changes the field meanwhile.
        final String sentState = (String) map.get("state");
        JYHttpRequest.sendHttp(type, httpUrl, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                jsonUpdateNet(result, sentState);
            }

            // Error, cancel and finish callbacks do nothing, so a failed request shows no message,
            // sends no broadcast and leaves the row as it was.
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
     * Only code "10000" counts as success. The toast follows the state sent with the request, so
     * "0" gives 上架成功 and anything else gives 下架成功.
     */
    private void jsonUpdateNet(String result, String sentState) {
        // checkToken reduces the raw reply to a code string; any code other than "10000" ends here
        // with no toast and no broadcast.
        String code = UiUtils.checkToken(result,mContext);
        if (code.equals("10000")){
            if (sentState.equals("0")){
                UiUtils.showToast(0,"上架成功");
            }else {
                UiUtils.showToast(0,"下架成功");
            }
            // The row is not changed locally; its new label and toggle appear only when fresh data
            // later reaches refreshData.
            Intent intent =  new Intent();
            intent.setAction("addgoods_success");
            mContext.sendBroadcast(intent);//发广播刷新

        }

    }

    /**
     * Caches one row's views; filled once per inflated view and reused when the view is recycled.
     */
    private class ViewHolder{
        ImageView img_icon,img_under_shelf;
        TextView tv_name,tv_moneys,tv_time,tv_sold,tv_collection;
        TextView tv_under_shelf,tv_deatils;
        LinearLayout linear_under_shelf;

    }
}
