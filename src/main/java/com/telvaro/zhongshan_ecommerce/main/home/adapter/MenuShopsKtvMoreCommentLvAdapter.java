/*
 * Shows the full comment list of a KTV shop. Each row holds the commenter's name or a mask, a
 * shortened time, the text, a rating, an avatar and a horizontal strip of the comment's photos.
 * The data is one comment object whose data list supplies the rows, and refreshData replaces it.
 * getView fills the shared holder and calls setCommentPhotos, which rebuilds that row's photo
 * strip from scratch.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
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
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.bean.KTVShopComment;

import java.util.List;

public class MenuShopsKtvMoreCommentLvAdapter extends BaseAdapter {

    private Context mContext;
    private KTVShopComment mDatas;

    public MenuShopsKtvMoreCommentLvAdapter(Context context, KTVShopComment datas) {
        mContext = context;
        mDatas = datas;
    }

    public void refreshData(KTVShopComment data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the outer object is null-checked; its data list must be non-null whenever the
        // object is set.
        return mDatas == null ? 0 : mDatas.getData().size();
    }

    @Override
    public KTVShopComment.DataBean getItem(int position) {
        return mDatas.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_menu_ktv_comment);
            viewHolder.icon_head = (CircleImageView) convertView.findViewById(R.id.icon_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.rb_evaluate = (RatingBar) convertView.findViewById(R.id.rb_evaluate);
            viewHolder.ll_photos = (LinearLayout) convertView.findViewById(R.id.ll_photos);
            viewHolder.hl = (HorizontalScrollView) convertView.findViewById(R.id.hl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KTVShopComment.DataBean item = getItem(position);
        String userinfonames = item.getUserinfonames();
        String content = item.getContent();
        String num = item.getNum();
        int score = item.getScore();
        String anonymity = item.getAnonymity();
        String uimagetitle = item.getUimagetitle();
        List<KTVShopComment.DataBean.ImagesBean> images = item.getImages();

        // Photos are rebuilt on every bind because the row may be recycled from a comment with
        // different images.
        setCommentPhotos(images, viewHolder.ll_photos, viewHolder.hl);
        // A time of ten or more characters is cut to its first ten, and an anonymity of exactly
        // "1" shows five asterisks instead of the name.
        viewHolder.tv_time.setText(num.length() >= 10 ? num.substring(0, 10) : num);
        viewHolder.tv_name.setText("1".equals(anonymity) ? "*****" : userinfonames);
        viewHolder.tv_comment.setText(content);
        viewHolder.rb_evaluate.setRating(score);

        Glide.with(mContext).load(uimagetitle).placeholder(R.mipmap.head_portrait).into(viewHolder.icon_head);


        return convertView;
    }

    /**
     * Hides the scroll view when the comment has no images and otherwise adds one new ImageView
     * per image; images must be non-null because size() is read first.
     */
    private void setCommentPhotos(List<KTVShopComment.DataBean.ImagesBean> images, LinearLayout linear, HorizontalScrollView hl) {
        hl.setVisibility(images.size() != 0 ? View.VISIBLE : View.GONE);
        // Clearing first matters because linear belongs to a recycled row; without it, the
        // previous comment's photos would stay and the new ones would be appended after them.
        linear.removeAllViews();
        for (int x = 0; x < images.size(); x++) {
            String url = images.get(x).getUrl();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.getDimens(R.dimen.x120), UiUtils.getDimens(R.dimen.y120));
            // Every image after the first gets a left gap from the x10 dimension, so three photos
            // have two gaps and the first sits flush.
            if (x != 0) {
                lp.leftMargin = UiUtils.getDimens(R.dimen.x10);
            }
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(lp);
            Glide.with(mContext).load(url).placeholder(R.drawable.loading_default).into(img);
            linear.addView(img);
        }

    }

    private class ViewHolder {
        private HorizontalScrollView hl;
        private CircleImageView icon_head;
        private LinearLayout ll_photos;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment;
        private RatingBar rb_evaluate;
    }
}
