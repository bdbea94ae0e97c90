/*
 * Extends GridView so that header and footer views take whole rows above and below the data cells.
 * Each added view is wrapped in a FullWidthLayout, which measures to the grid's full content
 * width. HeaderFooterAdapter lays out the cells in order: header rows, the inner adapter's items,
 * invisible padding cells that complete the last data row, then footer rows. A header or footer
 * owns the first cell of its row, and PlaceholderView fills the rest of that row. The column count
 * is cached in mColumnsUsed by getCount and reused by the other adapter methods, and onMeasure
 * re-notifies the adapter when measuring changes the column count.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：GridViewWithHeaderAndFooter
 * 可以添加头布局和脚布局的GridView：每个头/脚占满一整行。
 * 条目点击回调中的position是数据的下标（不含头布局），点在头、脚或补位格上不回调。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holds the FullWidthLayout wrappers, not the views passed to addHeaderView; the adapter
     * returns these wrappers as cells.
     */
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;
    private HeaderFooterAdapter mAdapter;
    /**
     * Column count that the current cell layout was built for, refreshed only in getCount; with 3
     * columns and 2 headers the headers occupy 6 cells.
     */
    private int mColumnsUsed = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        // Before setAdapter there is no wrapper to notify, but the view is still counted later
        // because the adapter reads this outer list directly.
        mHeaderViews.add(wrapFullWidth(v));
        notifyWrapper();
    }

    public void addFooterView(View v) {
        mFooterViews.add(wrapFullWidth(v));
        notifyWrapper();
    }

    private View wrapFullWidth(View v) {
        FullWidthLayout layout = new FullWidthLayout(getContext());
        // Width is always forced to MATCH_PARENT; height keeps the view's own layout param, or
        // WRAP_CONTENT when it has none.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        layout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        return layout;
    }

    private void notifyWrapper() {
        if (mAdapter != null) {
            mAdapter.notifyChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its inner adapter so that adapter's changes stop
        // reaching a wrapper the grid no longer uses.
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter == null) {
                    return;
                }
                // Converts the grid position to a data index, e.g. 3 columns and 1 header turn
                // grid position 5 into data 2; header, padding and footer cells fall outside the
                // range and are dropped.
                int dataPosition = position - mAdapter.headerCells();
                if (dataPosition >= 0 && dataPosition < mAdapter.mInner.getCount()) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    /**
     * GridView can report zero or a negative count before auto_fit is measured; clamping to 1
     * keeps the % and / in the adapter from dividing by zero.
     */
    private int columns() {
        int num = getNumColumns();
        return num > 0 ? num : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列数（auto_fit时测量后才确定）变了，格子数也要跟着变
        if (mAdapter != null && columns() != mColumnsUsed) {
            // Notifying makes GridView query getCount again, which stores the new column count;
            // the second measure then runs with the matching cell count.
            mAdapter.notifyChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 头/脚的容器：宽度按整个GridView的内容宽度测量，铺满一行
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the whole grid's width minus its horizontal padding, not one column's width,
            // e.g. 1080 px with 16 px padding each side gives exactly 1048 px.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // While the grid has no measured width yet, the spec GridView passed is used
            // unchanged.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 头/脚所在行的其余格子，以及补满最后一行数据的空格：不显示，高度与左边相邻的格子相同，
     * 因为GridView按一行最后一个格子的底边排下一行
     */
    private static class PlaceholderView extends View {

        PlaceholderView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A placeholder that is the grid's first attached child has no neighbour to copy, so
            // it measures 0 high; its width always comes from the spec.
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * 格子排列：头（每个占一行）、数据、补满最后一行的空格、脚（每个占一行）
     */
    private class HeaderFooterAdapter implements WrapperListAdapter {

        private final ListAdapter mInner;
        private final DataSetObservable mObservable = new DataSetObservable();
        /**
         * Re-broadcasts the inner adapter's change and invalidate events to the observers
         * registered on this wrapper, which is how the GridView hears about data changes.
         */
        private final DataSetObserver mInnerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                mObservable.notifyChanged();
            }

            @Override
            public void onInvalidated() {
                mObservable.notifyInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter inner) {
            mInner = inner;
            mInner.registerDataSetObserver(mInnerObserver);
        }

        void release() {
            mInner.unregisterDataSetObserver(mInnerObserver);
        }

        void notifyChanged() {
            mObservable.notifyChanged();
        }

        int headerCells() {
            // Relies on mColumnsUsed from the last getCount call rather than reading the current
            // column count.
            return mHeaderViews.size() * mColumnsUsed;
        }

        private int paddingCells() {
            // Cells needed to finish the last data row, e.g. 7 items in 3 columns leave rest 1 and
            // need 2 padding cells; 6 items need none.
            int rest = mInner.getCount() % mColumnsUsed;
            return rest == 0 ? 0 : mColumnsUsed - rest;
        }

        @Override
        public int getCount() {
            // This is the only place the cached column count changes; the other methods assume
            // getCount has run since the last column change.
            mColumnsUsed = columns();
            // Example: 2 headers, 7 items, 3 columns and 1 footer give 6 + 7 + 2 + 3 = 18 cells.
            return headerCells() + mInner.getCount() + paddingCells() + mFooterViews.size() * mColumnsUsed;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cols = mColumnsUsed;
            int headers = headerCells();
            if (position < headers) {
                // The first cell of each header row returns that header's wrapper, e.g. with 3
                // columns position 3 is header 1 and positions 4 and 5 are new placeholders.
                return position % cols == 0 ? mHeaderViews.get(position / cols) : new PlaceholderView(getContext());
            }
            int data = position - headers;
            int count = mInner.getCount();
            if (data < count) {
                // Data cells pass convertView through, since their view types are the inner
                // adapter's own and GridView recycles views by type.
                return mInner.getView(data, convertView, parent);
            }
            int after = data - count;
            int padding = paddingCells();
            if (after < padding) {
                return new PlaceholderView(getContext());
            }
            int footerCell = after - padding;
            // Continuing the 18-cell example, position 15 gives data 9, after 2 and footerCell 0,
            // which is footer 0; positions 16 and 17 are placeholders.
            return footerCell % cols == 0 ? mFooterViews.get(footerCell / cols) : new PlaceholderView(getContext());
        }

        private boolean isData(int position) {
            int data = position - headerCells();
            return data >= 0 && data < mInner.getCount();
        }

        //头/脚的容器按ListView头布局的方式处理（类型-2，不回收也不丢弃），补位格不回收
        @Override
        public int getItemViewType(int position) {
            if (isData(position)) {
                return mInner.getItemViewType(position - headerCells());
            }
            // Positions that are neither data nor a header or footer's first cell are
            // placeholders, which get ITEM_VIEW_TYPE_IGNORE and are never recycled.
            return isFixedView(position) ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        private boolean isFixedView(int position) {
            int headers = headerCells();
            if (position < headers) {
                return position % mColumnsUsed == 0;
            }
            // Negative for data and padding positions, which the >= 0 check rejects.
            int footerCell = position - headers - mInner.getCount() - paddingCells();
            return footerCell >= 0 && footerCell % mColumnsUsed == 0;
        }

        @Override
        public int getViewTypeCount() {
            // Reports only the inner adapter's types; the special header/footer and ignore types
            // are negative and are not counted.
            return mInner.getViewTypeCount();
        }

        @Override
        public Object getItem(int position) {
            return isData(position) ? mInner.getItem(position - headerCells()) : null;
        }

        @Override
        public long getItemId(int position) {
            return isData(position) ? mInner.getItemId(position - headerCells()) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            return isData(position) && mInner.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and placeholder cells are disabled, so GridView must ask isEnabled
            // for each position.
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            // Reports empty only when there are no items, no headers and no footers.
            return mInner.isEmpty() && mHeaderViews.isEmpty() && mFooterViews.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mInner;
        }
    }
}
