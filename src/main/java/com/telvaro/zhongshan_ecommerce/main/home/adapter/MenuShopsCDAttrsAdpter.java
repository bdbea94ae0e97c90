/*
 * Shows one list of product spec values as tappable cells in a four-column grid and reports the
 * picked value to a listener. The type passed in chooses the list: 0 uses attr1 and any other
 * value uses attr2 for the count, while bind and click handle types 0 and 1. The constructor
 * installs the grid layout on the given RecyclerView. Selection lives in two fields shared by bind
 * and click: pos is the last clicked index and isPos says whether that cell is currently chosen.
 * Each click updates them and then redraws every cell so only that one is highlighted.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.view.MyGridViewLayoutManager;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDProductSpecBean;

import java.util.List;

/**
 * Describe:商品详情，显示规格的的适配器
 */
public class MenuShopsCDAttrsAdpter extends RecyclerView.Adapter<ShopsSelectColorViewHolder>{
    private Context mContext;//上下文

    private List<MenuShopCDProductSpecBean.ConditionsBean.Attr1Bean> attr1;
    private List<MenuShopCDProductSpecBean.ConditionsBean.Attr2Bean> attr2;
    /**
     * Last clicked index; it is -1 until the first click, so no cell starts highlighted.
     */
    private int pos = -1;
    private RecyclerView recyclerView;

    public OnClickListener onClickListener;

    /**
     * Whether the cell at pos is currently chosen; a second click on the same cell turns it off.
     */
    private boolean isPos;
    private int type;

    public void onClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MenuShopsCDAttrsAdpter(Context context, int type, RecyclerView recyclerView,
                                  List<MenuShopCDProductSpecBean.ConditionsBean.Attr1Bean> attr1,
                                  List<MenuShopCDProductSpecBean.ConditionsBean.Attr2Bean> attr2){
        this.attr1 = attr1;
        this.attr2 = attr2;
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.type = type;

        // Constructing the adapter replaces the RecyclerView's layout manager with a 4-span grid.
        MyGridViewLayoutManager manager = new MyGridViewLayoutManager(context, 4);
        this.recyclerView.setLayoutManager(manager);
    }
    @Override
    public int getItemCount() {
        return type == 0 ? (attr1 != null ? attr1.size() : 0) : (attr2 != null ? attr2.size() : 0);
    }

    @Override
    public ShopsSelectColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShopsSelectColorViewHolder holder = new ShopsSelectColorViewHolder(UiUtils.inflate(R.layout.rv_details_select_color));
        return holder;
    }

    /**
     * setBackground(Drawable) needs API 16, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ShopsSelectColorViewHolder holder, final int position) {

        switch (type){
            case 0:
                MenuShopCDProductSpecBean.ConditionsBean.Attr1Bean attr1Entity = attr1.get(position);
                holder.tv_index.setText(attr1Entity.getAttr1value());
                break;
            case 1:
                MenuShopCDProductSpecBean.ConditionsBean.Attr2Bean attr2Entity = attr2.get(position);
                holder.tv_index.setText(attr2Entity.getAttr1value());
                break;
        }

        // Both branches set text color and background because holders are recycled; without the
        // unselected paint a reused cell would keep the highlighted frame.
        if (pos == position) {
            if (isPos) {
                holder.tv_index.setTextColor(UiUtils.getColor(R.color.white));
                holder.tv_index.setBackground(UiUtils.getDrawable(R.drawable.shape_frame_main_color));
            } else {
                holder.tv_index.setTextColor(UiUtils.getColor(R.color.black));
                holder.tv_index.setBackground(UiUtils.getDrawable(R.drawable.shape_frame_gray));
            }
        } else {
            holder.tv_index.setTextColor(UiUtils.getColor(R.color.black));
            holder.tv_index.setBackground(UiUtils.getDrawable(R.drawable.shape_frame_gray));
        }
        // Example: a first click on cell 2 with pos at -1 sets isPos, sends item 2's value and
        // sets pos to 2. A second click sends an empty string, clearing the choice, and a third
        // sends the value again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    if (pos == position){
                        if (isPos) {
                            isPos = false;
                            switch (type){
                                case 0:
                                    onClickListener.onClick("", position);
                                    break;
                                case 1:
                                    onClickListener.onClick("", position);
                                    break;
                            }
                        } else {
                            isPos = true;
                            switch (type){
                                case 0:
                                    onClickListener.onClick(attr1.get(position).getAttr1value(), position);
                                    break;
                                case 1:
                                    onClickListener.onClick(attr2.get(position).getAttr1value(), position);
                                    break;
                            }
                        }
                    } else {
                        isPos = true;
                        switch (type){
                            case 0:
                                onClickListener.onClick(attr1.get(position).getAttr1value(), position);
                                break;
                            case 1:
                                onClickListener.onClick(attr2.get(position).getAttr1value(), position);
                                break;
                        }
                    }
                    pos = position;
                }
                // This runs even with no listener set; in that case pos and isPos stay unchanged,
                // so the redraw shows the same selection.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnClickListener {
        void onClick(String str, int position);
    }
}
