/*
 * Shows one list of option labels through a RecyclerView and lets the user pick at most one. The
 * constructor sets MyGridViewLayoutManager, built with 4, on the given RecyclerView. The type
 * field decides which of the two lists supplies items. onBindViewHolder reads the pos and isPos
 * fields to decide which single cell is drawn highlighted. Each click updates those two fields and
 * hands the registered OnClickListener either the chosen text or an empty string when the pick is
 * cleared. It then redraws every cell through notifyDataSetChanged.
 */
package com.telvaro.zhongshan_ecommerce.main.category.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CommodityDetailsSize;
import com.telvaro.zhongshan_ecommerce.main.category.view.MyGridViewLayoutManager;

import java.util.List;

/**
 * Function :颜色和尺寸
 */

public class RvDetailsSelectColorAdapter extends RecyclerView.Adapter<RvDetailsSelectColorViewHolder>{

    private Context mContext;
    private RecyclerView recyclerView;
    private int type;//0是颜色，1是尺寸
    /**
     * Index of the last clicked cell, -1 before any click. It marks the highlighted cell only
     * while isPos is true.
     */
    private int pos=-1;
    /**
     * True while the cell at pos is selected. It turns false after a second tap on that same cell
     * clears the pick, so pos alone does not mean anything is highlighted.
     */
    private boolean isPos;
    /**
     * Only attr1 is read when type is 0 and only attr2 when type is 1, so the unused list may be
     * null.
     */
    private List<CommodityDetailsSize.ConditionsEntity.Attr1Entity> attr1;
    private List<CommodityDetailsSize.ConditionsEntity.Attr2Entity> attr2;

    public RvDetailsSelectColorAdapter(Context mContext, int type, RecyclerView recyclerView,
                                        List<CommodityDetailsSize.ConditionsEntity.Attr1Entity> attr1,
                                        List<CommodityDetailsSize.ConditionsEntity.Attr2Entity> attr2) {
        this.attr1 = attr1;
        this.attr2 = attr2;
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.type = type;
        // Building the adapter also configures the passed RecyclerView, so that view must be
        // non-null.
        MyGridViewLayoutManager manager=new MyGridViewLayoutManager(mContext,4);
        this.recyclerView.setLayoutManager(manager);

    }

    @Override
    public int getItemCount() {
        // Any type other than 0 counts attr2. A null list yields 0 items instead of an exception.
        int count=0;
        if(type==0){
            if(attr1!=null)
            count=attr1.size();
        }else {
            if(attr2!=null)
            count=attr2.size();
        }
        return count;
    }

    @Override
    public RvDetailsSelectColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RvDetailsSelectColorViewHolder holder=new RvDetailsSelectColorViewHolder(UiUtils.inflate(R.layout.rv_details_select_color));
        return holder;
    }




    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RvDetailsSelectColorViewHolder holder, final int position) {

        switch (type){
            case 0:
                CommodityDetailsSize.ConditionsEntity.Attr1Entity attr1Entity = attr1.get(position);
                holder.tv_index.setText(attr1Entity.getAttr1value());
                break;
            case 1:
                CommodityDetailsSize.ConditionsEntity.Attr2Entity attr2Entity = attr2.get(position);
                holder.tv_index.setText(attr2Entity.getAttr1value());
                break;
        }

        // Every branch sets both text colour and background. Holders are recycled, so a cell once
        // drawn white on the main colour would otherwise keep that look at another position.
        if(pos==position){
            if(isPos){
                holder.tv_index.setTextColor(UiUtils.getColor(R.color.white));
                holder.tv_index.setBackground(UiUtils.getDrawable(R.drawable.shape_frame_main_color));
            }else {
                holder.tv_index.setTextColor(UiUtils.getColor(R.color.black));
                holder.tv_index.setBackground(UiUtils.getDrawable(R.drawable.shape_frame_gray));
            }

        }else {
            holder.tv_index.setTextColor(UiUtils.getColor(R.color.black));
            holder.tv_index.setBackground(UiUtils.getDrawable(R.drawable.shape_frame_gray));
        }

        // Example starting from pos -1: tapping cell 2 sets isPos true, reports cell 2's value and
        // sets pos to 2. Tapping cell 2 again sets isPos false and reports an empty string, so the
        // cell redraws gray. A third tap selects and reports it again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a click changes neither pos nor isPos, so no cell
                // becomes highlighted; only the redraw still runs.
                if(onClickListener!=null){
                    if(pos==position){
                        if(isPos){
                            isPos=false;
                            switch (type){
                                case 0:
                                    onClickListener.onClick("",position);
                                    break;
                                case 1:
                                    onClickListener.onClick("",position);
                                    break;
                            }
                        }else {
                            isPos=true;
                            switch (type){
                                case 0:
                                    onClickListener.onClick(attr1.get(position).getAttr1value(),position);
                                    break;
                                case 1:
                                    onClickListener.onClick(attr2.get(position).getAttr1value(),position);
                                    break;
                            }
                        }
                    }else {
                        isPos=true;
                        switch (type){
                            case 0:
                                onClickListener.onClick(attr1.get(position).getAttr1value(),position);
                                break;
                            case 1:
                                onClickListener.onClick(attr2.get(position).getAttr1value(),position);
                                break;
                        }
                    }
                    // pos is written after the branches because they compare it with position to
                    // tell a repeat tap from a tap on a new cell.
                    pos=position;
                }
                notifyDataSetChanged();
            }
        });
    }


    public interface OnClickListener{
        void onClick(String text, int position);
    }

    public OnClickListener onClickListener;

    /**
     * Replaces any earlier listener. Until this is called onClickListener is null and clicks
     * select nothing.
     */
    public void onClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }



}
