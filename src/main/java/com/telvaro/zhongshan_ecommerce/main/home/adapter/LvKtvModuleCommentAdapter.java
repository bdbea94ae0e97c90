/*
 * Binds up to three KTV product comments into a list, one row per comment with avatar, name, time,
 * text and star rating. The list is passed in at construction and never replaced. getCount caps
 * what the ListView asks for, so getView and getItem only see positions 0 to 2. Rows are recycled
 * through a ViewHolder kept as the view tag.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTVProductDetails;

import java.util.List;

/**
 * 商家模块 --> KTV界面的评论适配器
 */
public class LvKtvModuleCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenuShopsKTVProductDetails.DataEntity.CommentEntity> mDatas;

    public LvKtvModuleCommentAdapter(Context context,List<MenuShopsKTVProductDetails.DataEntity.CommentEntity> datas){
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: 5 comments give 3, 2 give 2, and a null list gives 0, so no
        // row is requested.
        return mDatas == null ? 0 : mDatas.size() > 3 ? 3 : mDatas.size();
    }

    @Override
    public MenuShopsKTVProductDetails.DataEntity.CommentEntity getItem(int position) {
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
            convertView = UiUtils.inflate(R.layout.lv_item_menu_ktv_comment);
            holder.icon_head = (CircleImageView) convertView.findViewById(R.id.icon_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.rb_evaluate = (RatingBar) convertView.findViewById(R.id.rb_evaluate);
            holder.hl = (HorizontalScrollView) convertView.findViewById(R.id.hl);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its looked-up children in the tag, so findViewById runs
            // only once per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }

        // The horizontal scroller in the row layout is hidden for every comment, whether the row
        // is new or recycled.
        holder.hl.setVisibility(View.GONE);

        MenuShopsKTVProductDetails.DataEntity.CommentEntity comment = getItem(position);
        String userinfonames = comment.getUserinfonames();
        String content = comment.getContent();
        String num = comment.getCreatedate();
        int score = comment.getScore();
        // 匿名
        String anonymity = comment.getAnonymity();
        // 用户的头像
        String uimage = comment.getUimagetitle();
        // An anonymity value of exactly "1" masks the name with asterisks; any other value,
        // including null, shows the user name.
        holder.tv_name.setText("1".equals(anonymity) ? "*****" : userinfonames);
        // Keeps at most the first 10 characters of the created value: a 19-character value shows
        // its first 10, and an 8-character value is shown whole.
        holder.tv_time.setText(num.length() >= 10 ? num.substring(0, 10) : num);
        // Glide shows the head_portrait placeholder while the avatar loads.
        Glide.with(mContext).load(uimage).placeholder(R.mipmap.head_portrait).into(holder.icon_head);
        holder.tv_comment.setText(content);
        holder.rb_evaluate.setRating(score);
        return convertView;
    }

    private class ViewHolder{
        private CircleImageView icon_head;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment;
        private HorizontalScrollView hl;
        private RatingBar rb_evaluate;
    }

}
