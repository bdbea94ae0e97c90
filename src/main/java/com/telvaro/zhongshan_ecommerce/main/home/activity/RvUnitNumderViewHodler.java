/*
 * RecyclerView holder that wraps only the inflated row view for RvUnitNumderAdapter.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RvUnitNumderViewHodler extends RecyclerView.ViewHolder {

    public RvUnitNumderViewHodler(View itemView) {
        super(itemView);
    }
}
