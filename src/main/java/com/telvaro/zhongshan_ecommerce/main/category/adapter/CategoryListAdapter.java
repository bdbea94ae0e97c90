/*
 * Binds category products to a RecyclerView in one of two layouts chosen by type: 0 inflates the
 * grid item and shows points only, 1 inflates the list item and shows price and points.
 * setRvLayout and refreshData both redraw all rows after swapping the layout type or data, and
 * tapping a row opens the product details screen with that row's entry.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CategoryList;

import java.util.List;

/**
 * RecyclerView 的 ListView 布局
 * */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListViewHolder> {

    private List<CategoryList.ListEntity> mDatas;
    private Context mContext;
    /**
     * Starts at 0, so a new adapter uses the grid layout until setRvLayout is called.
     */
    private int type;//type=0:积分 type=1:积分/现金

    public CategoryListAdapter(List<CategoryList.ListEntity> mDatas, Context context) {
        this.mDatas = mDatas;
        this.mContext = context;
    }

    public void refreshData(List<CategoryList.ListEntity> mDatas){
        this.mDatas=mDatas;
        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder reads type, so the new layout applies to holders created after this call.
     */
    public void setRvLayout(int type){
        this.type=type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //判断是 积分 0 ，积分/现金 1
        if (type==0) {
            // Any type other than 0 falls to the list layout here, but onBindViewHolder fills no
            // price or points for values other than 0 and 1.
            return new CategoryListViewHolder(UiUtils.inflate(R.layout.rv_category_grid_item));
        }else {
            return new CategoryListViewHolder(UiUtils.inflate(R.layout.rv_category_list_item));
        }
    }

    @Override
    public void onBindViewHolder(CategoryListViewHolder holder, int position) {

        final CategoryList.ListEntity listEntity = mDatas.get(position);
        String imagetitle = listEntity.getImagetitle();
        String names = listEntity.getNames();
        double integral = listEntity.getIntegral();
        String salesvolume = listEntity.getSalesvolume();
        double price = listEntity.getPrice();
        //给控件赋值
        JYHttpRequest.loadImage(holder.img_show_photo, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
        holder.tv_content.setText(names);
        holder.tv_salesvolume.setText("月售"+salesvolume+"件");
        switch (type) {
            case 0:
                // Shows the raw double, e.g. integral 120 shows as "积分120.0".
                holder.tv_integral.setText("积分"+Double.toString(integral));
                break;
            case 1:
                // Price also prints as a plain double, e.g. 9.9 gives "¥9.9" and 10 gives "¥10.0".
                holder.tv_price.setText("¥"+Double.toString(price));
                holder.tv_integral.setText("积分"+Double.toString(integral));
                break;
            default:
                break;
        }
        holder.setIsRecyclable(false);//设置View不能复用

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转积分商品详情页
                Intent intent=new Intent(mContext, IntegralProductDetailsAct.class);
                Bundle bundle=new Bundle();
                bundle.putInt("show_type",1);
                // putSerializable requires CategoryList.ListEntity to stay Serializable for this
                // extra to compile and be delivered.
                bundle.putSerializable("listEntity",listEntity);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
