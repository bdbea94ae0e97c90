/*
 * FragmentPagerAdapter that serves the home menu pages from a list of fragments made by the
 * caller. The list's order is the page order.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvaro.zhongshan_ecommerce.common.base.BaseFragment;

import java.util.List;

/**
 * 首页菜单 ViewPager Adapter: one menu fragment per page.
 */
public class HomeMenuFgtAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;

    public HomeMenuFgtAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when that page is not already held by the
        // FragmentManager, so the same list instances are reused.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
