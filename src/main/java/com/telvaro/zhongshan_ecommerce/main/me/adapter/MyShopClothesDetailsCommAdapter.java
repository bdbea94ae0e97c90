/*
 * Binds each comment in a clothes item's comment list to a row. The avatar, name, rating, date and
 * text all come from the CommentlistBean at that position. Rows keep a ViewHolder as the row's
 * tag, so the five child views are looked up once per inflated row. A null list gives zero rows.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopClothesDetailsBean;

import java.util.List;

/**
 * 商户中心服装商品详情的用户评价列表：头像、昵称、评分、日期和内容
 */
public class MyShopClothesDetailsCommAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyShopClothesDetailsBean.DataBean.CommentlistBean> mDatas;

    public MyShopClothesDetailsCommAdapter(Context context, List<MyShopClothesDetailsBean.DataBean.CommentlistBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public MyShopClothesDetailsBean.DataBean.CommentlistBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_myshop_clothes_comment);
            holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rb_evaluate = (RatingBar) convertView.findViewById(R.id.rb_evaluate);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every child view is set on each bind, because a recycled row still holds the values of
        // the comment it showed before.
        MyShopClothesDetailsBean.DataBean.CommentlistBean bean = getItem(position);
        // head_portrait is passed for both drawable arguments of loadImage.
        JYHttpRequest.loadImage(holder.img_head, bean.getUimagetitle(), R.mipmap.head_portrait, R.mipmap.head_portrait);
        holder.tv_name.setText(bean.getUserinfonames());
        holder.tv_comment.setText(bean.getContent());
        // 没有评分时显示0星
        String score = bean.getScore();
        holder.rb_evaluate.setRating(UiUtils.isEmpty(score) ? Float.valueOf(score) : 0);
        // 日期只显示年月日
        String createdate = bean.getCreatedate();
        // A value of 10 or more characters is cut to its first 10; for example, a 19-character
        // value keeps characters 0 to 9. A shorter value, or null, is set unchanged.
        if (createdate != null && createdate.length() >= 10) {
            holder.tv_time.setText(createdate.substring(0, 10));
        } else {
            holder.tv_time.setText(createdate);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, so getView can fill a recycled row without calling findViewById
     * again.
     */
    private class ViewHolder {
        private CircleImageView img_head;
        private TextView tv_name;
        private RatingBar rb_evaluate;
        private TextView tv_time;
        private TextView tv_comment;
    }
}
