/*
 * Shows a KTV shop's user comments in a list, either all of them or only the first three, as set
 * once by the constructor flag. Each row shows the commenter's name or a mask, the first ten
 * characters of the comment time, an avatar loaded through Glide, the comment text and a star
 * rating. The photo strip in the row layout is hidden on every bind here.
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
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTV;

import java.util.List;

public class MenuShopsKtvCommentLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuShopsKTV.DataBean.CommentBean> mDatas;
    private boolean mIsVisAll;

    public MenuShopsKtvCommentLvAdapter(Context context, List<MenuShopsKTV.DataBean.CommentBean> datas, boolean isVisAll) {
        mContext = context;
        mDatas = datas;
        mIsVisAll=isVisAll;
    }

    @Override
    public int getCount() {
        // With the flag off, the count is capped at three: seven comments give three rows, and two
        // give two.
        if (mIsVisAll){
            return mDatas == null ? 0 : mDatas.size();
        }else{
            return mDatas == null ? 0 : mDatas.size() > 3 ? 3 : mDatas.size();
        }

    }

    @Override
    public MenuShopsKTV.DataBean.CommentBean getItem(int position) {
        return mDatas.get(position);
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
            viewHolder.hl = (HorizontalScrollView) convertView.findViewById(R.id.hl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row layout includes a horizontal photo strip; this adapter hides it on every bind,
        // so recycled rows never show photos.
        viewHolder.hl.setVisibility(View.GONE);
        MenuShopsKTV.DataBean.CommentBean item = getItem(position);
        String userinfonames = item.getUserinfonames();
        String content = item.getContent();
        String num = item.getNum();
        int score = item.getScore();
        String anonymity = item.getAnonymity();
        String uimage = item.getUimage();
        // An anonymity value of exactly "1" masks the name with five asterisks; any other value,
        // null included, shows the real name.
        viewHolder.tv_name.setText("1".equals(anonymity) ? "*****" : userinfonames);
        // The time text is cut to its first ten characters, so a 19-character string keeps only
        // its leading ten; num must be non-null.
        viewHolder.tv_time.setText(num.length() >= 10 ? num.substring(0, 10) : num);
        Glide.with(mContext).load(uimage).placeholder(R.mipmap.head_portrait).into(viewHolder.icon_head);
        viewHolder.tv_comment.setText(content);
        viewHolder.rb_evaluate.setRating(score);
        return convertView;
    }

    /**
     * Holds the row's child views for reuse; hl is the photo strip that getView hides.
     */
    private class ViewHolder {
        private HorizontalScrollView hl;
        private CircleImageView icon_head;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment;
        private RatingBar rb_evaluate;
    }

}
