/*
 * Runs the home-page search screen, which searches shops, shop products or points products as the
 * user types, and shows paged results that open the matching detail screen. Each text change
 * resets paging and sends a first-page request through httpNet. Each response is kept only if its
 * keyword still equals the current input. Load-more appends further pages to the same MainSearch.
 * The search_type extra decides whether the screen starts as a shop search with Tencent location
 * lookup and a city picker, which both write BaseApplication.CITY_ID. Later shop searches send
 * that value as cityCode.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MainSearchLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MainSearch;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页搜索界面
 */

public class MainSearchAct extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        TencentLocationListener {
    /**
     * These request codes go to JYHttpRequest and come back as the type switched on in httpNet's
     * callbacks, which tells list loads, page appends and the city lookup apart.
     */
    private final int GET_SEARCH_LIST = 1001;
    private final int MORE_SEARCH_LIST = 1002;
    private final int TENCENT_LOCATION = 1003;
    /**
     * Used as the startActivityForResult request code for the city picker, not as an HTTP type.
     */
    private final int SELECT_CITY = 1004;
    private TencentLocationManager mLocationManager;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.img_search_delete)
    private ImageView img_search_delete;
    @ViewInject(R.id.relative_search_type)
    private RelativeLayout relative_search_type;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.search_lv)
    private LoadMoreListView search_lv;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.tv_location_city)
    private TextView tv_location_city;
    private String search;
    /**
     * Shared by first-page and load-more requests: a new search or refresh sets it to 1, and each
     * load-more increments it before sending.
     */
    private int mPageNumber = 1;
    private int mPageSize = 10;
    /**
     * Server-side search type sent as "type": 1 for points products, 2 for shops, 3 for shop
     * products. onItemClick also reads it to pick the target screen.
     */
    private int mSearchType;//搜索的类型
    private MainSearch mMainSearch;
    private MainSearchLvAdapter mSearchAdapter;
    /**
     * Set once from the launching intent. Unlike mSearchType it does not follow the radio buttons,
     * so cityCode is sent only when the screen was opened as a shop search.
     */
    private int search_type;//0=商铺，其他的都是积分产品

    @Override
    protected View initSetContentView() {
        // The inherited title bar is hidden, because this layout supplies its own search bar and
        // cancel button.
        relative_baseTitle.setVisibility(View.GONE);
        View view = UiUtils.inflate(R.layout.act_main_home_page_search);
        return view;
    }

    @Override
    protected void initActViews() {
        //设置输入框获取焦点，并弹出输入法
        UiUtils.showInput(et_search);
        tv_cancel.setOnClickListener(this);
        img_search_delete.setOnClickListener(this);
        tv_location_city.setOnClickListener(this);
        //加载更多
        search_lv.setOnLoadMoreListener(this);
        //下拉刷新
        swipe_refresh.setOnRefreshListener(this);
        //item点击事件逻辑处理
        search_lv.setOnItemClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // The intent extras are read before changeRbType installs its listener, so the initial
        // rg.check only changes the button. mSearchType and the hint are set directly there, not
        // through the listener.
        getIntentExtras();
        //根据搜索单选按钮获得搜索类型
        changeRbType();
        //搜索商铺产品积分产品
        searchShopProductIntegralListener();
    }

    /**
     * 获得跳转传过来的数据
     */
    private void getIntentExtras() {
        // A missing extra gives -1, which falls into the points-product branch.
        search_type = getIntent().getExtras().getInt("search_type", -1);
        if (search_type == 0) {//跳转搜索商铺界面
            mSearchType = 2;
            et_search.setHint("搜商铺");
            rg.check(R.id.rb_shop);
            tv_location_city.setVisibility(View.VISIBLE);
            //腾讯sdk定位当前位置
            initTencentLocation();
        } else {
            mSearchType = 1;
            et_search.setHint("搜积分产品");
            rg.check(R.id.rb_integral);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location_city://选择城市或者区域
                Intent intent = new Intent(this, SelectCityAct.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.img_search_delete://清除输入框信息
                et_search.setText("");
                // Clearing the text also fires afterTextChanged with an empty string, which calls
                // setShowType(false) as well. This call hides the list directly.
                setShowType(false);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the label and CITY_ID unchanged. A new city affects only
        // requests sent after it; the current results are not reloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CITY://城市选择回调
                    Bundle bundle = data.getExtras();
                    // The picker reports type 0 for a city, 1 for a district and 2 for the located
                    // city. Each case shows the name and stores its numeric id as a string in the
                    // global CITY_ID.
                    int type = bundle.getInt("type");
                    if (type == 0) {//市
                        City.DataEntity city = (City.DataEntity) bundle.getSerializable("city");
                        assert city != null;
                        String name = city.getName();
                        tv_location_city.setText(name);
                        BaseApplication.CITY_ID = String.valueOf(city.getId());
                    } else if (type == 1) {//区
                        City.DataEntity.CityinfochildEntity area = (City.DataEntity.CityinfochildEntity)
                                bundle.getSerializable("area");
                        assert area != null;
                        String name = area.getName();
                        tv_location_city.setText(name);
                        BaseApplication.CITY_ID = String.valueOf(area.getId());
                    } else if (type == 2) {
                        String location_city = bundle.getString("location_city");
                        tv_location_city.setText(location_city);
                        BaseApplication.CITY_ID = String.valueOf(bundle.getInt("location_id"));
                    }
                    break;
            }
        }
    }

    /**
     * 联网
     *
     * @param type 请求码
     * @param url  地址
     * @param map  参数
     */
    private void httpNet(final int type, String url, Map<String, Object> map) {
        // The keyword is captured at send time so the callback can compare it with whatever the
        // input holds when the response arrives. City-lookup requests carry no keyword, and only
        // the list branches read it.
        final Object keyword = map.get("keyword");
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case GET_SEARCH_LIST:
                        // Stale responses are dropped. If "ab" was sent and the user has since
                        // typed "abc", the "ab" result does not replace the list.
                        if (keyword.equals(et_search.getText().toString().trim())) {
                            setSearchListTolv(result);
                        }
                        break;
                    case MORE_SEARCH_LIST:
                        if (keyword.equals(et_search.getText().toString().trim())) {
                            setLoadMoreData(result);
                        }
                        break;
                    case TENCENT_LOCATION:
                        resultTencentLocation(result);
                        break;
                }
                // The progress HUD is dismissed after success and after error, whichever request
                // type finished.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                switch (type) {
                    case GET_SEARCH_LIST:
                        swipe_refresh.setRefreshing(false);
                        UiUtils.showToast(0, "搜索失败");
                        break;
                    case MORE_SEARCH_LIST:
                        // The page counter is rolled back only for the still-current search. If
                        // loading page 3 fails, it returns to 2, so the next load-more asks for 3
                        // again. A newer search has already reset it to 1, so it is left alone.
                        if (keyword.equals(et_search.getText().toString().trim())) {
                            mPageNumber--;
                        }
                        swipe_refresh.setRefreshing(false);
                        UiUtils.showToast(0, "搜索失败");
                        break;
                    case TENCENT_LOCATION:
                        UiUtils.showToast(0, "定位失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /***************************************修改radioButton点击事件********************************************/
    private void changeRbType() {
        // Each checked button sets both the hint and mSearchType. The text is not searched again,
        // so the new type applies from the next keystroke, refresh or load-more.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_shop_product:
                        et_search.setHint("搜商铺产品");
                        mSearchType = 3;
                        break;
                    case R.id.rb_integral:
                        et_search.setHint("搜积分产品");
                        mSearchType = 1;
                        break;
                    case R.id.rb_shop:
                        et_search.setHint("搜商铺");
                        mSearchType = 2;
                        break;
                }
            }
        });
    }

    /***************************************腾讯sdk定位当前位置********************************************/
    private void initTencentLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);
        // Locations are requested every 1000 ms. onLocationChanged stops updates after the first
        // successful fix.
        mLocationManager.setCoordinateType(1);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(1000);
        //请求定位
        mLocationManager.requestLocationUpdates(request, this);
    }

    /**
     * 根据经纬度获取当前位置的区县级城市名字
     */
    private void resultTencentLocation(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A resultcode of 10000 means success, the same code the list handlers check. Then
            // "data" becomes the label and "id" becomes the global CITY_ID used by shop searches.
            if (obj.optInt("resultcode") == 10000) {
                String data = obj.optString("data");
                String id = obj.optString("id");
                BaseApplication.CITY_ID = id;
                tv_location_city.setText(data);
            } else {
                tv_location_city.setText("定位失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Only a fix with error code 0 is used, and failed fixes leave the listener registered so
        // later updates can still succeed.
        if (i == 0) {
            double longitude = tencentLocation.getLongitude();//经度
            double latitude = tencentLocation.getLatitude();//纬度
            // Coordinates are stored globally as decimal strings, then sent as jd (longitude) and
            // wd (latitude) to look up the city name and id.
            BaseApplication.LAT = latitude + "";
            BaseApplication.LNG = longitude + "";
            Map<String, Object> map = new HashMap<>();
            map.put("jd", Double.toString(longitude));
            map.put("wd", Double.toString(latitude));
            httpNet(TENCENT_LOCATION, HttpUrl.GET_CITY_BY_NUMBER, map);
            //移除定位监听
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // Updates are removed here as well, in case the screen closes before any successful fix
        // removed them.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /***************************************监听输入框输入时，查询商铺，积分产品********************************************/
    private void searchShopProductIntegralListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searching happens on every edit, with no delay. Typing "abc" sends three page-1
                // requests, and the keyword check in httpNet keeps only the one matching the final
                // text.
                search = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    //搜索显示类型
                    setShowType(true);
                    mPageNumber = 1;
                    searchTextGetList(GET_SEARCH_LIST, search, mPageNumber);
                } else {
                    setShowType(false);
                }
            }
        });
    }

    /**
     * 设置显示类型
     *
     * @param isSearch true=搜索显示
     */
    private void setShowType(boolean isSearch) {
        // Entering search mode clears any previous results list before the new request, and swaps
        // the type-selection panel for the clear button and the result list.
        if (isSearch) {
            if (mMainSearch != null && mMainSearch.getList() != null) {
                mMainSearch.getList().clear();
            }
            relative_search_type.setVisibility(View.GONE);
            img_search_delete.setVisibility(View.VISIBLE);
            swipe_refresh.setVisibility(View.VISIBLE);
            search_lv.setVisibility(View.VISIBLE);
        } else {
            relative_search_type.setVisibility(View.VISIBLE);
            img_search_delete.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.GONE);
            search_lv.setVisibility(View.GONE);
        }
    }

    /**
     * 根据搜索框联网获得list集合
     */
    private void searchTextGetList(int type, String search, int pageNumber) {
        try {
            JSONObject object = new JSONObject();
            // Paging goes in a nested "splitPage" object. For example, the second load-more of a
            // 10-item search sends pageNumber 3 and pageSize 10.
            object.put("pageNumber", pageNumber);
            object.put("pageSize", mPageSize);
            Map<String, Object> map = new HashMap<>();
            map.put("splitPage", object);
            map.put("keyword", search);
            map.put("type", mSearchType);
            map.put("app", "true");
            // Only the shop-entry screen sends the selected or located city. Other entries send an
            // empty cityCode.
            if (search_type == 0) {
                map.put("cityCode", BaseApplication.CITY_ID);
            } else {
                map.put("cityCode", "");
            }
            httpNet(type, HttpUrl.SEARCH_LUCENE, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将数据设置给listview
     * 1、初始化
     * 2、集合的刷新
     */
    private void setSearchListTolv(String result) {
        // The response's result code comes from UiUtils.checkToken. Anything other than "10000"
        // leaves the current list as it is, and only the refresh spinner is stopped.
        String resultcode = UiUtils.checkToken(result, this);
        swipe_refresh.setRefreshing(false);
        if ("10000".equals(resultcode)) {
            mMainSearch = gson.fromJson(result, MainSearch.class);
            // The adapter is created on the first successful load and only refreshed after that.
            // The mSearchType at response time goes to the adapter with the data.
            if (mSearchAdapter == null) {
                mSearchAdapter = new MainSearchLvAdapter(this, mMainSearch, mSearchType);
                search_lv.setAdapter(mSearchAdapter);
            } else {
                mSearchAdapter.refreshData(mMainSearch, mSearchType);
            }
            //加载更多状态
            search_lv.onLoadState(mMainSearch.getList());
        }
    }


    /***************************************listview加载更多********************************************/
    @Override
    public void onLoadMore() {
        search = et_search.getText().toString().trim();
        // The pre-increment moves the counter before the request. After page 1, the first
        // load-more requests page 2, and a failure undoes this in httpNet.
        searchTextGetList(MORE_SEARCH_LIST, search, ++mPageNumber);
    }

    /**
     * 加载更多数据
     */
    private void setLoadMoreData(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            MainSearch mainSearch = gson.fromJson(result, MainSearch.class);
            List<MainSearch.ListBean> listBeen = mainSearch.getList();
            // The new page is appended to the list inside mMainSearch, the object the first-page
            // load handed to the adapter. notifyDataSetChanged then redraws it. The list view's
            // load state is given only this page's items, not the whole list.
            mMainSearch.getList().addAll(listBeen);
            mSearchAdapter.notifyDataSetChanged();
            //加载更多状态
            search_lv.onLoadState(listBeen);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        search = et_search.getText().toString().trim();
        // Pull-to-refresh reloads page 1 of the current text. With empty input nothing is sent,
        // and the list is hidden in that state anyway.
        if (!TextUtils.isEmpty(search)) {
            mPageNumber = 1;
            searchTextGetList(GET_SEARCH_LIST, search, mPageNumber);
        }
    }

    /***************************************item点击事件********************************************/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MainSearch.ListBean bean = mSearchAdapter.getItem(position);
        String treeflag = bean.getTreeflag();
        String ids = bean.getIds();
        String names = bean.getNames();
        String width = bean.getWidth();
        String shopids = bean.getShopids();
        Intent intent = null;
        // The target screen depends on mSearchType at click time. Points products open the product
        // details screen with show_type 3, the item's treeflag and ids.
        if (mSearchType == 1) {//跳转搜索积分产品界面
            Intent intent1 = new Intent(this, IntegralProductDetailsAct.class);
            Bundle bundle = new Bundle();
            bundle.putInt("show_type", 3);
            bundle.putString("treeflag", treeflag);
            bundle.putString("ids", ids);
            intent1.putExtras(bundle);
            startActivity(intent1);
        } else if (mSearchType == 2) {//跳转到商铺界面
            String mould = bean.getMould();
            String roottypeflag = bean.getRoottypeflag();
            // Shops route by mould: "1" goes to the KTV screen, "2" to the cate screen and "3" to
            // the clothes screen. An empty or other mould value opens nothing.
            if (!TextUtils.isEmpty(mould)) {
                //类名 1、是娱乐 2、是其他 3、是服装
                if ("1".equals(mould)) {
                    intent = new Intent(this, MenuShopsKTVAct.class);
                } else if ("2".equals(mould)) {
                    intent = new Intent(this, MenuShopsCateAct.class);
                } else if ("3".equals(mould)) {
                    intent = new Intent(this, MenuShopsClothesAct.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("roottypeflag", roottypeflag);
                bundle.putString("ids", ids);
                bundle.putString("names", names);
                if (intent != null) {
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } else if (mSearchType == 3) {//跳转商铺商品界面
            // The branches are checked in order, and the first match wins. Plain "ktv" is matched
            // whole, so the catering and foot-leisure flags reach the cate screen.
            if (treeflag.equals("ktv") || treeflag.contains("bar_ktv") ||
                    treeflag.contains("bodyBuilding_ktv") || treeflag.contains("tourism_ktv")) {
                // The KTV and cate screens get the item's shopids under "ids" and the treeflag as
                // "roottypeflag". The KTV screen also gets width under "names".
                Intent intent1 = new Intent(this, MenuShopsKTVAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", shopids);
                bundle.putString("names", width);
                bundle.putString("roottypeflag", treeflag);
                intent1.putExtras(bundle);
                startActivity(intent1);
            } else if (treeflag.contains("beautySalon") || treeflag.contains("footLeisure_ktv") ||
                    treeflag.contains("catering_ktv") || treeflag.contains("cate")) {
                Intent intent1 = new Intent(this, MenuShopsCateAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", shopids);
                bundle.putString("roottypeflag", treeflag);
                intent1.putExtras(bundle);
                startActivity(intent1);
            } else if (treeflag.contains("storedress")) {
                // Any treeflag containing "storedress" opens clothes details with both the product
                // ids and the shopids, and width as the shop name. A treeflag matching no branch
                // opens nothing.
                Intent intent1 = new Intent(this, MenuShopsClothesDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", ids);
                bundle.putString("shopids", shopids);
                bundle.putString("treeflag", treeflag);
                bundle.putString("shopname", width);
                bundle.putString("roottypeflag", treeflag);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        }
    }
}
