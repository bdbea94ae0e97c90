/*
 * Wraps each row of a load-more list in a SwipeMenuLayout that a leftward drag slides open to
 * reveal buttons built by a SwipeMenuCreator. setAdapter wraps the caller's adapter in
 * SwipeMenuAdapter, which reuses or builds the row layout, rebuilds its menu when the creator
 * changed and snaps it shut on every bind. Touch handling runs through onDown and checkSwipeStart,
 * which share mTouchState, mTouchView and mOpenView. A down outside the open menu closes it and
 * swallows the gesture, a mostly horizontal drag past the touch slop moves the row, and release
 * opens or closes it.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.telvaro.zhongshan_ecommerce.common.adapter.BaseSwipListAdapter;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenu;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenuItem;
import com.telvaro.zhongshan_ecommerce.common.interfaces.SwipeMenuCreator;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;

import java.util.List;

/**
 * 类：SwipeMenuListView
 * 列表项可向左滑出菜单（菜单由SwipeMenuCreator创建），并带上拉加载更多的脚布局
 */
public class SwipeMenuListView extends LoadMoreListView {

    /**
     * Gesture states: NONE until the move is classified, X while a row is dragged sideways, Y once
     * vertical movement passes the slop so the list scrolls, CLOSING for a gesture whose down
     * closed an open menu.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    private static final int TOUCH_STATE_CLOSING = 3;


    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * Pixels a finger must move before a drag counts as horizontal or vertical; read from
     * ViewConfiguration in init.
     */
    private int mTouchSlop;
    /**
     * Down time of the last gesture onDown processed; -1 before any.
     */
    private long mDownTime = -1;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    /**
     * Menu offset of the touched row at the down, so dragging an already open row continues from
     * its open position instead of from zero.
     */
    private int mStartOffset;
    /**
     * Row under the current gesture, or null when the down hit a view the wrapping adapter did not
     * produce, or no row at all.
     */
    private SwipeMenuLayout mTouchView;
    /**
     * Row whose menu was last opened by a release; cleared when that row closes or is rebound, so
     * it never tracks a recycled row.
     */
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 每一行都包在SwipeMenuLayout里；菜单点击回调里的position是数据的下标（不含头布局）
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the old adapter go away, so the open-row reference is dropped with them.
        mOpenView = null;
        // A null adapter is passed on as null rather than wrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * Takes effect per row at its next bind, when SwipeMenuAdapter sees the creator differs from
     * the one the row was built with.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    //********************************* 加载更多 *********************************

    /** 加载更多的回调 (脚布局与加载状态见 LoadMoreListView) */
    public void setOnLoadMore(OnLoadMoreListener onLoadMoreListener) {
        setOnLoadMoreListener(onLoadMoreListener);
    }

    //********************************* 侧滑 *********************************

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The down is recorded here too because a child may consume it, in which case onTouchEvent
        // never sees it.
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // Intercepting a closing down keeps the touched child from getting a press or click;
            // the rest of the gesture then goes to onTouchEvent.
            if (mTouchState == TOUCH_STATE_CLOSING) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_NONE && checkSwipeStart(ev)) {
            // A horizontal swipe found while a child holds the gesture steals it; the child gets
            // ACTION_CANCEL and later moves arrive in onTouchEvent already in state X.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reached when no child consumed the down, so the list handles the gesture itself.
            onDown(ev);
        }
        if (mTouchState == TOUCH_STATE_CLOSING) {
            // 这次触摸只用来收起已打开的菜单
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        // Covers gestures that reached the list directly; once detection succeeds, this same move
        // falls into the state X block below.
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_NONE && checkSwipeStart(ev)) {
            // 取消列表自己的按下状态
            MotionEvent cancel = MotionEvent.obtain(ev);
            // A copy is used so the real event keeps its MOVE action for the drag step below; it
            // is recycled because obtain took it from the event pool.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mTouchState == TOUCH_STATE_X) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Dragging left raises the offset: from 0 with the down at x=600, a move to x=450
                // gives 150, which setMenuOffset clamps between 0 and the menu width.
                mTouchView.setMenuOffset(mStartOffset + (int) (mDownX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // 滑出超过一半则打开，否则收回
                if (mTouchView.getMenuOffset() * 2 > mTouchView.getMenuWidth()) {
                    // With a 300px menu, release at offset 151 opens and 150 closes; the opened
                    // row becomes the one a later down must close.
                    mTouchView.smoothOpenMenu();
                    mOpenView = mTouchView;
                } else {
                    mTouchView.smoothCloseMenu();
                    if (mOpenView == mTouchView) {
                        mOpenView = null;
                    }
                }
                mTouchState = TOUCH_STATE_NONE;
                if (mOnSwipeListener != null) {
                    // Fires for every gesture that reached state X, whether it ended open or
                    // closed.
                    mOnSwipeListener.onSwipeEnd(mTouchView.mPosition);
                }
            }
            // Consuming every event of a swipe keeps ListView from scrolling or clicking while a
            // row is dragged.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    //记录按下的行；有菜单打开时，点在菜单以外的地方先收起菜单
    private void onDown(MotionEvent ev) {
        // Both onInterceptTouchEvent and onTouchEvent can pass the same down; the second call
        // returns here so state set by the first, such as CLOSING, survives.
        if (ev.getDownTime() == mDownTime) {
            return;
        }
        mDownTime = ev.getDownTime();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        // pointToPosition counts from the adapter's first item, so subtracting the first visible
        // position gives the on-screen child index.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // The open menu's left edge is at width minus offset: with width 1080 and offset 300, a
        // down at x=900 on that row lands on a button and goes on, while x=500 or any other row
        // closes the menu.
        if (mOpenView != null && (mTouchView != mOpenView
                || mDownX < mOpenView.getWidth() - mOpenView.getMenuOffset())) {
            mOpenView.smoothCloseMenu();
            mOpenView = null;
            mTouchState = TOUCH_STATE_CLOSING;
            return;
        }
        mStartOffset = mTouchView == null ? 0 : mTouchView.getMenuOffset();
    }

    //横向移动超过阈值且大于纵向移动时开始侧滑
    private boolean checkSwipeStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Rows with no buttons or with swiping disabled by the adapter never enter state X, so
        // their gestures stay with the ListView.
        if (mTouchView != null && mTouchView.canSwipe() && dx > mTouchSlop && dx > dy) {
            mTouchState = TOUCH_STATE_X;
            if (getParent() != null) {
                // Keeps any ancestor from intercepting the rest of the gesture once the row is
                // being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchView.mPosition);
            }
            return true;
        }
        // Past the vertical slop the gesture is locked to scrolling: later moves skip
        // checkSwipeStart because the state is no longer NONE.
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_Y;
        }
        return false;
    }

    /**
     * Called from a button's click listener built in SwipeMenuLayout.buildMenu, with the position
     * the row was last bound to.
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position 数据下标
         * @param menu     该行的菜单
         * @param index    菜单按钮的下标，从0开始
         * @return false时点击后收起菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Receives the dragged row's bound position when a horizontal drag starts in checkSwipeStart
     * and when it is released in onTouchEvent.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * 包装外部的adapter，把每一行放进SwipeMenuLayout
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        /**
         * Caller's adapter; every method here except getView forwards to it unchanged, so counts,
         * ids and view types match it.
         */
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // ListView recycles by this wrapper's view type, which is the inner type, so a reused
            // layout's content view goes back to the inner adapter as its convertView.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.setContentView(mAdapter.getView(position, layout.mContentView, parent));
            } else {
                layout = new SwipeMenuLayout(getContext());
                layout.setContentView(mAdapter.getView(position, null, parent));
            }
            // Menus are built on first use and again when setMenuCreator has swapped the creator
            // since this row was built.
            if (layout.mCreator != mMenuCreator || layout.mMenu == null) {
                layout.buildMenu();
            }
            // A recycled row may be open or mid-animation for another item, so it is snapped shut
            // and, if it was the open row, no longer tracked.
            layout.closeMenuNow();
            if (mOpenView == layout) {
                mOpenView = null;
            }
            // Read by menu clicks and swipe callbacks; reset on every bind because the layout is
            // reused.
            layout.mPosition = position;
            // Swiping is allowed unless the inner adapter is a BaseSwipListAdapter that disables
            // this position.
            layout.mSwipeEnable = !(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * 一行：内容在左，菜单紧贴在内容右侧，向左滑动时一起移动露出菜单
     */
    private class SwipeMenuLayout extends ViewGroup {

        /**
         * Content from the inner adapter, kept as child 0 so it can be handed back as convertView
         * on reuse.
         */
        private View mContentView;
        private final LinearLayout mMenuView;
        private final Scroller mScroller;
        private SwipeMenu mMenu;
        /**
         * Creator the current buttons came from; compared with mMenuCreator in getView to detect a
         * change.
         */
        private SwipeMenuCreator mCreator;
        private int mPosition;
        private boolean mSwipeEnable = true;
        /**
         * Pixels the row is shifted left: 0 when closed, the menu width when fully open.
         */
        private int mOffset;

        SwipeMenuLayout(Context context) {
            super(context);
            mScroller = new Scroller(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(mMenuView);
        }

        void setContentView(View content) {
            // The inner adapter may return the convertView it was given, in which case nothing
            // needs re-adding.
            if (content == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            addView(content, 0);
        }

        //用当前的SwipeMenuCreator生成菜单按钮
        void buildMenu() {
            // Recording the creator first stops getView from rebuilding again; a null creator
            // leaves the menu empty, which makes canSwipe false.
            mCreator = mMenuCreator;
            mMenu = new SwipeMenu();
            if (mCreator != null) {
                mCreator.create(mMenu);
            }
            mMenuView.removeAllViews();
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(item.getIcon());
                    button.addView(icon);
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    TextView title = new TextView(getContext());
                    title.setText(item.getTitle());
                    title.setGravity(Gravity.CENTER);
                    // A title size of 0 or less falls back to 15sp.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize() > 0 ? item.getTitleSize() : 15);
                    title.setTextColor(item.getTitleColor());
                    button.addView(title);
                }
                // Copied to a final local so each click reports its own button index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPosition is read at click time, so it reflects the row's current
                        // binding; with no listener set the menu always closes.
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        if (!keepOpen) {
                            smoothCloseMenu();
                            if (mOpenView == SwipeMenuLayout.this) {
                                mOpenView = null;
                            }
                        }
                    }
                });
                // Each button takes the item's width and the row's full height.
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        boolean canSwipe() {
            return mSwipeEnable && mMenuView.getChildCount() > 0;
        }

        int getMenuWidth() {
            // Zero before the first measure, so offsets set then clamp to 0.
            return mMenuView.getMeasuredWidth();
        }

        int getMenuOffset() {
            return mOffset;
        }

        void setMenuOffset(int offset) {
            // Clamping keeps the row between closed and fully open; layoutChildren moves the
            // children directly, without a new layout pass.
            mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
            layoutChildren();
        }

        void smoothOpenMenu() {
            smoothTo(getMenuWidth());
        }

        void smoothCloseMenu() {
            smoothTo(0);
        }

        void closeMenuNow() {
            // Stopping the scroller and any pending frame first keeps a running animation from
            // moving the row after it has been snapped closed.
            mScroller.abortAnimation();
            removeCallbacks(mAnimator);
            setMenuOffset(0);
        }

        private void smoothTo(int target) {
            // Starts from the current offset, so an interrupted open or close carries on from
            // where it was, over 200 ms.
            mScroller.startScroll(mOffset, 0, target - mOffset, 0, 200);
            // Removing a pending frame keeps two animation loops from stepping the same scroller.
            removeCallbacks(mAnimator);
            postOnAnimation(mAnimator);
        }

        //逐帧移动到目标位置
        private final Runnable mAnimator = new Runnable() {
            @Override
            public void run() {
                // Each frame applies the scroller's position and posts the next, until the
                // scroller reports it has finished.
                if (mScroller.computeScrollOffset()) {
                    setMenuOffset(mScroller.getCurrX());
                    postOnAnimation(this);
                }
            }
        };

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = mContentView.getLayoutParams();
            // A fixed positive height in the content's layout params is kept exactly; otherwise
            // the content measures to its own height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = mContentView.getMeasuredHeight();
            // The menu takes its natural width and exactly the content's height, so buttons fill
            // the row.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutChildren();
        }

        private void layoutChildren() {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Example: width 1080 and offset 200 put the content at -200..880 and start the menu
            // at 880, just past the content's right edge.
            mContentView.layout(-mOffset, 0, width - mOffset, height);
            mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
        }
    }
}
