/*
 * Lists filter conditions in a vertical list and keeps at most one checked after any click. The
 * constructor marks the rows whose name equals the current filtrate's name. A per-position map
 * holds the checked state, and onBindViewHolder draws a check icon or a transparent image from it.
 * A click rewrites the map, tells OnSelectConditionListener the new choice and redraws all rows.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.bean.Filtrate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RvPopupWindowFiltrateAdapter extends RecyclerView.Adapter<RvPopupWindowFiltrate> {

    private Context mContext;
    private List<Filtrate> mDatas;
    private RecyclerView rv;
    /**
     * Maps each row index to whether it is checked. After a click exactly one or no value is true.
     */
    private Map<Integer, Boolean> mIsSelects;
    private Filtrate filtrate;

    public RvPopupWindowFiltrateAdapter(Context mContext, List<Filtrate> mDatas, RecyclerView rv,Filtrate filtrate) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.rv = rv;
        this.filtrate=filtrate;

        mIsSelects = new HashMap<Integer, Boolean>();

        // mDatas, filtrate and every item name must be non-null here, since size(), getName() and
        // equals are called on them. Example: names A, B, C with current name B give {0:false,
        // 1:true, 2:false}.
        for(int x=0;x<mDatas.size();x++){
            String name = mDatas.get(x).getName();
            if(name.equals(filtrate.getName())){
                mIsSelects.put(x,true);
            }else {
                mIsSelects.put(x,false);
            }
        }

        rv.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }

    @Override
    public RvPopupWindowFiltrate onCreateViewHolder(ViewGroup parent, int viewType) {
        RvPopupWindowFiltrate holder=new RvPopupWindowFiltrate(UiUtils.inflate(R.layout.popupwindow_rv_item_filtrate_condition));
        return holder;
    }



    @Override
    public void onBindViewHolder(final RvPopupWindowFiltrate holder, final int position) {
        Filtrate filtrate = mDatas.get(position);
        final String name = filtrate.getName();
        // Every bound position must already have a map entry from the constructor, because the map
        // is never extended when mDatas grows.
        final Boolean aBoolean = mIsSelects.get(position);
        holder.tv_condition.setText(name);


        if(aBoolean){
            holder.img_check.setImageResource(R.mipmap.icon_check_select_yes);
        }else {
            holder.img_check.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old state is read before the loop clears every row. A tap on the checked row
                // therefore unchecks it, and a tap on any other row moves the check there.
                // Example: with B checked, tapping B leaves no row checked and reports a new empty
                // Filtrate. Tapping C checks only C and reports C's item.
                Boolean wasSelected = mIsSelects.get(position);
                for(int x=0;x<mDatas.size();x++){
                    mIsSelects.put(x,false);
                }

                if(wasSelected){
                    mIsSelects.put(position, false);

                    if(onSelectConditionListener!=null){
                        Filtrate f=new Filtrate();
                        onSelectConditionListener.onConditionClick(f);
                    }

                }else {
                    mIsSelects.put(position, true);
                    if(onSelectConditionListener!=null){
                        Filtrate filtrate = mDatas.get(position);
                        onSelectConditionListener.onConditionClick(filtrate);
                    }
                }

                // Every row is redrawn because the previously checked row changes too, not just
                // the tapped one.
                notifyDataSetChanged();
            }
        });

    }

    public interface OnSelectConditionListener{
        void onConditionClick(Filtrate filtrate);
    }

    private OnSelectConditionListener onSelectConditionListener;

    public void setOnSelectConditionListener(OnSelectConditionListener onSelectConditionListener){
        this.onSelectConditionListener=onSelectConditionListener;
    }


}
