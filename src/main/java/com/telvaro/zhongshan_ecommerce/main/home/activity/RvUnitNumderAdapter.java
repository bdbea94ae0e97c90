/*
 * Adapts a list of strings to a RecyclerView. Each row is inflated from
 * rv_item_shop_tenement_unit_numder and wrapped in RvUnitNumderViewHodler. onBindViewHolder writes
 * nothing into the row, so each row shows its layout as inflated.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.List;

public class RvUnitNumderAdapter extends RecyclerView.Adapter<RvUnitNumderViewHodler> {
    private Context mContext;
    private List<String> mDatas;
    private int mSelected;

    public RvUnitNumderAdapter(Context context, List<String> datas, int selected) {
        mContext = context;
        mDatas = datas;
        mSelected = selected;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public RvUnitNumderViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = UiUtils.inflate(R.layout.rv_item_shop_tenement_unit_numder);
        RvUnitNumderViewHodler hodler=new RvUnitNumderViewHodler(inflate);
        return hodler;
    }

    @Override
    public void onBindViewHolder(RvUnitNumderViewHodler holder, int position) {

    }
}
