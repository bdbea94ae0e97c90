/*
 * Fills a ListView with product review rows: reviewer name, date, text, round avatar and a
 * horizontal strip of review photos. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, and rebinds the cached views on reuse. refreshData swaps in a new list
 * and redraws; a null list shows no rows.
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
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDProContentBean;

import java.util.List;

public class MenuShopsCDStoreCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenuShopCDProContentBean.ListBean> mDatas;

    public MenuShopsCDStoreCommentAdapter(Context mContext, List<MenuShopCDProContentBean.ListBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }
    public void refreshData(List<MenuShopCDProContentBean.ListBean> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read mDatas directly in getView; this method returns no item, and getItemId returns
        // 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a fresh row; a recycled row already holds its ViewHolder
        // tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.lv_item_details_evaluate);
            holder.tv_evaluate_user = (TextView) convertView.findViewById(R.id.tv_evaluate_user);
            holder.tv_evaluate_time = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
            holder.tv_evaluate_content = (TextView) convertView.findViewById(R.id.tv_evaluate_content);
            holder.img_icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
            holder.linear_photos = (LinearLayout) convertView.findViewById(R.id.linear_photos);
            holder.horizontal = (HorizontalScrollView) convertView.findViewById(R.id.horizontal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuShopCDProContentBean.ListBean conditionsEntity = mDatas.get(position);
        // An anonymity flag of "1" replaces the name with five asterisks; any other value shows
        // getUserinfonames.
        String userinfonames = conditionsEntity.getAnonymity().equals("1") ? "*****" : conditionsEntity.getUserinfonames();
        String createdate = conditionsEntity.getNum();
        String content = conditionsEntity.getContent();
        String uimagetitle = conditionsEntity.getUimagetitle();
        holder.tv_evaluate_user.setText(userinfonames);
        // Shows only the first ten characters of getNum; the value must be at least ten characters
        // long or substring throws.
        holder.tv_evaluate_time.setText(createdate.substring(0,10));
        holder.tv_evaluate_content.setText(content);

        // The head_portrait image serves as both the placeholder and the error image for the
        // avatar.
        JYHttpRequest.loadImage(holder.img_icon, uimagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);

        //添加图片
        setCommentPhotos(conditionsEntity.getCommentimages(),holder.linear_photos,holder.horizontal);

        return convertView;
    }

    /**
     * Needed for setBackground(Drawable), which requires API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCommentPhotos( List<MenuShopCDProContentBean.ListBean.CommentImagesEntity> images,LinearLayout linearLayout,HorizontalScrollView horizontal) {
        //判断集合是否有数据
        if (images != null && images.size() != 0){
            //删除已经添加的，不然会重复添加
            linearLayout. removeAllViews();
            // Each photo gets a new 50dp square ImageView with an x5 left margin, 5px padding and
            // the loading image as background, so the strip scrolls sideways when the photos are
            // wider than the row.
            for (int x = 0; x < images.size(); x++) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dp2px(50),UiUtils.dp2px(50));
                params.leftMargin = UiUtils.getDimens(R.dimen.x5);
                img.setLayoutParams(params);
                img.setBackground(UiUtils.getDrawable(R.drawable.loading_default));
                img.setPadding(5,5,5,5);

                String url = images.get(x).getUrl();
                JYHttpRequest.loadImage(img,url, R.drawable.loading_default, R.drawable.loading_default);
                linearLayout.addView(img);
            }
            horizontal.setVisibility(View.VISIBLE);
        } else {
            // With no photos the old thumbnails are left in the layout, but the whole strip is
            // hidden, so a recycled row shows none of them.
            horizontal.setVisibility(View.GONE);
        }

    }

    class ViewHolder{
        private TextView tv_evaluate_user;
        private TextView tv_evaluate_time;
        private TextView tv_evaluate_content;
        private CircleImageView img_icon;
        private LinearLayout linear_photos;
        private HorizontalScrollView horizontal;
    }
}
