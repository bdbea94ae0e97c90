/*
 * Feeds one ListView with either collected products or collected shops, chosen by mCollectType: 1
 * reads rows from the Collect list, and any other value reads from the CollectShop list when
 * counting and binding. The constructor and refreshData set the same three pieces of state, and
 * refreshData ends with notifyDataSetChanged so the list asks getCount and getView again. getView
 * inflates or reuses a row through a ViewHolder, fills it from the chosen list, then installs a
 * click listener that opens a detail screen. Clicks act only for types 1 and 2, and they look the
 * entity up again at click time rather than keeping the one that was bound.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.EmptyAct;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsClothesAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.Collect;
import com.telvaro.zhongshan_ecommerce.main.me.bean.CollectShop;

public class SwipeMenuLvCollectAdapter extends BaseAdapter{
    /**
     * Product collection data; only its list is read, and only while mCollectType is 1.
     */
    private Collect mCollect;
    /**
     * 1 selects products and every other value selects shops for display, but the click handler
     * only recognizes 1 and 2.
     */
    private int mCollectType;
    /**
     * Shop collection data, read whenever mCollectType is not 1.
     */
    private CollectShop mCollectShop;
    /**
     * Used as the source context of each Intent built in the click handler.
     */
    private Context mContext;

    public SwipeMenuLvCollectAdapter(Context context,Collect collect,CollectShop collectShop,int collectType) {
        mContext = context;
        mCollect = collect;
        mCollectType = collectType;
        mCollectShop = collectShop;
    }

    /**
     * Replaces all three inputs at once. The parameter named mCollectShop hides the field, so that
     * one assignment needs this. Changing the type here makes recycled rows get rebound in the
     * other display mode.
     */
    public void refreshData(Collect collect,CollectShop mCollectShop, int collectType){
        mCollect = collect;
        this.mCollectShop = mCollectShop;
        mCollectType = collectType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so a response without a list shows an empty view.
        int count = 0;
        if(mCollectType == 1){
            count = mCollect.getList()!=null ?  mCollect.getList().size() : 0;
        }else{
            count = mCollectShop.getList()!=null ?  mCollectShop.getList().size() : 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The first use of a row view inflates the layout and caches its children in a ViewHolder
        // kept as the tag. Later calls take the cached holder back from getTag, so findViewById
        // runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.rv_item_collect_commodity_list);
            viewHolder.img_collect_head = (ImageView) convertView.findViewById(R.id.img_collect_head);
            viewHolder.tv_collect_describe = (TextView) convertView.findViewById(R.id.tv_collect_describe);
            viewHolder.tv_collect_sell_count = (TextView) convertView.findViewById(R.id.tv_collect_sell_count);
            viewHolder.tv_collect_sell_comment = (TextView) convertView.findViewById(R.id.tv_collect_sell_comment);
            viewHolder.rb_grade = (RatingBar) convertView.findViewById(R.id.rb_grade);
            viewHolder.relative_item = (RelativeLayout) convertView.findViewById(R.id.relative_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(mCollectType == 1){
            // position indexes the list directly, so it must stay below the size that getCount
            // took from the same list.
            Collect.ListEntity listEntity = mCollect.getList().get(position);
            String picUrl = listEntity.getImagetitle();
            String names = listEntity.getNames();
            String sales = listEntity.getSalesvolume();
            int comments = listEntity.getComment();
            JYHttpRequest.loadImage(viewHolder.img_collect_head, picUrl, R.drawable.loading_default, R.drawable.loading_default);
            viewHolder.tv_collect_describe.setText(names);
            // The raw strings are wrapped in labels: a salesvolume of "35" shows 月售35件, and a
            // comment count of 8 shows 8人评价.
            viewHolder.tv_collect_sell_count.setText("月售" + sales + "件");
            viewHolder.tv_collect_sell_comment.setText(comments + "人评价");
            // Both branches set all three visibilities because a recycled row may last have been
            // bound in the other mode after refreshData changed the type. Without this reset,
            // product rows could show the rating bar, or shop rows could show old sales text.
            viewHolder.rb_grade.setVisibility(View.INVISIBLE);
            viewHolder.tv_collect_sell_count.setVisibility(View.VISIBLE);
            viewHolder.tv_collect_sell_comment.setVisibility(View.VISIBLE);
        }else{
            CollectShop.ListEntity listEntity = mCollectShop.getList().get(position);
            String names = listEntity.getNames();
            String logo = listEntity.getLogo();
            int score = listEntity.getScore();
            JYHttpRequest.loadImage(viewHolder.img_collect_head, logo, R.drawable.loading_default, R.drawable.loading_default);
            // The int score becomes the star rating, so a score of 4 fills four stars, within the
            // bar's own star count and step.
            viewHolder.rb_grade.setRating(score);
            viewHolder.tv_collect_describe.setText(names);
            viewHolder.rb_grade.setVisibility(View.VISIBLE);
            viewHolder.tv_collect_sell_count.setVisibility(View.INVISIBLE);
            viewHolder.tv_collect_sell_comment.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind, because a recycled row view would otherwise
        // keep the position it was first bound with.
        setOnItemClick(viewHolder.relative_item,position);
        return convertView;
    }

    /**
     * position is captured as final by the anonymous listener, and the entity is read from
     * whatever list is current when the click happens.
     */
    private void setOnItemClick(RelativeLayout item,final int position) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent ;
                // Type 1 opens the product detail screen and type 2 opens a shop screen; any other
                // type does nothing on click.
                if(mCollectType == 1){
                    Collect.ListEntity listEntity = mCollect.getList().get(position);
                    intent = new Intent(mContext, IntegralProductDetailsAct.class);
                    Bundle bundle = new Bundle();
                    // show_type is set to 2 for this screen. The whole entity is sent because
                    // Collect.ListEntity implements Serializable, which putSerializable requires.
                    bundle.putInt("show_type", 2);
                    bundle.putSerializable("listEntity",listEntity);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                }else if(mCollectType == 2){
                    CollectShop.ListEntity listEntity = mCollectShop.getList().get(position);
                    String mould = listEntity.getMould();
                    String names = listEntity.getNames();
                    String ids = listEntity.getIds();
                    String roottypeflag = listEntity.getRoottypeflag();
                    // the shop's template decides which detail screen opens
                    if("1".equals(mould)){
                        intent = new Intent(mContext, MenuShopsKTVAct.class);
                    }else if ("2".equals(mould)) {
                        intent = new Intent(mContext, MenuShopsCateAct.class);
                    }else if("3".equals(mould)){
                        intent = new Intent(mContext, MenuShopsClothesAct.class);
                    }else {
                        intent = new Intent(mContext, EmptyAct.class);
                    }
                    // CollectShop.ListEntity is not Serializable, so the shop screen gets three
                    // string extras instead of the entity. Every branch, EmptyAct included,
                    // receives the same three keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("ids",ids);
                    bundle.putString("roottypeflag",roottypeflag);
                    bundle.putString("names",names);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                }
            }
        });
    }

    /**
     * Caches a row's child views so rebinding skips findViewById; each inflated row keeps one
     * instance in its tag.
     */
    static class ViewHolder {
        private ImageView img_collect_head;
        private TextView tv_collect_sell_count;
        private TextView tv_collect_sell_comment;
        private TextView tv_collect_describe;
        private RatingBar rb_grade;
        private RelativeLayout relative_item;
    }
}
