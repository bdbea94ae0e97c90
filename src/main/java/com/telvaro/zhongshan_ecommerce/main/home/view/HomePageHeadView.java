/*
 * Builds a header made of a banner ViewPager, with one image per banner entry, and a menu
 * ViewPager of three fragment pages, each pager paired with a CirclePageIndicator. Every
 * constructor calls init, which inflates the layout, looks up the four views and then fills the
 * banner before the menu. Only the data-taking constructor sets the banner list and fragment
 * manager before init; the XML constructors leave the list empty and the manager null.
 */
package com.telvaro.zhongshan_ecommerce.main.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseFragment;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.view.CirclePageIndicator;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.HomeBannerAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.HomeMenuFgtAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageBanner;
import com.telvaro.zhongshan_ecommerce.main.home.fragment.HomePageShowMenuFgt;

import java.util.ArrayList;
import java.util.List;

public class HomePageHeadView extends RelativeLayout {
    private ViewPager vp_banner;
    private CirclePageIndicator vp_banner_indicator;
    private ViewPager vp_home_menu;
    private CirclePageIndicator vp_home_menu_indicator;
    /**
     * Starts empty so that the XML constructors, which never receive data, still build a banner
     * with no pages.
     */
    private List<HomePageBanner.DataEntity> mBannderDatas = new ArrayList<HomePageBanner.DataEntity>();
    /**
     * The FragmentManager handed to the menu pager adapter; it is null when the view is built from
     * XML.
     */
    private FragmentManager getChildFragmentManager;

    public HomePageHeadView(Context context,List<HomePageBanner.DataEntity> mBannderDatas,FragmentManager getChildFragmentManager){
        super(context);
        // Both fields must be set before init, because init reads them at once.
        this.mBannderDatas = mBannderDatas;
        this.getChildFragmentManager = getChildFragmentManager;
        init(context);
    }
    public HomePageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Passing this as the root attaches the inflated layout to this RelativeLayout and returns
        // it, so findViewById searches the new children.
        View view = View.inflate(context, R.layout.custom_home_page_banner_menu, this);
        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        vp_banner_indicator = (CirclePageIndicator) view.findViewById(R.id.vp_banner_indicator);
        vp_home_menu = (ViewPager) view.findViewById(R.id.vp_home_menu);
        vp_home_menu_indicator = (CirclePageIndicator) view.findViewById(R.id.vp_home_menu_indicator);
        initVpBannerData(context);
        initVpHomeMenu(context);
    }

    private void initVpBannerData(Context context) {
        List<ImageView> mImags = new ArrayList<ImageView>();
        for (int y = 0; y < mBannderDatas.size(); y++) {
            ImageView image = new ImageView(context);
            // Each banner image is loaded from its entry's URL, with the same drawable passed for
            // both remaining image arguments.
            JYHttpRequest.loadImage(image,mBannderDatas.get(y).getUrl(),R.drawable.loading_default,R.drawable.loading_default);
            mImags.add(image);
        }
        //设置Banner
        HomeBannerAdapter vpAdapter = new HomeBannerAdapter(mBannderDatas, context, mImags, vp_banner);
        vp_banner.setAdapter(vpAdapter);
        vp_banner_indicator.setViewPager(vp_banner);
    }

    private void initVpHomeMenu(Context context){
        List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
        HomePageShowMenuFgt fgt1 = new HomePageShowMenuFgt();
        Bundle bundle = new Bundle();
        // Each menu fragment gets its page index, 0 to 2, under the key "showPage" in its
        // arguments, set before the adapter receives it.
        bundle.putInt("showPage",0);
        fgt1.setArguments(bundle);
        HomePageShowMenuFgt fgt2 = new HomePageShowMenuFgt();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("showPage",1);
        fgt2.setArguments(bundle1);
        HomePageShowMenuFgt fgt3 = new HomePageShowMenuFgt();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("showPage",2);
        fgt3.setArguments(bundle2);
        // The list order matches the showPage values 0, 1 and 2.
        mFragments.add(fgt1);mFragments.add(fgt2);mFragments.add(fgt3);
        //设置Menu
        HomeMenuFgtAdapter adapter = new HomeMenuFgtAdapter(getChildFragmentManager,mFragments);
        vp_home_menu.setAdapter(adapter);
        vp_home_menu_indicator.setViewPager(vp_home_menu);
    }


}
