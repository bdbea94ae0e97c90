/*
 * Binds the user's comment records into list rows, each showing a product name and image, the
 * comment text, its date, a star score and a horizontal strip of comment photos. getView inflates
 * the row layout only when no recycled view is given, caches the child views in a ViewHolder
 * stored as the view's tag, then fills them from the record at that position. setCommentPhotos
 * rebuilds the photo strip on every bind. refreshData swaps in a new list and asks the list view
 * to redraw.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyEvaluationBean;

import java.util.List;

public class MyEvaluationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list reference as given; refreshData replaces it rather than merging.
     */
    private List<MyEvaluationBean.MyCommentBean> mBean;

    public MyEvaluationAdapter(Context context, List<MyEvaluationBean.MyCommentBean> mCommentBean) {
        this.mContext = context;
        this.mBean = mCommentBean;
    }

    public void refreshData(List<MyEvaluationBean.MyCommentBean> mComment) {
        this.mBean = mComment;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.my_evaluaion_item);
            holder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop);
            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.rb_rating = (RatingBar) convertView.findViewById(R.id.rb_rating);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.linear_photos = (LinearLayout) convertView.findViewById(R.id.linear_photos);
            holder.horizontal = (HorizontalScrollView) convertView.findViewById(R.id.horizontal);
            // The tag is what lets the else branch recover these same child views when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        List<MyEvaluationBean.MyCommentBean.OrderdetailBean> orderdetail = mBean.get(position).getOrderdetail();//商品详情
        String proname="",imagetitle="";
        String content = mBean.get(position).getContent();

        String createdate = mBean.get(position).getCreatedate();
        int score = mBean.get(position).getScore();
        // The row shows the last order detail's name and image; an empty list leaves them blank
        // for this row.
        for (int i = 0; i <orderdetail.size() ; i++) {
            proname = orderdetail.get(i).getProname();//商品名称
            imagetitle = orderdetail.get(i).getImagetitle();//商品图片
        }
        holder.tv_shopname.setText(proname);
        Glide.with(mContext).load(imagetitle).into(holder.img_shop);//商品图片

        holder.tv_content.setText(content);//评论内容
        // Keeps the first ten characters, which for a value shaped like yyyy-MM-dd HH:mm:ss is the
        // date part; a string shorter than ten characters makes substring throw
        // StringIndexOutOfBoundsException.
        holder.tv_data.setText(createdate.substring(0, 10));//评论日期
        // The integer score becomes the number of filled stars, e.g. 4 fills four.
        holder.rb_rating.setRating(score);

        List<MyEvaluationBean.MyCommentBean.CommentImagesBean> commentimages = mBean.get(position).getCommentimages();
        // Runs on every bind so a recycled row never keeps the previous record's photos on show.
        setCommentPhotos(commentimages,holder.linear_photos,holder.horizontal);

        return convertView;
    }

    /**
     *
     * @param commentimages     评论图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCommentPhotos(List<MyEvaluationBean.MyCommentBean.CommentImagesBean> commentimages, LinearLayout linearPhotos, HorizontalScrollView horizontal) {
        // With no photos the whole scroll strip is hidden; its old child images stay in place but
        // cannot be seen.
        if (commentimages == null || commentimages.size() == 0) {
            horizontal.setVisibility(View.GONE);
            return;
        } else {
            // Clears images left by an earlier record before adding this record's images, so they
            // never pile up.
            linearPhotos.removeAllViews();
            for (int x = 0; x < commentimages.size(); x++) {

                ImageView img_shop = new ImageView(mContext);
                img_shop.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each photo is a 50dp square, converted to pixels, with a left margin taken from
                // a dimension resource.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dp2px(50), UiUtils.dp2px(50));
                params.leftMargin = UiUtils.getDimens(R.dimen.x5);//左外边距
                img_shop.setLayoutParams(params);//设置大小
                // The placeholder drawable shows until the image loads; setBackground needs API
                // 16, which is what the TargetApi annotation covers.
                img_shop.setBackground(UiUtils.getDrawable(R.drawable.loading_default));
                String imgUrl = commentimages.get(x).getUrl();//评论图片
                JYHttpRequest.loadImage(img_shop, imgUrl, R.drawable.loading_default, R.drawable.loading_default);
                linearPhotos.addView(img_shop);
            }
            // Shown again here because an earlier bind of this recycled row may have hidden it.
            horizontal.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Caches one row's child views so binding avoids repeated findViewById calls.
     */
    private class ViewHolder{
        private ImageView img_shop;//商品图片
        private TextView tv_shopname;//商品名称
        private RatingBar rb_rating;//星级评分
        private TextView tv_data;//评价日期
        private TextView tv_content;//评价内容
        private LinearLayout linear_photos;//照片
        private HorizontalScrollView horizontal;//水平的滑动视图
    }
}
