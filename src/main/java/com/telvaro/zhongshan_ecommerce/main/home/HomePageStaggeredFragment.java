/*
 * Shows a home screen with a banner header above a two-column product grid that loads 15 items per
 * page, refreshes on pull-down and fetches further pages on scroll. Every request goes through
 * httpNet, whose type code picks the parser that runs on success and the recovery that runs on
 * failure. The banner response must arrive first: its parser starts the first product request, and
 * the grid header is built from the stored banner data. Paging state (page number, loaded count,
 * server total) is shared by the first-load, refresh and load-more paths, and load-more results
 * are applied through mHandler. A single location fix is turned into a city name shown in the top
 * bar, which the city picker can also set.
 */
package com.telvaro.zhongshan_ecommerce.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.EndlessRecyclerOnScrollListener;
import com.telvaro.zhongshan_ecommerce.common.manager.ExStaggeredGridLayoutManager;
import com.telvaro.zhongshan_ecommerce.common.manager.HeaderSpanSizeLookup;
import com.telvaro.zhongshan_ecommerce.common.test.DemoActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.RecyclerViewStateUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.RecyclerViewUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;
import com.telvaro.zhongshan_ecommerce.common.view.LoadingFooter;
import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MainSearchAct;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.HomePageStaggeredAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageBanner;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageStaggered;
import com.telvaro.zhongshan_ecommerce.main.home.view.HomePageHeadView;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomePageStaggeredFragment extends BasePageFragment implements View.OnClickListener, TencentLocationListener {
    @ViewInject(R.id.img_home_page_scan)
    private ImageView img_home_page_scan;
    @ViewInject(R.id.img_home_page_message)
    private ImageView img_home_page_message;
    @ViewInject(R.id.rv_staggered)
    private RecyclerView rv_staggered;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.tv_location_city)
    private TextView tv_location_city;
    @ViewInject(R.id.tv_home_search)
    private TextView tv_home_search;

    /**
     * Replaced with a new instance by each parser before use.
     */
    private Gson gson;
    /**
     * Backing list of the grid; it is replaced by the first-load and refresh parsers and appended
     * to by the load-more path.
     */
    private List<HomePageStaggered.ProductlistEntity> mHomePageStaggereds;
    private HomePageStaggeredAdapter rv_adapter;
    private ExStaggeredGridLayoutManager manager;
    /**
     * Request types and handler message codes share one run of distinct values: 10000 up to
     * TENCENT_LOCATION = 10008. This keeps them from colliding in the switches in httpNet,
     * mHandler and onActivityResult.
     */
    private final int HTTP_TITLE_BANNER = 10000;
    private final int HTTP_STAGGERED_DATA = HTTP_TITLE_BANNER + 1;
    private final int HTTP_STAGGERED_LOAD = HTTP_STAGGERED_DATA + 1;
    private final int LOAD_MORE_EMPTY = HTTP_STAGGERED_LOAD + 1;
    private final int LOAD_MORE_ERROR = LOAD_MORE_EMPTY + 1;
    private final int LOAD_MORE_MORE = LOAD_MORE_ERROR + 1;
    private final int HTTP_PULL_TO_REFRESH = LOAD_MORE_MORE + 1;
    private final int SELECT_CITY = HTTP_PULL_TO_REFRESH + 1;
    private final int TENCENT_LOCATION = SELECT_CITY + 1;
    /**
     * Set by resultBannerTitle and read when the grid header view is built.
     */
    private List<HomePageBanner.DataEntity> mHomePageBannerData;
    /**
     * Page requested next; raised before a load-more request, lowered again on its failure and
     * reset to 1 on pull-to-refresh.
     */
    private int STAGGERED_PAGE_NUMDER = 1;
    /**
     * Sent as pageSize with each product request.
     */
    private final int STAGGERED_PAGE_COUNT = 15;
    /**
     * Items loaded so far. It is compared with TOTAL_COUNTER to decide whether scrolling asks for
     * another page.
     */
    private int mCurrentCount = 0;
    /**
     * Total row count reported in the server's splitPage block on first load or refresh.
     */
    private int TOTAL_COUNTER = 0;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Kept so updates can be removed after the first fix or in onDestroy.
     */
    private TencentLocationManager mLocationManager;

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public View createSuccessView() {
        // Inflates the layout and lets xUtils fill the @ViewInject fields from it; until this runs
        // those view fields are null.
        View view = UiUtils.inflate(R.layout.fgt_main_page_home_staggered);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void initFgtViews(View view) {
        // Every click is routed to this fragment's onClick, which dispatches on the view id.
        img_home_page_scan.setOnClickListener(this);
        img_home_page_message.setOnClickListener(this);
        tv_home_search.setOnClickListener(this);
        tv_location_city.setOnClickListener(this);
    }

    @Override
    public void initFgtDatas() {
        // Order matters: the adapter and layout manager must exist before any response arrives.
        // The banner request comes before the product request because its result handler chains
        // into it.
        initRecyclerView();
        requestBannerTitle();
        swipeRefreshPullToRefresh();
        initTencentLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_home_page_scan:
                Intent intent_capture = new Intent(mActivity, CaptureAct.class);
                UiUtils.startActivity(intent_capture);
                break;
            case R.id.img_home_page_message:
                Intent intent_message_notification = new Intent(mActivity, HomeMsgNtfAct.class);
                UiUtils.startActivity(intent_message_notification);
                break;
            case R.id.tv_home_search:
                Intent intent_search = new Intent(mActivity, MainSearchAct.class);
                Bundle bundle = new Bundle();
                // Passes -1 under "search_type" to the search screen.
                bundle.putInt("search_type", -1);
                intent_search.putExtras(bundle);
                UiUtils.startActivity(intent_search);
                break;
            case R.id.btn_open:
                Intent intent = new Intent(mActivity, DemoActivity.class);
                UiUtils.startActivity(intent);
                break;
            case R.id.tv_location_city:
                Intent intent_choice_city = new Intent(mActivity, SelectCityAct.class);
                // SELECT_CITY (10007) comes back as requestCode in onActivityResult.
                startActivityForResult(intent_choice_city, SELECT_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled, and it expects data with extras. The "type" extra
        // selects where the new label comes from: 0 is a City.DataEntity, 1 is an area entry, and
        // 2 is a plain location_city string. Any other value leaves the label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_CITY:
                    Bundle bundle = data.getExtras();
                    int type = bundle.getInt("type");
                    if (type == 0) {
                        City.DataEntity select_city = (City.DataEntity) bundle.getSerializable("city");
                        assert select_city != null;
                        String name = select_city.getName();
                        tv_location_city.setText(name);
                    } else if (type == 1) {
                        City.DataEntity.CityinfochildEntity select_area = (City.DataEntity.CityinfochildEntity) bundle.getSerializable("area");
                        assert select_area != null;
                        String name = select_area.getName();
                        tv_location_city.setText(name);
                    } else if (type == 2) {
                        String location_city = bundle.getString("location_city");
                        tv_location_city.setText(location_city);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 统一Xutils3网络访问
     * @param type 网络访问类型
     * @param url 网络访问接口
     * @param map 网络访问请求Map
     */
    private void httpNet(final  int type, String url, Map map){
        // The final type is captured by the callback and later decides which parser runs. For
        // example, HTTP_STAGGERED_LOAD (10002) routes a success to resultLoadMore and a failure to
        // LOAD_MORE_ERROR.
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case HTTP_TITLE_BANNER:
                        resultBannerTitle(result);
                        break;
                    case HTTP_STAGGERED_DATA:
                        resultStaggeredData(result);
                        break;
                    case HTTP_STAGGERED_LOAD:
                        resultLoadMore(result);
                        break;
                    case HTTP_PULL_TO_REFRESH:
                        resultPullToRefresh(result);
                        break;
                    case TENCENT_LOCATION:
                        resultTencentLocation(result);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more, refresh and location failures get a reaction. A failed banner or
                // first product request falls to default, so the grid is never built.
                switch (type){
                    case HTTP_STAGGERED_LOAD:
                        mHandler.sendEmptyMessage(LOAD_MORE_ERROR);
                        break;
                    case HTTP_PULL_TO_REFRESH:
                        swipeRefresh.setRefreshing(false);
                        break;
                    case TENCENT_LOCATION:
                        tv_location_city.setText("定位失败");
                        break;
                    default:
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

    /**
     * 初始化瀑布流RecyclerView
     */
    private void initRecyclerView() {
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        mHomePageStaggereds = new ArrayList<>();
        rv_adapter = new HomePageStaggeredAdapter(mHomePageStaggereds, mActivity);
        rv_staggered.setAdapter(rv_adapter);

        // Two spans. The grid's adapter and span-size lookup are swapped once the first page
        // arrives.
        manager = new ExStaggeredGridLayoutManager(2, 1);
        rv_staggered.setLayoutManager(manager);
    }

    /**
     * 首次获取HomeHeadBanner数据请求
     */
    private void requestBannerTitle() {
        // Empty parameter map: the banner request sends no arguments.
        Map<String,JSONObject> map = new HashMap<>();
        httpNet(HTTP_TITLE_BANNER, HttpUrl.GET_AD_IMAGE, map);
    }

    /**
     * 首次获取HomeHeadBanner数据解析,获取瀑布流数据
     * @param result Xutils3返回String
     */
    private void resultBannerTitle(String result) {
        gson = new Gson();
        HomePageBanner homePageBanner = gson.fromJson(result, HomePageBanner.class);

        // Stored for the header view, then the first product page is requested, so the product
        // request only starts after a banner response.
        mHomePageBannerData = homePageBanner.getData();
        requestStaggeredData(HTTP_STAGGERED_DATA);
    }


    /**
     * 加载更多数据
     */
    private void requestLoadMore() {
        // Increments first so the request asks for the next page. If it fails, LOAD_MORE_ERROR
        // undoes this step so a retry asks for the same page again.
        STAGGERED_PAGE_NUMDER++;
        requestStaggeredData(HTTP_STAGGERED_LOAD);
    }

    /**
     * 加载更多数据解析
     * @param result Xutils3返回String
     */
    private void resultLoadMore(String result) {
        gson = new Gson();
        HomePageStaggered homePageStaggered = gson.fromJson(result, HomePageStaggered.class);
        // A page is appended only when resultcode equals "10000" and the list is non-empty. An
        // empty list or any other code marks the footer as the end.
        if ("10000".equals(homePageStaggered.getResultcode())) {
            List<HomePageStaggered.ProductlistEntity> productlist = homePageStaggered.getProductlist();
            if (productlist.size() == 0) {
                mHandler.sendEmptyMessage(LOAD_MORE_EMPTY);
            } else {
                // Posts the page to mHandler rather than touching the list here, so all appends go
                // through the same handler path.
                Message message = mHandler.obtainMessage();
                message.what = LOAD_MORE_MORE;
                message.obj = productlist;
                mHandler.sendMessage(message);
            }
        } else {
            mHandler.sendEmptyMessage(LOAD_MORE_EMPTY);
        }
    }

    /**
     * 获取瀑布流里数据
     * @param type 网络访问类型
     */
    private void requestStaggeredData(final int type) {
        // Builds the splitPage object from the current page number and page size, e.g. pageNumber
        // 2 with pageSize 15. The other three keys are sent as empty strings.
        JSONObject json_splitPage = new JSONObject();
        try {
            json_splitPage.put("_query.enddate", "");
            json_splitPage.put("orderColunm", "");
            json_splitPage.put("orderMode", "");
            json_splitPage.put("pageNumber", STAGGERED_PAGE_NUMDER);
            json_splitPage.put("pageSize", STAGGERED_PAGE_COUNT);

            Map<String,JSONObject> map = new HashMap<>();
            map.put("splitPage", json_splitPage);
            httpNet(type, HttpUrl.GET_PRODUCT_INFO, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取瀑布流里数据解析
     * @param result Xutils3返回String
     */
    private void resultStaggeredData(String result) {
        gson = new Gson();
        HomePageStaggered homePageStaggered = gson.fromJson(result, HomePageStaggered.class);
        // Other result codes leave the grid with its empty placeholder adapter and no scroll
        // listener.
        if ("10000".equals(homePageStaggered.getResultcode())) {

            HomePageStaggered.SplitPageEntity splitPage = homePageStaggered.getSplitPage();
            TOTAL_COUNTER = splitPage.getTotalRow();

            mHomePageStaggereds = homePageStaggered.getProductlist();
            mCurrentCount = mHomePageStaggereds.size();

            rv_adapter.refreshData(mHomePageStaggereds);
            // Wraps the product adapter so a header and a loading footer can sit around the items.
            // The span lookup is given that wrapper and the manager's span count of 2.
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(rv_adapter);
            rv_staggered.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) rv_staggered.getAdapter(), manager.getSpanCount()));
            rv_staggered.setLayoutManager(manager);

            // Needs mHomePageBannerData, which the banner response has already set, and the child
            // fragment manager.
            HomePageHeadView homePageHeadView = new HomePageHeadView(UiUtils.getContext(), mHomePageBannerData, getChildFragmentManager());
            RecyclerViewUtils.setHeaderView(rv_staggered, homePageHeadView);
            // Pages by count. With 40 total rows, the first load gives 15; scrolling fetches page
            // 2 (30) and page 3 (40); after that 40 is not below 40, so the footer shows TheEnd.
            rv_staggered.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadNextPage(View view) {
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_staggered);
                    // Skips the call while a page is already loading, so repeated scroll events
                    // cannot stack up requests.
                    if (state == LoadingFooter.State.Loading) {
                        return;
                    }
                    if (mCurrentCount < TOTAL_COUNTER) {
                        RecyclerViewStateUtils.setFooterViewState(mActivity, rv_staggered, STAGGERED_PAGE_COUNT, LoadingFooter.State.Loading, null);
                        requestLoadMore();
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mActivity, rv_staggered, STAGGERED_PAGE_COUNT, LoadingFooter.State.TheEnd, null);
                    }
                }
            });
        }
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // Ends the spinner 24dp below its start; on a display with density 3.0 that is 72 pixels.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so the refresh returns the first page. Later load-more calls
                // then continue from page 2.
                STAGGERED_PAGE_NUMDER = 1;
                requestStaggeredData(HTTP_PULL_TO_REFRESH);
            }
        });
    }

    /**
     * 下拉刷新解析
     * @param result Xutils3返回String
     */
    private void resultPullToRefresh(String result) {
        gson = new Gson();
        // On "10000" it resets the total, the count and the list, as the first load does, but
        // keeps the existing adapter, header and scroll listener.
        HomePageStaggered homePageStaggered = gson.fromJson(result, HomePageStaggered.class);
        if ("10000".equals(homePageStaggered.getResultcode())) {
            HomePageStaggered.SplitPageEntity splitPage = homePageStaggered.getSplitPage();
            TOTAL_COUNTER = splitPage.getTotalRow();

            mHomePageStaggereds = homePageStaggered.getProductlist();
            mCurrentCount = mHomePageStaggereds.size();
            rv_adapter.refreshData(mHomePageStaggereds);
        }
        // Runs whatever the result code is, so the spinner always stops after a response. onError
        // stops it on failure.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 加载更多结果处理,更新底部加载状态
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_MORE_EMPTY:
                    RecyclerViewStateUtils.setFooterViewState(rv_staggered, LoadingFooter.State.TheEnd);
                    break;
                case LOAD_MORE_ERROR:
                    // Undoes the increment from requestLoadMore so the footer retry, mFooterClick,
                    // asks for the same page.
                    STAGGERED_PAGE_NUMDER--;
                    RecyclerViewStateUtils.setFooterViewState(mActivity, rv_staggered, STAGGERED_PAGE_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                    break;
                case LOAD_MORE_MORE:
                    List<HomePageStaggered.ProductlistEntity> productlist = (List<HomePageStaggered.ProductlistEntity>) msg.obj;
                    // Appends to whichever list the last first-load or refresh set as
                    // mHomePageStaggereds, and advances the count used by the scroll listener.
                    mCurrentCount += productlist.size();
                    mHomePageStaggereds.addAll(productlist);
                    rv_adapter.refreshData(mHomePageStaggereds);

                    RecyclerViewStateUtils.setFooterViewState(rv_staggered, LoadingFooter.State.Normal);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Retry handler for the NetWorkError footer: it shows Loading again and requests the next
     * page, the one just restored by the decrement.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(mActivity, rv_staggered, STAGGERED_PAGE_COUNT, LoadingFooter.State.Loading, null);
            requestLoadMore();
        }
    };

    /**
     * 初始化定位器
     */
    private void initTencentLocation() {
        mLocationManager = TencentLocationManager.getInstance(mActivity);
        // Asks for GCJ-02 coordinates, and these are sent to the city lookup.
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        TencentLocationRequest request = TencentLocationRequest.
                create().
                setInterval(1000);
        mLocationManager.
                requestLocationUpdates(
                        request,
                        this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        // Fixes with any other error code are ignored, and updates keep coming until a good one
        // arrives.
        if (error == TencentLocation.ERROR_OK) {
            double longitude = tencentLocation.getLongitude();
            double latitude = tencentLocation.getLatitude();

            // Stores latitude and longitude as strings in the application-wide fields, then asks
            // the server for the city, sending longitude as "jd" and latitude as "wd".
            BaseApplication.LAT = String.valueOf(latitude);
            BaseApplication.LNG = String.valueOf(longitude);

            Map<String,String> map = new HashMap<>();
            map.put("jd", Double.toString(longitude));
            map.put("wd",Double.toString(latitude));
            httpNet(TENCENT_LOCATION, HttpUrl.GET_CITY_BY_NUMBER, map);


            //用完后移除定位
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }
    /**
     * 腾讯定位返回解析
     * @param result
     */
    private void resultTencentLocation(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // optInt gives 0 when "resultcode" is missing, so that case also shows the failure
            // text. On 10000 the "data" string becomes the label and "id" is kept in
            // BaseApplication.CITY_ID. A JSON parse failure leaves the label unchanged.
            if(obj.optInt("resultcode") == 10000){
                String data = obj.optString("data");
                String id = obj.optString("id");
                BaseApplication.CITY_ID = id;

                tv_location_city.setText(data);
            }else{
                tv_location_city.setText("定位失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
