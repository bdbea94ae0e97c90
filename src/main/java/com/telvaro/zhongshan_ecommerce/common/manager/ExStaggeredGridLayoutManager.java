/*
 * Lets a staggered grid follow a GridLayoutManager.SpanSizeLookup, so any position with a span
 * size above 1 takes the full row. Before and after each layout pass, the attached children's
 * full-span flags are synced with the lookup. If the sync after the pass changes any flag, span
 * assignments are reset and another layout is posted. Newly bound headers or footers then take the
 * full row on the next pass.
 */
package com.telvaro.zhongshan_ecommerce.common.manager;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 支持 SpanSizeLookup 的 StaggeredGridLayoutManager: spanSize 大于1的位置(头部、底部)占满整行
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    /**
     * Posted with postOnAnimation so the extra layout runs on a later frame, after the current
     * pass has finished.
     */
    private final Runnable relayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Applies flags to children already attached before this pass measures them.
        updateFullSpan();
        super.onLayoutChildren(recycler, state);
        // 新加入的头部/底部在下一次布局时才按整行排列
        if (updateFullSpan()) {
            invalidateSpanAssignments();
            postOnAnimation(relayout);
        }
    }

    /** 按 SpanSizeLookup 设置已显示的子View是否占满整行, 有改变时返回 true */
    private boolean updateFullSpan() {
        if (mSpanSizeLookup == null) {
            return false;
        }
        boolean changed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            // Views being removed can have no adapter position; they are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only the span size decides: a lookup returning 2 for a header marks it full-span,
            // and 1 leaves it in one column.
            boolean fullSpan = mSpanSizeLookup.getSpanSize(position) > 1;
            if (lp.isFullSpan() != fullSpan) {
                lp.setFullSpan(fullSpan);
                changed = true;
            }
        }
        return changed;
    }
}
