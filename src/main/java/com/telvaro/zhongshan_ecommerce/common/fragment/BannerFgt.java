/*
 * Shows a looping banner carousel in a ViewPager with a row of indicator dots, advancing one page
 * every mChangedTime milliseconds. onCreateView injects the views and calls initView. initView
 * reads the Serializable "banner" argument, starts the pager near Integer.MAX_VALUE / 2, builds
 * the dots and posts the first delayed advance. mHandler advances the page and reposts itself,
 * while touches pause that loop until release and report 1 or 2 to an optional listener.
 * onPageSelected keeps the enabled dot in step, and onDestroyView drops the pending advance.
 */
package com.telvaro.zhongshan_ecommerce.common.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.BannerVpAdapter;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnVpChangedScrollListener;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Banner;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageBanner;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BannerFgt extends Fragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    @ViewInject(R.id.vp_banner)
    private ViewPager vp_banner;
    @ViewInject(R.id.linear_dot)
    private LinearLayout linear_dot;
    private List<HomePageBanner.DataEntity> mList;
    /**
     * What code of the auto-advance message; removeMessages uses it to cancel only that pending
     * advance.
     */
    private final int MSG_CHANGED_VP_POS = 101;
    private long mChangedTime = 4500;
    private OnVpChangedScrollListener onVpChangedScrollListener;

    /****
     *
     * @param onVpChangedScrollListener    回调状态: 1为滑动时,2为手指抬起滑动结束
     */
    public void setOnVpChangedScrollListener(OnVpChangedScrollListener onVpChangedScrollListener) {
        this.onVpChangedScrollListener = onVpChangedScrollListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = UiUtils.inflate(R.layout.fgt_banner);
        x.view().inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        Banner banner = (Banner) getArguments().getSerializable("banner");
        // Without a banner argument no adapter, dots, listeners or auto-advance are set up.
        if (banner != null) {
            mList = banner.getData();
            BannerVpAdapter mAdapter = new BannerVpAdapter(getActivity(), banner);
            vp_banner.setAdapter(mAdapter);
            //让viewpager 首先为中间数值
            int index = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of the list size so the start position maps to entry 0;
            // with 4 entries, 1073741823 % 4 = 3 gives 1073741820. An empty list skips the modulo
            // to avoid division by zero.
            index -= mList.size() == 0 ? 0 : index % mList.size();
            vp_banner.setCurrentItem(index);
            initIndexDot();
            upDateIndexDotPos();
            mHandler.sendEmptyMessageDelayed(MSG_CHANGED_VP_POS, mChangedTime);
            vp_banner.addOnPageChangeListener(this);
            vp_banner.setOnTouchListener(this);
        }
    }


    /**
     * 初始化指示点
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initIndexDot() {
        for (int x = 0; x < mList.size(); x++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.getDimens(R.dimen.x15),
                    UiUtils.getDimens(R.dimen.y15));
            // Only dots after the first get a left margin, so the spacing falls between dots.
            if (x != 0) {
                lp.leftMargin = UiUtils.getDimens(R.dimen.x5);
            }
            View view = new View(getActivity());
            view.setBackground(UiUtils.getDrawable(R.drawable.selector_banner_index_dot));
            view.setLayoutParams(lp);
            linear_dot.addView(view);
        }
    }

    /**
     * 刷新下方指示点位置
     */
    private void upDateIndexDotPos() {
        // Maps the large pager position back to a list index, dividing by 1 when the list is
        // empty; position 1073741821 with 4 entries gives dot 1.
        int currentItem = vp_banner.getCurrentItem() % (mList.size() == 0 ? 1 : mList.size());
        for (int x = 0; x < linear_dot.getChildCount(); x++) {
            // Only the dot at that index is enabled, so its selector background can show the
            // current page.
            linear_dot.getChildAt(x).setEnabled(currentItem == x ? true : false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        upDateIndexDotPos();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move cancel the pending advance so the page does not jump under the finger; up
        // and cancel post a fresh delayed advance.
        switch (event.getAction()) {
            //用户按下不放
            case MotionEvent.ACTION_DOWN:
                mHandler.removeMessages(MSG_CHANGED_VP_POS);
                setVpChanged(1);
                break;
            //用户松开
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mHandler.sendEmptyMessageDelayed(MSG_CHANGED_VP_POS, mChangedTime);
                setVpChanged(2);
                break;
            // 用户滑动viewPage
            case MotionEvent.ACTION_MOVE:
                mHandler.removeMessages(MSG_CHANGED_VP_POS);
                setVpChanged(1);
                break;
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending message stops the loop from moving a pager whose view is gone.
        mHandler.removeMessages(MSG_CHANGED_VP_POS);
        super.onDestroyView();
    }

    private void setVpChanged(int i) {
        if (onVpChangedScrollListener != null) {
            onVpChangedScrollListener.onVpChangedScroll(i);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment; each
     * advance reposts itself, so the loop runs until its message is removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGED_VP_POS:
                    vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1);
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGED_VP_POS, mChangedTime);
                    break;
            }

        }
    };
}
