/*
 * Draws a vertical wheel picker whose rows are Views supplied by a BankWheelViewAdapter, with
 * blank rows above the first item and below the last. Touches go to a GestureDetector: drags feed
 * doScroll directly, while flings and taps start the Scroller, which mAnimator steps once per
 * frame into doScroll. doScroll keeps mCurrentItem and mScrollingOffset in step and fires change
 * listeners, and when motion ends justify snaps to the nearest row. onDraw places one cached View
 * per slot around the current item, shifted by the offset, and draws two lines around the selected
 * row.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.telvaro.zhongshan_ecommerce.common.adapter.BankWheelViewAdapter;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelChangedListener;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelClickedListener;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：BankWheelView
 * 滚轮选择器：上下拖动或甩动切换选中项，停下时对齐到一项，选中项在中间两条线之间。
 * 每一项的View由BankWheelViewAdapter提供，超出首尾的位置显示空项。
 */
public class BankWheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private BankWheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mItemHeight;
    //选中项相对中间位置向上移动的距离
    private int mScrollingOffset;
    /**
     * True between the started and finished scroll callbacks, so each callback fires once per
     * scroll however many drags or flings it contains.
     */
    private boolean mIsScrollingPerformed;
    /**
     * Set while the Scroller runs a snap started by smoothScrollBy, so mAnimator ends the scroll
     * instead of snapping again when it finishes.
     */
    private boolean mJustifying;
    /**
     * Scroller position already passed to doScroll; each frame applies only the difference, and
     * each new scroll resets it to 0 because the Scroller starts at 0.
     */
    private int mLastScrollY;
    //拖动距离中不足1像素的部分，留到下一次
    private float mDragRemainder;

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();
    /**
     * View caches are indexed by draw slot and kept apart, so getItem only receives earlier item
     * views as convert views and getEmptyItem only earlier blank views.
     */
    private final List<View> mItemViews = new ArrayList<View>();
    private final List<View> mEmptyViews = new ArrayList<View>();

    private final List<BankOnWheelChangedListener> mChangingListeners = new ArrayList<BankOnWheelChangedListener>();
    private final List<BankOnWheelScrollListener> mScrollingListeners = new ArrayList<BankOnWheelScrollListener>();
    private final List<BankOnWheelClickedListener> mClickingListeners = new ArrayList<BankOnWheelClickedListener>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping the cached height makes the next measure or draw measure an item again, and
            // setCurrentItem clamps the selection to the new item count.
            mItemHeight = 0;
            setCurrentItem(mCurrentItem);
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public BankWheelView(Context context) {
        this(context, null);
    }

    public BankWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent report the down event as handled, so this view
                // receives the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up, which moves the content up. The
                // fraction below a pixel is carried, so 2.7 gives delta 2 and keeps 0.7 for the
                // next event.
                mDragRemainder += distanceY;
                int delta = (int) mDragRemainder;
                mDragRemainder -= delta;
                doScroll(delta);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollY = 0;
                mJustifying = false;
                // Velocity is negated because upward finger motion has negative velocityY but must
                // raise the offset. The Y bounds are wide enough not to stop the fling; doScroll
                // clamps at the ends instead.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startAnimator();
                return true;
            }

            //点击上下的某一项时滚到该项
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight == 0) {
                    return false;
                }
                // Maps the tap to a row relative to the center. For example, height 500, row 100,
                // offset 0 and a tap at y 420 give round(1.7) = 2, so the item two below the
                // current one is chosen.
                int index = mCurrentItem + Math.round((e.getY() - getHeight() / 2f + mScrollingOffset) / mItemHeight);
                if (index >= 0 && index < getItemsCount()) {
                    for (BankOnWheelClickedListener listener : mClickingListeners) {
                        listener.onItemClicked(BankWheelView.this, index);
                    }
                    startScrolling();
                    // The distance brings that row to the center, less what is already scrolled.
                    smoothScrollBy((index - mCurrentItem) * mItemHeight - mScrollingOffset);
                }
                return true;
            }
        });
    }

    public void setViewAdapter(BankWheelViewAdapter viewAdapter) {
        // Moves the observer from the old adapter to the new one and drops the views cached from
        // the old adapter; the selection reset to 0 does not notify change listeners.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        mItemViews.clear();
        mEmptyViews.clear();
        mItemHeight = 0;
        mScrollingOffset = 0;
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 显示的项数（选中项加上下各几项）
     */
    public void setVisibleItems(int count) {
        // At least one row is always shown.
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中某一项，选中项变化时通知BankOnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are clamped, so 9 with 5 items becomes 4. Listeners only hear of
        // actual changes, and mScrollingOffset is left as it is.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (BankOnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(BankOnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(BankOnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(BankOnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    //********************************* 滚动 *********************************

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (BankOnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (BankOnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    //内容上移delta像素：每移过一项的高度，选中项加一；首尾项不能再越过中间
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (mItemHeight == 0 || count == 0) {
            return;
        }
        // Example with row height 100: offset 30 plus delta 250 is 280, steps is 2, so the
        // selection moves two rows and 80 remains. Integer division truncates toward zero, so
        // negative offsets step back the same way.
        mScrollingOffset += delta;
        int steps = mScrollingOffset / mItemHeight;
        int pos = mCurrentItem + steps;
        // Past either end the selection sticks to the end item and the leftover offset is dropped.
        if (pos < 0) {
            pos = 0;
            mScrollingOffset = 0;
        } else if (pos > count - 1) {
            pos = count - 1;
            mScrollingOffset = 0;
        } else {
            mScrollingOffset -= steps * mItemHeight;
        }
        // The first item cannot move below the center and the last cannot move above it.
        if ((pos == 0 && mScrollingOffset < 0) || (pos == count - 1 && mScrollingOffset > 0)) {
            mScrollingOffset = 0;
        }
        setCurrentItem(pos);
        invalidate();
    }

    private void smoothScrollBy(int distance) {
        // Any running fling is stopped before the snap begins.
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        mJustifying = true;
        mScroller.startScroll(0, 0, 0, distance, 300);
        startAnimator();
    }

    //停下时对齐到最近的一项
    private void justify() {
        // More than half a row away snaps on to the next row; otherwise the wheel scrolls back.
        // With row 100, offset 70 scrolls 30 more, -70 scrolls -30, and 30 scrolls -30.
        if (Math.abs(mScrollingOffset) > mItemHeight / 2) {
            smoothScrollBy(mScrollingOffset > 0 ? mItemHeight - mScrollingOffset : -mItemHeight - mScrollingOffset);
        } else if (mScrollingOffset != 0) {
            smoothScrollBy(-mScrollingOffset);
        } else {
            finishScrolling();
        }
    }

    private void startAnimator() {
        // Removing the callback first keeps only one frame callback queued.
        removeCallbacks(mAnimator);
        postOnAnimation(mAnimator);
    }

    //逐帧执行甩动或对齐的滚动，结束后甩动再对齐，对齐后结束滚动
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            // A finished or force-stopped Scroller ends the loop here.
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mJustifying) {
                mJustifying = false;
                mScrollingOffset = 0;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or has no items, events are consumed without scrolling.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling in progress, clears the carried drag fraction and keeps
            // the parent from taking over the gesture.
            mScroller.forceFinished(true);
            mDragRemainder = 0;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        // On release without a fling the wheel snaps to a row. After a fling the Scroller is still
        // running, and mAnimator snaps when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    //********************************* 测量与绘制 *********************************

    //取第slot个缓存View，由adapter填入index项的内容（越界时为空项）
    private View obtainItemView(int slot, int index) {
        // Any index outside the items gets a blank view from the adapter; both callers check
        // mViewAdapter before reaching this.
        boolean empty = index < 0 || index >= getItemsCount();
        List<View> cache = empty ? mEmptyViews : mItemViews;
        View convert = slot < cache.size() ? cache.get(slot) : null;
        View view = empty ? mViewAdapter.getEmptyItem(convert, null) : mViewAdapter.getItem(index, convert, null);
        // A new view returned by the adapter replaces the cached one for that slot, while a reused
        // convert view stays in place.
        if (view != null && view != convert) {
            if (slot < cache.size()) {
                cache.set(slot, view);
            } else {
                cache.add(view);
            }
        }
        return view;
    }

    private void measureItem(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The view is laid out at its measured size so it can be drawn directly onto the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int getItemHeight(int width) {
        // The row height is measured once, from the first item or from a blank view when there are
        // no items, and cached until reset. Until then 40 dp is used.
        if (mItemHeight == 0 && mViewAdapter != null) {
            View view = obtainItemView(0, getItemsCount() > 0 ? 0 : -1);
            if (view != null) {
                measureItem(view, width);
                mItemHeight = view.getMeasuredHeight();
            }
        }
        return mItemHeight > 0 ? mItemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the screen width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // The requested height is visible rows times row height plus padding, so 5 rows of 80 px
        // give 400 px.
        int height = resolveSize(getItemHeight(width) * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null) {
            return;
        }
        int width = getWidth();
        int itemHeight = getItemHeight(width);
        float center = getHeight() / 2f;
        // Rows are drawn on each side of the current one, with one extra for rows partly scrolled
        // into view. For example, height 500 and row 100 give half 4, so nine rows are drawn.
        int half = (int) Math.ceil(center / itemHeight) + 1;
        int slot = 0;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View view = obtainItemView(slot++, i);
            if (view == null) {
                continue;
            }
            measureItem(view, width);
            // Each row sits its distance from the current item away from the centered slot, moved
            // up by the offset.
            float top = center - itemHeight / 2f + (i - mCurrentItem) * itemHeight - mScrollingOffset;
            int save = canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        // 选中项上下的两条线
        canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, mLinePaint);
    }
}
