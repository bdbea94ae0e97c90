/*
 * Shows a paged list of shops for one category, either nearby shops filtered by location and a
 * distance radius or the shops of the current city, and opens a detail screen chosen by the tapped
 * shop's root type flag. initActDatas reads the intent extras, requests page 1, then sets up
 * pull-to-refresh. Every request goes through httpNet, whose type code sends the response either
 * to setShopsTypeList, which replaces the list, or to setShopsLoadMore, which appends a page.
 * mPageNumber, mNumbers and mDefaultDistance are read by every query. The category and distance
 * popups rewrite them and query again from page 1.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.EmptyAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.CategoryAndDistanceAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.ShopsTypeAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Shops;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ShopsType;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/*
 * 主页菜单栏
 */
public class MenuShopsTypeAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener {


    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.img_search)
    private ImageView img_search;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rl_category)
    private RelativeLayout rl_category;
    @ViewInject(R.id.rl_distance)
    private RelativeLayout rl_distance;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.lv)
    private LoadMoreListView lv;
    private ShopsTypeAdapter mAdapter;
    /**
     * Request type codes passed to JYHttpRequest; the callback switches on the same value to pick
     * the handler, so 1001 replaces the list and 1002 appends to it.
     */
    private final int HTTP_QUERY_NEARBY = 1001;
    private final int HTTP_LOAG_MORE = 1002;
    /**
     * One-based page counter shared by first load, refresh, popup picks and load-more; load-more
     * raises it before sending and the failure paths lower it again.
     */
    private int mPageNumber = 1;
    private int mPageSize = 10;
    private int mShopType;
    private ShopsType mShopsBean;
    private String mNumbers;
    /**
     * Radius sent as _query.distance in nearby mode until a distance row is picked; kept as a
     * string because it is sent as is.
     */
    private String mDefaultDistance = "10000";
    private PopupWindow pw;
    private Shops mShops;
    /**
     * Distance labels taken from the mShops extra; stays null when that extra is absent.
     */
    private List<String> mDistances;

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_menu_shops_type);
    }

    @Override
    protected void initActViews() {
        rl_category.setOnClickListener(this);
        rl_distance.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnLoadMoreListener(this);
    }

    @Override
    protected void initActDatas() {
        // Must run before the first query, because getShopsTypeList reads mShopType and mNumbers,
        // which are set here.
        getIntentExtras();
        getShopsTypeList();
        swipeRefreshPullToRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, MainSearchAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("search_type", 0);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.rl_category:
                // Category labels are rebuilt from mShops on each tap, so popup positions line up
                // with mShops entries.
                List<String> mDatas = setCategoryData();
                showCategoryAndDistance(mDatas, 0);
                break;
            case R.id.rl_distance:
                showCategoryAndDistance(mDistances, 1);
                break;
        }
    }

    /**
     * Both callbacks dismiss the progress HUD. A failed first-page query shows a toast and stops
     * the refresh spinner. A failed load-more undoes the page increment, e.g. page 2 fails,
     * mPageNumber returns to 1, and the next load-more asks for page 2 again.
     */
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_QUERY_NEARBY:
                        setShopsTypeList(result);
                        break;
                    case HTTP_LOAG_MORE:
                        setShopsLoadMore(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_QUERY_NEARBY:
                        UiUtils.showToast(0, "没找到,( ▼-▼ )");
                        swipeRefresh.setRefreshing(false);
                        break;
                    case HTTP_LOAG_MORE:
                        mPageNumber--;
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理上一个Act传过来的数据
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // 0 selects nearby shops and any other value selects the city store list; mNumbers
        // defaults to "" when no category number was passed.
        mShopType = bundle.getInt("mShopType", 0);
        mNumbers = bundle.getString("numbers", "");
        mShops = (Shops) bundle.getSerializable("mShops");
        if (mShops != null) {
            mDistances = mShops.getDistance();
        }
        String names = bundle.getString("names", "");
        tv_title.setText(names);
        // INVISIBLE rather than GONE, so the category selector keeps its place when store mode
        // hides the distance selector.
        rl_distance.setVisibility(mShopType == 1 ? View.INVISIBLE : View.VISIBLE);//门店不显示距离
    }

    /**
     * 下拉刷新设置
     */
    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // The spinner starts at offset 0 and settles 24dp down, converted to pixels for the
        // current screen density.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with the current category and radius, and its
                // response goes through the replacing path, not the appending one.
                mPageNumber = 1;
                lv.loadEnd(false);
                if (mShopType == 0) {
                    getNearbyShopsList(HTTP_QUERY_NEARBY, mPageNumber, mNumbers, mDefaultDistance);//附近
                } else {
                    getStoreShopsList(HTTP_QUERY_NEARBY, mPageNumber);//门店
                }
            }
        });
    }

    /**
     * 加载更多列表
     */
    @Override
    public void onLoadMore() {
        if (mShopType == 0) {
            // Pre-increment sends the next page, e.g. 1 becomes 2; a non-10000 result code or a
            // network error lowers it back.
            getNearbyShopsList(HTTP_LOAG_MORE, ++mPageNumber, mNumbers, mDefaultDistance);//附近
        } else {
            getStoreShopsList(HTTP_LOAG_MORE, ++mPageNumber);//门店
        }
    }

    /**
     * 加载更多
     *
     * @param result
     */
    private void setShopsLoadMore(String result) {
        ShopsType shopsType = gson.fromJson(result, ShopsType.class);
        String resultcode = shopsType.getResultcode();
        // Only result code "10000" counts as success. New rows are appended to the list inside
        // mShopsBean, the bean the adapter was last given, so notifyDataSetChanged shows them.
        if ("10000".equals(resultcode)) {
            List<ShopsType.DataEntity.DataEntityA> data = shopsType.getData().getData();
            if (data != null && data.size() != 0) {
                mShopsBean.getData().getData().addAll(data);
                mAdapter.notifyDataSetChanged();
            }
            // The list view gets the page data even when it is empty or null.
            lv.onLoadState(data);
        } else {
            // A non-success code rolls the page back, so the same page is asked for on the next
            // load-more.
            mPageNumber--;
        }
    }

    /**
     * 判断是门店还是附近
     */
    private void getShopsTypeList() {
        if (mShopType == 0) {
            getNearbyShopsList(HTTP_QUERY_NEARBY, mPageNumber, mNumbers, mDefaultDistance);//附近
        } else {
            getStoreShopsList(HTTP_QUERY_NEARBY, mPageNumber);//门店
        }
    }

    /**
     * 获取附近店铺列表数据
     */
    private void getNearbyShopsList(int type, int pageNumder, String number, String distance) {
        // Paging and filter values are packed into one JSON object and sent under the single key
        // "splitPage".
        JSONObject obj1 = new JSONObject();
        try {
            obj1.put("pageNumber", pageNumder);//页码
            obj1.put("pageSize", mPageSize);//每页条数
            obj1.put("_query.type", number);//分类编号
            // Coordinates are read from BaseApplication at call time, so each query uses the most
            // recently stored position.
            obj1.put("_query.lat", BaseApplication.LAT);//纬度
            obj1.put("_query.lng", BaseApplication.LNG);//经度
            obj1.put("_query.distance", distance);//范围距离
            Map map = new HashMap<>();
            map.put("splitPage", obj1);
            httpNet(type, HttpUrl.GET_SHOP_FOR_AROUND, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据对应城市ID与店铺分类查询相应的店铺
     */
    private void getStoreShopsList(int type, int pageNumder) {
        JSONObject obj1 = new JSONObject();
        try {
            obj1.put("pageNumber", pageNumder);//页码
            obj1.put("pageSize", mPageSize);//每页条数
            obj1.put("_query.type", mNumbers);//分类编号
            // Store mode filters by city ID and category only; mDefaultDistance is not sent.
            obj1.put("_query.city", BaseApplication.CITY_ID);//城市ID
            Map map = new HashMap<>();
            map.put("splitPage", obj1);
            httpNet(type, HttpUrl.GET_SHOP_FOR_CITY, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取列表成功的数据
     *
     * @param result
     */
    private void setShopsTypeList(String result) {
        // The current bean is replaced only when the result code is success.
        ShopsType shopsType = gson.fromJson(result, ShopsType.class);
        String resultcode = shopsType.getResultcode();
        if ("10000".equals(resultcode)) {
            mShopsBean = shopsType;
            // The first successful response creates the adapter and attaches it; later ones hand
            // the new bean to the existing adapter.
            if (mAdapter == null) {
                mAdapter = new ShopsTypeAdapter(this, mShopsBean, mShopType);
                lv.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mShopsBean);
            }
            lv.onLoadState(mShopsBean.getData().getData());
        }
        // The spinner is stopped even when the result code is not success.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 用于填充分类数据列表
     *
     * @return
     */
    private List<String> setCategoryData() {
        List<Shops.DataEntity.DataEntityA> data = mShops.getData().getData();
        List<String> mDatas = new ArrayList<>();
        for (int x = 0; x < data.size(); x++) {
            String names = data.get(x).getNames();
            mDatas.add(names);
        }
        return mDatas;
    }

    /**
     * @param datas
     * @param type  0-->分类1-->距离
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showCategoryAndDistance(List<String> datas, final int type) {
        // Each tap builds a new popup and adapter and overwrites pw.
        View view = UiUtils.inflate(R.layout.popup_menu_shops_lv);
        final ListView lv_pw = (ListView) view.findViewById(R.id.lv_common);
        CategoryAndDistanceAdapter pwAdapter = new CategoryAndDistanceAdapter(this, datas);
        lv_pw.setFocusable(true);
        lv_pw.setAdapter(pwAdapter);
        pw = new PopupWindow(view, UiUtils.dp2px(180), UiUtils.dp2px(280));
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // Needed together with setOutsideTouchable: on older platform versions a PopupWindow with
        // no background does not close when touched outside.
        pw.setBackgroundDrawable(new BitmapDrawable());
        if (type == 0) {
            // Each popup is anchored under its own selector, shifted 15dp right for category and
            // 5dp right for distance.
            pw.showAsDropDown(rl_category, UiUtils.dp2px(15), 0);
        } else {
            pw.showAsDropDown(rl_distance, UiUtils.dp2px(5), 0);
        }
        lv_pwOnItemClickListener(lv_pw, pw, type);
    }

    /**
     * 分类弹窗listview的item onclick 事件
     *
     * @param lv_pw lv_pw
     * @param pw    PopupWindow
     * @param type
     */
    private void lv_pwOnItemClickListener(final ListView lv_pw, final PopupWindow pw, final int type) {
        lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {//附近 分类 距离点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The spinner is shown at once; setShopsTypeList or the error path turns it off.
                swipeRefresh.setRefreshing(true);
                if (pw.isShowing())
                    pw.dismiss();
                if (type == 0) {
                    // A category pick changes both the title and the category number sent in later
                    // queries.
                    String names = mShops.getData().getData().get(position).getNames();//标题
                    tv_title.setText(names);
                    mNumbers = mShops.getData().getData().get(position).getNumbers();
                } else {
                    // The last distance row sends "1000000" in place of its label; every other row
                    // sends its label string unchanged.
                    if (position == mDistances.size() - 1) {//默认最后=1000000
                        mDefaultDistance = "1000000";
                    } else {
                        mDefaultDistance = mDistances.get(position);
                    }
                }
                // A new filter restarts paging, so the response replaces the list.
                mPageNumber = 1;
                if (mShopType == 0) {
                    getNearbyShopsList(HTTP_QUERY_NEARBY, mPageNumber, mNumbers, mDefaultDistance);//附近
                } else {
                    getStoreShopsList(HTTP_QUERY_NEARBY, mPageNumber);//门店
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current title is used only to detect the property-management category in the routing
        // below.
        String trim = tv_title.getText().toString().trim();
        // The tapped position indexes straight into the list held by mShopsBean, which includes
        // any appended pages.
        ShopsType.DataEntity.DataEntityA dataEntityA = mShopsBean.getData().getData().get(position);
        String ids = dataEntityA.getIds();
        String roottypeflag = dataEntityA.getRoottypeflag();
        String names = dataEntityA.getNames();
        Intent intent;
        Bundle bundle = new Bundle();
        // Matching is by substring and the first branch wins; plain "ktv" is matched whole, so
        // the catering and foot-leisure flags open MenuShopsCateAct.
        if (roottypeflag.equals("ktv") || roottypeflag.contains("bar_ktv") || roottypeflag.contains("bodyBuilding_ktv") || roottypeflag.contains("tourism_ktv")) {//健身房也判断在ktv里
            intent = new Intent(this, MenuShopsKTVAct.class);
        } else if (roottypeflag.contains("beautySalon") || roottypeflag.contains("footLeisure_ktv") || roottypeflag.contains("catering_ktv") || roottypeflag.contains("cate")) {
            intent = new Intent(this, MenuShopsCateAct.class);
            intent.putExtra("roottypeflag", roottypeflag);
        } else if (roottypeflag.contains("storedress")) {
            intent = new Intent(this, MenuShopsClothesAct.class);
        } else if ("物业管理".equals(trim)) {//特殊处理
            intent = new Intent(this, MenuShopsTenementAct.class);
        } else {
            intent = new Intent(this, EmptyAct.class);
        }
        // Every target, including EmptyAct, gets the same ids, roottypeflag and names extras; the
        // cate screen's earlier roottypeflag extra holds the same value.
        bundle.putString("ids", ids);
        bundle.putString("roottypeflag", roottypeflag);
        bundle.putString("names", names);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }
}
