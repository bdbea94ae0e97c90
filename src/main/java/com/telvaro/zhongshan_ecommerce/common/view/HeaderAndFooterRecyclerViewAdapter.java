/*
 * Wraps a RecyclerView adapter so that header views come before its items and footer views after
 * them. Positions below the header count are headers, the next innerCount positions are inner
 * items shifted by the header count, and the rest are footers. mDataObserver is registered on the
 * inner adapter in the constructor and re-issues each inner notification shifted by the header
 * count. The add methods post their own insert notifications. Header and footer holders wrap the
 * added views directly and are never bound.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：HeaderAndFooterRecyclerViewAdapter
 * 包装RecyclerView原有的Adapter，在列表前后加上头布局和脚布局；
 * 原Adapter的数据变化按头布局的个数平移后转给RecyclerView
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //头、脚的viewType：头为 TYPE_HEADER_VIEW + 下标，脚为 TYPE_FOOTER_VIEW + 下标
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    // Footer types start halfway to Integer.MIN_VALUE, so header i gets MIN_VALUE + i and footer 0
    // gets -1073741824; an inner view type inside either occupied range would be taken for a
    // header or footer in onCreateViewHolder.
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerViewsCountCount = getHeaderViewsCount();
            for (int i = 0; i < itemCount; i++) {
                // A block move is reported one item at a time, e.g. from 2 to 5 with count 2 and 1
                // header sends the moves 3→6 and 4→7.
                notifyItemMoved(fromPosition + headerViewsCountCount + i, toPosition + headerViewsCountCount + i);
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // A new header goes at the end of the header block, so its list index is also its adapter
        // position.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // getItemCount already includes the new footer, so the last position is where it was
        // inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 第一个头布局，没有时为null
     */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    /**
     * 第一个脚布局，没有时为null
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - 1;
        // Example: 10 items in total with 2 footers gives lastPosition 9, so only positions 8 and
        // 9 count as footers.
        return mFooterViews.size() > 0 && position > lastPosition - mFooterViews.size() && position <= lastPosition;
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        int innerCount = mInnerAdapter.getItemCount();
        if (position < headers) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headers + innerCount) {
            return mInnerAdapter.getItemViewType(position - headers);
        } else {
            // The footer type carries the footer's index within the footer list, not its adapter
            // position.
            return TYPE_FOOTER_VIEW + position - headers - innerCount;
        }
    }

    @Override
    public long getItemId(int position) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(position - headers);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are recognised by range and map back to the list index,
        // returning a holder around the stored view itself.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Header and footer holders are skipped because their views are used as added, with
        // nothing to bind.
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwards attach and detach so the inner adapter gets these callbacks even though
        // RecyclerView only knows the wrapper.
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 头、脚布局的ViewHolder：直接持有加入的View
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
