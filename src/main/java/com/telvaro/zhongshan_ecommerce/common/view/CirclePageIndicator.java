/*
 * Draws one dot per page of a bound ViewPager and fills the dot of the current page with the
 * accent color. setViewPager registers this view as the pager's page-change listener and as an
 * observer of its adapter, so page selection and page-count changes trigger a redraw. Page events
 * are passed on to the listener set with setOnPageChangeListener.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类：CirclePageIndicator
 * ViewPager的圆点指示器：每页一个圆点，当前页的圆点为主题色
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Optional listener that receives each page event after the indicator has handled it.
     */
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private final float mRadius;
    private final float mGap;
    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);

    //页数变化时重绘圆点
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The dot radius is 3 dp and the gap is 6 dp, which is 6 px and 12 px at density 2.
        mRadius = 3 * density;
        mGap = 6 * density;
        mPaintNormal.setColor(Color.parseColor("#CCCCCC"));
        mPaintSelected.setColor(Color.parseColor("#E8383D"));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager with the same adapter returns early, so the listener and
        // observer are not registered twice.
        if (mViewPager == view && mAdapter == view.getAdapter()) {
            return;
        }
        // Detaches from the previous pager and adapter before binding the new ones.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mViewPager = view;
        mAdapter = view.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Throws when no pager is bound; otherwise it moves the pager and the highlighted dot
        // together.
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot updates before the outside listener is told.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width fits every dot plus the gaps between them, with 1 px added to cover
        // truncation. For example, 3 dots at radius 6 and gap 12 give 36 + 24 + 1 = 61 px plus
        // padding.
        int wantW = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap + 1);
        int wantH = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // 圆点整体水平居中
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // The row of dots is centered inside the padded width.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Page numbers past the count wrap, so page 4 with 3 pages selects dot 1.
        int selected = mCurrentPage % count;
        for (int i = 0; i < count; i++) {
            // Dot i is centered one radius in from left, then moves one diameter plus one gap per
            // step.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == selected ? mPaintSelected : mPaintNormal);
        }
    }
}
