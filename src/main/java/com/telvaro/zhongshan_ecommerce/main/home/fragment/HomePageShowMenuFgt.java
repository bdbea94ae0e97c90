/*
 * Shows one grid of menu entries, picking its labels and icons from the int "showPage" fragment
 * argument. When the views are set up, the matching pair of arrays is chosen, wrapped in a
 * HomePageMenuRvAdapter and shown in a four-column grid on the RecyclerView. initFgtDatas does
 * nothing, so all the work happens in initFgtViews.
 */
package com.telvaro.zhongshan_ecommerce.main.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseFragment;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.HomePageMenuRvAdapter;

import org.xutils.view.annotation.ViewInject;

/**
 * Description:首页显示菜单的fragment
 */
public class HomePageShowMenuFgt extends BaseFragment{

    /**
     * initHomePageMenuData calls setAdapter on this field, so it must be bound before initFgtViews
     * runs.
     */
    @ViewInject(R.id.rv)
    private RecyclerView rv;



    /**
     * Parallel arrays: label i goes with icon i. Each branch gives both the same length (4, 1 or
     * 5).
     */
    private String[] mDatas;
    private int[] mDrawables;

    @Override
    public View setFgtContentView() {
        View view = UiUtils.inflate(R.layout.rv_fgt);
        return view;
    }

    @Override
    public void initFgtViews() {
        initHomePageMenuData();
    }

    @Override
    public void initFgtDatas() {

    }

    private void initHomePageMenuData() {
        // A missing key falls back to 0 and so gives the first entry set.
        int showPage = getArguments().getInt("showPage", 0);
        // Any value other than 0, 1 or 2 leaves both arrays as they were, which is null on the
        // first call, and they are still passed to the adapter.
        if(showPage == 0){
            mDatas = new String[]{"钱包", "附近商家", "商家", "好友"};
            mDrawables = new int[]{R.mipmap.home_page_menu_wallet, R.mipmap.home_page_menu_nearby,
                    R.mipmap.home_page_menu_business, R.mipmap.home_page_menu_friends};
        }else if(showPage == 1){
            mDatas = new String[]{"股权"};
            mDrawables = new int[]{R.mipmap.home_page_menu_equity};
        }else if(showPage == 2){
            mDatas = new String[]{"餐饮", "美食", "市场购买", "服装", "物业管理"};
            mDrawables = new int[]{R.mipmap.home_page_menu_food, R.mipmap.home_page_menu_cate,
                    R.mipmap.home_page_menu_market, R.mipmap.home_page_menu_costume, R.mipmap.home_page_menu_tenement_manager};
        }
        HomePageMenuRvAdapter rvAdapter = new HomePageMenuRvAdapter(getActivity(), mDatas, mDrawables);
        rv.setAdapter(rvAdapter);
        // With four columns, page 0 fills exactly one row, while page 2's five entries take a full
        // row of four and a second row holding one.
        rv.setLayoutManager(new GridLayoutManager(mActivity, 4));
    }


    }
