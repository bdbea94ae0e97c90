/*
 * Fills a ListView with product reviews. Each row shows the reviewer name or asterisks when
 * anonymous, the date part of the creation time, the text, an avatar, and a horizontally scrolling
 * strip of review photos. Rows reuse convertView through a ViewHolder stored as its tag, so
 * getView sets every field on each bind and rebuilds the photo strip for the row being shown.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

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
import com.telvaro.zhongshan_ecommerce.main.category.bean.DetailsEvaluate;

import java.util.List;

public class LvDetailsEvaluateAdapter extends BaseAdapter {

    private List<DetailsEvaluate.ConditionsEntity> mDatas;
    private Context mContext;

    public LvDetailsEvaluateAdapter(Context context, List<DetailsEvaluate.ConditionsEntity> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    public void refreshData(List<DetailsEvaluate.ConditionsEntity> mDatas){
        this.mDatas=mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so callers must index the
        // data list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= UiUtils.inflate(R.layout.lv_item_details_evaluate);
            holder.tv_evaluate_user=(TextView)convertView.findViewById(R.id.tv_evaluate_user);
            holder.tv_evaluate_time=(TextView)convertView.findViewById(R.id.tv_evaluate_time);
            holder.tv_evaluate_content=(TextView)convertView.findViewById(R.id.tv_evaluate_content);
            holder.img_icon=(CircleImageView)convertView.findViewById(R.id.img_icon);
            holder.linear_photos=(LinearLayout)convertView.findViewById(R.id.linear_photos);
            holder.horizontal=(HorizontalScrollView)convertView.findViewById(R.id.horizontal);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        DetailsEvaluate.ConditionsEntity conditionsEntity = mDatas.get(position);
        String userinfonames = conditionsEntity.getUserinfonames();
        String createdate = conditionsEntity.getCreatedate();
        String content = conditionsEntity.getContent();
        String anonymity = conditionsEntity.getAnonymity();
        String imaget = conditionsEntity.getImaget();
        // An anonymity value of "1" replaces the user name with asterisks; any other value, null
        // included, shows the name.
        holder.tv_evaluate_user.setText("1".equals(anonymity)?"*****":userinfonames);
        // Keeps the first ten characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows as
        // yyyy-MM-dd.
        holder.tv_evaluate_time.setText(createdate.substring(0,10));
        holder.tv_evaluate_content.setText(content);
        JYHttpRequest.loadImage(holder.img_icon, imaget, R.mipmap.head_portrait, R.mipmap.head_portrait);
        //设置评论图片
        setCommentPhotos(conditionsEntity.getCommentimages(),holder.linear_photos,holder.horizontal);
        return convertView;
    }

    /**
     * 添加图片
     **/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCommentPhotos(List<DetailsEvaluate.ConditionsEntity.CommentImagesEntity>images,LinearLayout linearLayout,HorizontalScrollView horizontal) {
        // With no images only the scroll container is hidden; its child views are left in place
        // but not shown.
        if (images==null||images.size()==0){
            horizontal.setVisibility(View.GONE);
        }else {
            // Clears photos left from the review this recycled row showed before, so images never
            // accumulate across binds.
            linearLayout.removeAllViews();
            for (int x=0;x<images.size();x++){
                ImageView img=new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each thumbnail is 50dp square with a left gap from the x5 dimension and 5px
                // padding around the placeholder background.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(UiUtils.dp2px(50),UiUtils.dp2px(50));
                params.leftMargin= UiUtils.getDimens(R.dimen.x5);
                img.setLayoutParams(params);

                img.setBackground(UiUtils.getDrawable(R.drawable.loading_default));
                img.setPadding(5,5,5,5);
                String url=images.get(x).getUrl();

                JYHttpRequest.loadImage(img, url, R.drawable.loading_default, R.drawable.loading_default);
                linearLayout.addView(img);
            }
            // Made visible again because a previous image-less review may have hidden this
            // recycled row's strip.
            horizontal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches the row's views as the convertView tag so findViewById runs once per inflated row.
     */
    class ViewHolder{
        private TextView tv_evaluate_user;
        private TextView tv_evaluate_time;
        private TextView tv_evaluate_content;
        private CircleImageView img_icon;
        private LinearLayout linear_photos;
        private HorizontalScrollView horizontal;
    }
}
