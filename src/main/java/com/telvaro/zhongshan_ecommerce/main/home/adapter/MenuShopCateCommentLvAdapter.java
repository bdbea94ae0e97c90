/*
 * Lists shop reviews in a ListView. getView binds each review's avatar, author name, text, star
 * score and time. setCommentPhotos then fills a horizontal strip with one 50dp image per attached
 * photo, or hides the strip when there are none. The data lives in mCateComment; refreshData swaps
 * in new data, which is read on the next getCount and getView calls.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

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

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateComment;

import java.util.List;

public class MenuShopCateCommentLvAdapter extends BaseAdapter {

    private Context mContext;
    private MenuShopCateComment mCateComment;

    private class ViewHolder {
        private CircleImageView img_head;
        private TextView tv_name;
        private TextView tv_time;
        private RatingBar rb_evaluate;
        private TextView tv_comment;
        private LinearLayout linear_photos;
        private HorizontalScrollView horizontal;
    }

    public MenuShopCateCommentLvAdapter(Context context, MenuShopCateComment cateComment) {
        mContext = context;
        mCateComment = cateComment;
    }

    public void refreshData(MenuShopCateComment cateComment) {
        mCateComment = cateComment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mCateComment.getList() == null ? 0 : mCateComment.getList().size();
    }

    @Override
    public MenuShopCateComment.ListEntity getItem(int position) {
        return mCateComment.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {//1、判断convertView是否为null
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_menu_shop_cate_comment);
            viewHolder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.rb_evaluate = (RatingBar) convertView.findViewById(R.id.rb_evaluate);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.linear_photos = (LinearLayout) convertView.findViewById(R.id.linear_photos);
            viewHolder.horizontal = (HorizontalScrollView) convertView.findViewById(R.id.horizontal);
            convertView.setTag(viewHolder);
        } else {//2、如果-----不为null
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //给View添加数据
        MenuShopCateComment.ListEntity listEntity = getItem(position);
        String userinfonames = listEntity.getUserinfonames();
        String content = listEntity.getContent();
        String num = listEntity.getNum();
        int score = listEntity.getScore();
        String uimagetitle = listEntity.getUimagetitle();

        List<MenuShopCateComment.ListEntity.ImagesEntity> images = listEntity.getImages();
        JYHttpRequest.loadImage(viewHolder.img_head, uimagetitle, R.drawable.loading_default, R.drawable.loading_default);
        viewHolder.tv_name.setText(userinfonames);
        viewHolder.tv_comment.setText(content);
        // The integer score is used directly as the number of filled stars.
        viewHolder.rb_evaluate.setRating(score);
        // num must not be null. A value of ten or more characters is cut to its first ten, so a
        // 19-character value shows only characters 0 to 9; shorter values are shown whole.
        if (num.length() >= 10) {
            viewHolder.tv_time.setText(num.substring(0, 10));
        } else {
            viewHolder.tv_time.setText(num);
        }

        //给评论图片动态添加
        setCommentPhotos(images, viewHolder.linear_photos,viewHolder.horizontal);
        return convertView;
    }

    /**
     * 给评论图片动态添加
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCommentPhotos(List<MenuShopCateComment.ListEntity.ImagesEntity> images, LinearLayout linearLayout, HorizontalScrollView horizontal) {
        // A null or empty photo list hides the whole scroll strip.
        if(images == null || images.size() == 0){
            horizontal.setVisibility(View.GONE);
        }else {
            // A recycled row still holds the image views of the review it showed before. They are
            // removed first so photos don't pile up across rebinds.
            linearLayout.removeAllViews();
            for (int x = 0; x < images.size(); x++) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each thumbnail is 50dp square with a left margin from the x5 dimension. Three
                // photos give three 50dp squares side by side, each preceded by that margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dp2px(50),UiUtils.dp2px(50));
                layoutParams.leftMargin = UiUtils.getDimens(R.dimen.x5);
                img.setLayoutParams(layoutParams);
                // loading_default also serves as the background, the placeholder and the error
                // image for loadImage.
                img.setBackground(UiUtils.getDrawable(R.drawable.loading_default));
                String url = images.get(x).getUrl();
                JYHttpRequest.loadImage(img,url,R.drawable.loading_default,R.drawable.loading_default);
                linearLayout.addView(img);
            }
            // The strip is made visible again because a recycled row may have had it hidden by an
            // earlier review without photos.
            horizontal.setVisibility(View.VISIBLE);
        }
    }
}
