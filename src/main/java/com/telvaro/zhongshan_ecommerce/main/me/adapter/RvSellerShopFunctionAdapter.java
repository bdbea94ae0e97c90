/*
 * Shows the seller's function entries from two parallel arrays, an icon and a label per position.
 * A tap is routed by position alone. 0 opens profile completion, 1 the shop goods screen with shop
 * details, 2 order management, 3 the wallet and 4 message notifications. Other positions do
 * nothing.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyPerfectInformationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderManagementAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MySellerShopBean;

public class RvSellerShopFunctionAdapter extends RecyclerView.Adapter<RvSellerShopFunctionViewHolder> {
    private Context mContext;
    private int[] mIcons;
    private String[] mFunctions;
    /**
     * May be null; it is read only when position 1 is tapped.
     */
    private MySellerShopBean mBean;

    public RvSellerShopFunctionAdapter(Context pContext, int[] pIcons, String[] pFunctions, MySellerShopBean bean) {
        this.mContext = pContext;
        this.mIcons = pIcons;
        this.mFunctions = pFunctions;
        this.mBean = bean;
    }

    @Override
    public int getItemCount() {
        // The row count comes from mIcons alone, so mFunctions must be at least as long or binding
        // throws ArrayIndexOutOfBoundsException.
        return mIcons == null ? 0 : mIcons.length;
    }

    @Override
    public RvSellerShopFunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvSellerShopFunctionViewHolder(UiUtils.inflate(R.layout.rv_item_seller_shop_function));
    }

    @Override
    public void onBindViewHolder(RvSellerShopFunctionViewHolder holder, final int position) {
        int mIcon = mIcons[position];
        String mFunction = mFunctions[position];
        holder.img_store_icon.setImageResource(mIcon);
        holder.tv_store_text.setText(mFunction);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing is fixed to positions, so the arrays must list functions in this same
                // order or taps open the wrong screen.
                if (position == 0) {
                    UiUtils.startActivity(new Intent(mContext, MyPerfectInformationAct.class));
                } else if (position == 2) {
                    UiUtils.startActivity(new Intent(mContext, MyShopOrderManagementAct.class));
                } else if (position == 1) {
                    Intent intent = new Intent(mContext, MyShopGoodsAct.class);
                    Bundle bundle = new Bundle();
                    // With a null bean the goods screen starts with an empty bundle. With a bean,
                    // getShop() must not return null.
                    if (mBean != null) {
                        String shopids = mBean.getShop().getIds();
                        String roottypeflag = mBean.getShop().getRoottypeflag();
                        String shopname = mBean.getShop().getNames();
                        String shopaddress = mBean.getShop().getShopaddress();
                        String mould = mBean.getShop().getMould();
                        // These five keys are what the goods screen reads; renaming one here loses
                        // that value on the other side.
                        bundle.putString("shopids", shopids);
                        bundle.putString("roottypeflag", roottypeflag);
                        bundle.putString("shopname", shopname);
                        bundle.putString("shopaddress", shopaddress);
                        bundle.putString("mould", mould);
                    }
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                } else if (position == 3) {
                    UiUtils.startActivity(new Intent(mContext, MyWalletAct.class));
                } else if (position == 4) {
                    UiUtils.startActivity(new Intent(mContext, HomeMsgNtfAct.class));
                }
            }
        });
    }
}
