package com.telvaro.zhongshan_ecommerce.main.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseFragment;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.fragment.BannerFgt;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnVpChangedScrollListener;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CirclePageIndicator;
import com.telvaro.zhongshan_ecommerce.common.view.MyHeadFootGridView;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MainSearchAct;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.HomeMenuFgtAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Banner;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageBanner;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageStaggered;
import com.telvaro.zhongshan_ecommerce.main.home.fragment.HomePageShowMenuFgt;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.HomePageGvAdapter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zbar.lib.CaptureAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomePageFragment extends BasePageFragment implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, TencentLocationListener, AdapterView.OnItemClickListener, OnVpChangedScrollListener {
    private final int REQUEST_INTRGRAL_LIST = 1001;
    private final int REQUEST_MORE_LIST = 1002;
    private final int SELECT_CITY = 1003;
    private final int TENCENT_LOCATION = 1004;
    private final int REQUEST_TITLE_BANNER = 1005;
    private final int HAVE_NEW_MESSAGE = 1006;
    public static final String RECEIVER_NEW_PUSH = "receiver_new_push";
    private int mPageNumder = 1;
    private int mPageSize = 10;

    @Override
    public View createSuccessView() {
        View view = UiUtils.inflate(R.layout.fgt_main_page_home);
        x.view().inject(this, view);
        return view;
    }

    private void receiverNewJpush() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_NEW_PUSH);
        mActivity.registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getIsNewMessage();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.removeUpdates(this);
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            getIsNewMessage();
        }
    }

    //各种请求数据 方法
    @Override
    public void initFgtDatas() {
        setGvHeadView();//设置头部的头部banner和menu
        getTitleBanner();//获取头部的轮播图banner数据
        getIntrgralData(REQUEST_INTRGRAL_LIST, mPageNumder);//获取gridview的数据
        initTencentLocation();//初始化腾讯地图
        receiverNewJpush();
        getIsNewMessage();
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    //获取视图控件、加载数据 方法
    private boolean isFirst;
    @Override
    public void initFgtViews(View view) {
        isFirst = true;
        tv_home_search.setOnClickListener(this);//左侧搜索框
        tv_location_city.setOnClickListener(this);//位置：城市
        img_home_page_scan.setOnClickListener(this);//右侧二维码
        img_home_page_message.setOnClickListener(this);//右侧消息铃铛
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(this);//下拉、再下拉刷新数据
        gv.setOnLoadMoreListener(this);//上拉、再上拉加载更多
        gv.setOnItemClickListener(this);//gridview的item点击事件
    }

    //Activity的返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_CITY://返回选择的城市名字和id
                    String cityId = BaseApplication.CITY_ID;
                    Bundle bundle = data.getExtras();
                    int type = bundle.getInt("type");
                    if(type == 0){//代表返回的是city对象
                        City.DataEntity city = (City.DataEntity) bundle.getSerializable("city");
                        assert city != null;
                        String name1 = city.getName();
                        tv_location_city.setText(name1);
                        cityId = String.valueOf(city.getId());
                    }else if(type == 1){//代表返回的是area对象
                        City.DataEntity.CityinfochildEntity area = (City.DataEntity.CityinfochildEntity) bundle.getSerializable("area");
                        assert area != null;
                        String name2 = area.getName();
                        tv_location_city.setText(name2);
                        cityId = String.valueOf(area.getId());
                    }else if(type == 2){//代表返回的是定位城市：location_city
                        String location_city = bundle.getString("location_city");
                        int location_id = bundle.getInt("location_id");
                        tv_location_city.setText(location_city);
                        cityId = String.valueOf(location_id);
                    }
                    BaseApplication.CITY_ID = cityId;
                    break;
            }
        }
    }

    //各种点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location_city://位置：地址
                Intent intent = new Intent(mActivity, SelectCityAct.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.img_home_page_message://右侧消息铃铛
                Intent intent2 = new Intent(mActivity, HomeMsgNtfAct.class);
                UiUtils.startActivity(intent2);
                break;
            case R.id.tv_home_search://搜索框：搜索
                Intent intent3 = new Intent(mActivity, MainSearchAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("search_type",-1);
                intent3.putExtras(bundle);
                UiUtils.startActivity(intent3);
                break;
            case R.id.img_home_page_scan://扫一扫二维码
                Intent intent4 = new Intent(mActivity, CaptureAct.class);
                UiUtils.startActivity(intent4);
                break;
        }
    }

    //各种网络请求流程
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_TITLE_BANNER://从网络获取数据到本地：头部的轮播图数据
                        setTitleBanner(result);
                        break;
                    case REQUEST_INTRGRAL_LIST://从网络获取数据到本地：初始化商品列表
                        setIntegralData(result);
                        break;
                    case REQUEST_MORE_LIST://从网络获取数据到本地：商品列表更多
                        setInteGralMoreData(result);
                        break;
                    case TENCENT_LOCATION:
                        resultTencentLocation(result);
                        break;
                    case HAVE_NEW_MESSAGE:
                        setIsNewMessage(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {
                    case REQUEST_INTRGRAL_LIST://从网络获取数据到本地：初始化商品列表
                        swipeRefresh.setRefreshing(false);
                        break;
                    case REQUEST_MORE_LIST://从网络获取数据到本地：商品列表更多
                        mPageNumder--;
                        break;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

        });
    }

    private ViewPager vp_home_menu;
    private CirclePageIndicator vp_home_menu_indicator;
    private FrameLayout frame_banner;

    private View header_view;
    private HomePageGvAdapter mAdapter;

    @ViewInject(R.id.gv)
    private MyHeadFootGridView gv;

    @ViewInject(R.id.img_home_page_scan)
    private ImageView img_home_page_scan;
    @ViewInject(R.id.img_home_page_message)
    private ImageView img_home_page_message;
    @ViewInject(R.id.img_message_point)
    private ImageView img_message_point;
    @ViewInject(R.id.tv_home_search)
    private TextView tv_home_search;
    @ViewInject(R.id.tv_location_city)
    private TextView tv_location_city;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;

    private HomePageStaggered mDatas;

    //GridView：
    private void setGvHeadView() {
        header_view = UiUtils.inflate(R.layout.custom_home_page_banner_menu);
        // gridview headView 的布局（包含头部的banner 和选项menu）
        vp_home_menu = (ViewPager) header_view.findViewById(R.id.vp_home_menu);
        vp_home_menu_indicator = (CirclePageIndicator) header_view.findViewById(R.id.vp_home_menu_indicator);
        frame_banner = (FrameLayout) header_view.findViewById(R.id.frame_banner);//头部轮播图FrameLayout

        setVpAndSwipeRefreshConflict(vp_home_menu);
        setVpHomeMenu();

        gv.addHeaderView(header_view);
        mAdapter = new HomePageGvAdapter(mActivity, mDatas);
        gv.setAdapter(mAdapter);
    }

    private void setVpAndSwipeRefreshConflict(ViewPager vp) {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) {
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onVpChangedScroll(int state) {
        if (state == 1) {
            swipeRefresh.setEnabled(false);
        } else {
            swipeRefresh.setEnabled(true);
        }
    }

    private void setVpHomeMenu() {
        List<BaseFragment> mFragments = new ArrayList<>();

        HomePageShowMenuFgt fgt1 = new HomePageShowMenuFgt();
        Bundle bundle = new Bundle();
        bundle.putInt("showPage", 0);
        fgt1.setArguments(bundle);

        HomePageShowMenuFgt fgt2 = new HomePageShowMenuFgt();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("showPage", 1);
        fgt2.setArguments(bundle1);

        mFragments.add(fgt1);
        mFragments.add(fgt2);

        HomeMenuFgtAdapter adapter = new HomeMenuFgtAdapter(getChildFragmentManager(), mFragments);
        vp_home_menu.setAdapter(adapter);

        vp_home_menu_indicator.setViewPager(vp_home_menu);//指示器与ViewPager绑定

    }

    //获取输出头部的轮播图
    private void getTitleBanner() {
        Map<String, JSONObject> map = new HashMap<>();
        httpNet(REQUEST_TITLE_BANNER, HttpUrl.GET_AD_IMAGE, map);
    }

    private Gson gson = new Gson();

    //获取数据到本地：头部的轮播图
    private void setTitleBanner(String result) {
        HomePageBanner homePageBanner = gson.fromJson(result, HomePageBanner.class);
        if ("10000".equals(homePageBanner.getResultcode())) {
            List<HomePageBanner.DataEntity> data = homePageBanner.getData();
            Banner banner = new Banner();
            banner.setData(data);
            //设置头部的轮播图
            BannerFgt bannerFgt = new BannerFgt();

            Bundle bundle = new Bundle();
            bundle.putSerializable("banner",banner);
            bannerFgt.setArguments(bundle);

            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_banner, bannerFgt).commit();
            bannerFgt.setOnVpChangedScrollListener(this);
        }

    }

    //获取积分带数据：gridview显示的商品列表
    private void getIntrgralData(int type, int pageNumder) {
        JSONObject object = new JSONObject();
        try {
            object.put("_query.enddate", "");
            object.put("orderColunm", "");
            object.put("orderMode", "");
            object.put("pageNumber", pageNumder);
            object.put("pageSize", mPageSize);

            Map<String, JSONObject> map = new HashMap<>();
            map.put("splitPage", object);

            httpNet(type, HttpUrl.GET_PRODUCT_INFO, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取初始化数据到本地：商品列表数据
    private void setIntegralData(String result) {
        mDatas = gson.fromJson(result, HomePageStaggered.class);
        swipeRefresh.setRefreshing(false);
        if("10000".equals(mDatas.getResultcode())){
            List<HomePageStaggered.ProductlistEntity> list = mDatas.getProductlist();
            mAdapter.refreshData(mDatas);
            gv.onLoadState(list);
        }
    }

    //刷新时：
    @Override
    public void onRefresh() {
        mPageNumder = 1;
        getIntrgralData(REQUEST_INTRGRAL_LIST, mPageNumder);
        getTitleBanner();
    }

    //加载更多。。。
    @Override
    public void onLoadMore() {
        mPageNumder++;
        getIntrgralData(REQUEST_MORE_LIST, mPageNumder);

    }

    //获取加载更多的数据到本地：商品列表更多数据
    private void setInteGralMoreData(String result) {
        HomePageStaggered bean = gson.fromJson(result, HomePageStaggered.class);
        if ("10000".equals(bean.getResultcode())) {
            List<HomePageStaggered.ProductlistEntity> list = bean.getProductlist();
            mDatas.getProductlist().addAll(list);
            mAdapter.notifyDataSetChanged();
            gv.onLoadState(list);
        } else {
            mPageNumder--;
        }
    }

    //初始化腾讯地图的位置
    private TencentLocationManager mLocationManager;
    /**
     * 初始化定位，腾讯地图的定位
     */
    private void initTencentLocation() {
        mLocationManager = TencentLocationManager.getInstance(mActivity);
        mLocationManager.setCoordinateType(1);//设置坐标系为 国测局坐标
        TencentLocationRequest request = TencentLocationRequest.create();//创建定位请求
        request.setInterval(1000);
        mLocationManager.requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if(i == 0){
            double longitude = tencentLocation.getLongitude();
            double latitude = tencentLocation.getLatitude();
            BaseApplication.LAT = String.valueOf(latitude);
            BaseApplication.LNG = String.valueOf(longitude);
            Map<String, String> map = new HashMap<>();
            map.put("jd", Double.toString(longitude));
            map.put("wd", Double.toString(latitude));
            httpNet(TENCENT_LOCATION, HttpUrl.GET_CITY_BY_NUMBER, map);
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    //解析腾讯地图返回的数据
    private void resultTencentLocation(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if(obj.optInt("resultcode") == 10000){
                String data = obj.optString("data");
                String id = obj.optString("id");
                BaseApplication.CITY_ID = id;
                tv_location_city.setText(data);
            }else {
                tv_location_city.setText("定位失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //gridview的item点击：进入商品详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomePageStaggered.ProductlistEntity productlistEntity = mDatas.getProductlist().get(position);

        Intent intent = new Intent(mActivity, IntegralProductDetailsAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("show_type", 0);
        bundle.putSerializable("productlistEntity", productlistEntity);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    private void getIsNewMessage(){

        Map map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());

        httpNet(HAVE_NEW_MESSAGE, HttpUrl.GET_NOT_VIEWED, map);
    }

    private void setIsNewMessage(String result) {
        String resultcode = UiUtils.checkToken(result,mActivity);
        if ("10000".equals(resultcode)){
            try {
                JSONObject obj = new JSONObject(result);
                int size = obj.optInt("size");
                if(size != 0){
                    img_message_point.setVisibility(View.VISIBLE);
                }else {
                    img_message_point.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
