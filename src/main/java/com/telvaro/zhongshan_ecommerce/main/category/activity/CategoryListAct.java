/*
 * Shows a paged product list for the category `flag` taken from the starting intent, with sort
 * tabs, a grid/list toggle, pull-to-refresh, load-more on scroll and a two-level filter popup.
 * Every request goes through httpNet, which passes the request type code to the server call and
 * back to its callbacks, then sends the response to the matching handler. Load-more results are
 * applied on the main thread through mHandler. Requests share page_number, mCurrentCounter,
 * TOTAL_COUNTER and orderMode. isFiltrate decides whether refresh and load-more send the sort
 * query (getCategoryList) or the filter query (requestFiltrateCondition). initActDatas reads
 * `flag` before any request and builds the adapter before any response can arrive.
 */
package com.telvaro.zhongshan_ecommerce.main.category.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.EndlessRecyclerOnScrollListener;
import com.telvaro.zhongshan_ecommerce.common.manager.HeaderSpanSizeLookup;
import com.telvaro.zhongshan_ecommerce.common.tools.RecyclerViewStateUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;
import com.telvaro.zhongshan_ecommerce.common.view.LoadingFooter;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.CategoryListAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.LvFiltrateCategoryAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.RvPopupWindowFiltrateAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CategoryList;
import com.telvaro.zhongshan_ecommerce.main.category.bean.ChildCategory;
import com.telvaro.zhongshan_ecommerce.main.category.bean.Filtrate;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MainSearchAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Desc:商品列表
 */

public class CategoryListAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.img_base_back)
    private ImageView img_base_back;//返回

    @ViewInject(R.id.img_changed_layout_manager)
    private ImageView img_changed_layout_manager;//更换RecyclerView的布局管理器（GridLayoutManager、LinearLayoutManager）

    @ViewInject(R.id.tv_search_integral)
    private TextView tv_search_integral;//搜索

    @ViewInject(R.id.tv_new_product)
    private TextView tv_new_product;//按最新排列

    @ViewInject(R.id.tv_sales_count)
    private TextView tv_sales_count;//按销量排列

    @ViewInject(R.id.tv_price)
    private TextView tv_price;//按价格排列

    @ViewInject(R.id.tv_filtrate)
    private TextView tv_filtrate;//筛选

    @ViewInject(R.id.rv_grid)
    private RecyclerView rv_grid;//商品列表

    @ViewInject(R.id.tv_is_data_null)
    private TextView tv_is_data_null;//是否有数据

    /**
     * The spinner is turned on by the filter commit button and by the user's pull gesture.
     * pullToRefreshResutl, resultFiltrateCondition and some error branches turn it off.
     */
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;

    /**
     * view_a, view_b and view_c are underline markers for the three sort tabs, switched by
     * setViewVisibility. Every shown branch there sets view_d invisible.
     */
    @ViewInject(R.id.view_a)
    private View view_a;

    @ViewInject(R.id.view_b)
    private View view_b;

    @ViewInject(R.id.view_c)
    private View view_c;

    @ViewInject(R.id.view_d)
    private View view_d;

    @ViewInject(R.id.rg)
    private RadioGroup rg;

    /**
     * Request type codes passed to httpNet and handed back to onSuccess/onError to choose the
     * handler. LOAD_MORE (1002) is also used as a request type, so these values must stay distinct
     * from it.
     */
    private final int HTTP_CHENGED_SHOW_TYPE = 10000;//改变显示类型
    private final int HTTP_PULL_TO_REFRESH = 10001;//下拉刷新
    private final int HTTP_GET_CONDITIONS = 10002;//查询筛选条件
    private final int HTTP_FILTRATE_CONDITION = 10003;//根据筛选条件查询模板


    /**
     * Message codes for mHandler. LOAD_MORE also serves as the httpNet type for every request with
     * page_number above 1.
     */
    private final int LOAD_EMPTY = 1001;
    private final int LOAD_MORE = 1002;
    private final int LOAD_ERROR = 1003;
    /**
     * Held per activity instance. It is overwritten by each successful first-page,
     * pull-to-refresh or filter response.
     */
    private int TOTAL_COUNTER = 0;//总条数
    /**
     * page_number is 1-based. Sort tabs, refresh and filter commit reset it to 1. requestData
     * raises it before a request, and a failed load-more lowers it again.
     */
    private int page_number = 1;//当前页
    /**
     * Also passed to RecyclerViewStateUtils when the footer state is set.
     */
    private int page_size = 10;//一页多少条数据
    /**
     * Compared with TOTAL_COUNTER in onLoadNextPage. Example with 23 rows and page_size 10: after
     * pages 1, 2 and 3 the counter is 10, 20 and 23. At 23 the check 23 < 23 fails and the footer
     * shows TheEnd.
     */
    private int mCurrentCounter = 0;//当前已显示的条数计数

    //RecyclerView数据模板
    private List<CategoryList.ListEntity> mDatas;
    /**
     * The adapter that holds the items. The RecyclerView itself holds
     * mHeaderAndFooterRecyclerViewAdapter, which wraps it.
     */
    private CategoryListAdapter adapter;
    /**
     * true means the linear layout is active; false (the start state) means the two-column grid.
     * The first-page handler also uses it to pick which manager scrolls to the top.
     */
    private boolean layout_manager_flag;//布局管理器标记
    private GridLayoutManager manager;
    /**
     * Stays null until the first switch to list mode, and is read only while layout_manager_flag
     * is true, which is set in the same branch that creates it.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Read from the intent's protsEntity and sent as "flag" in every request.
     */
    private String flag;
    /**
     * Set each time the first-level filter popup opens. The second-level popup can only be opened
     * from that popup's list, so it reuses these values.
     */
    private int width_display;//屏幕的宽度
    private int height_display;//屏幕的高度

    /**
     * Assigned in initActViews and cleared in onDestroy, so it points at the most recently
     * created activity while that activity is alive.
     */
    private static CategoryListAct instance;

    /**
     * Returns null before initActViews has run and after the activity that set it is destroyed.
     */
    public static CategoryListAct getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points at this activity, so a newer instance's
        // reference survives when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View initSetContentView() {
        // The progress shown here is dismissed at the end of httpNet's success or error callback.
        showPG(0, "");
        // Hides the base activity's title bar. The inflated layout supplies its own back and
        // search controls.
        relative_baseTitle.setVisibility(View.GONE);
        View view = UiUtils.inflate(R.layout.act_category_list);
        return view;
    }

    @Override
    protected void initActViews() {
        // Published for getInstance and cleared again in onDestroy.
        instance = this;
        img_base_back.setOnClickListener(this);
        img_changed_layout_manager.setOnClickListener(this);
        tv_filtrate.setOnClickListener(this);
        tv_new_product.setOnClickListener(this);
        tv_sales_count.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_filtrate.setOnClickListener(this);
        tv_search_integral.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Order matters here. flag must be read before getCategoryList and getFiltrateData,
        // because both send it, and initRvView must create the adapter before the first list
        // response is handled. The list request and the filter-condition request then run
        // independently.
        getIntentExtras();
        initRvView();
        getCategoryList(HTTP_CHENGED_SHOW_TYPE);
        pullToRefresh();
        getFiltrateData();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_base_back:
                finish();
                break;
            case R.id.tv_search_integral:
                // Opens the search screen with search_type 1 in its extras.
                Intent intent = new Intent(this, MainSearchAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("search_type",1);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.img_changed_layout_manager://改变布局管理器
                // Switches between the saved grid manager and a newly created LinearLayoutManager.
                // The adapter gets 0 for grid and 1 for list, and the icon is updated to match.
                if (layout_manager_flag) {
                    rv_grid.setLayoutManager(manager);
                    adapter.setRvLayout(0);
                    img_changed_layout_manager.setImageResource(R.mipmap.icon_layoutmanager_grid);
                    layout_manager_flag = false;
                } else {
                    linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rv_grid.setLayoutManager(linearLayoutManager);
                    adapter.setRvLayout(1);
                    img_changed_layout_manager.setImageResource(R.mipmap.icon_layoutmanager_list);
                    layout_manager_flag = true;
                }
                break;
            // Each sort tab does the same steps. It shows progress, highlights the tab, resets the
            // footer to Normal so a previous TheEnd no longer blocks load-more, restarts at page
            // 1, sets the column, flips the direction, and requests the first page as
            // HTTP_CHENGED_SHOW_TYPE, which replaces the list.
            case R.id.tv_new_product:
                showPG(0, "");
                setViewVisibility(R.id.view_a);
                RecyclerViewStateUtils.setFooterViewState(rv_grid, LoadingFooter.State.Normal);
                page_number = 1;
                orderColunm = "createDate";
                // Also sets isFiltrate to false, so later refresh and load-more use the sort query
                // rather than the filter.
                getIsDescSetDrawableRight(0);
                getCategoryList(HTTP_CHENGED_SHOW_TYPE);
                break;
            case R.id.tv_sales_count:
                showPG(0, "");
                setViewVisibility(R.id.view_b);
                RecyclerViewStateUtils.setFooterViewState(rv_grid, LoadingFooter.State.Normal);
                page_number = 1;
                orderColunm = "salesVolume";
                getIsDescSetDrawableRight(1);
                getCategoryList(HTTP_CHENGED_SHOW_TYPE);
                break;
            case R.id.tv_price:
                showPG(0, "");
                setViewVisibility(R.id.view_c);
                RecyclerViewStateUtils.setFooterViewState(rv_grid, LoadingFooter.State.Normal);
                page_number = 1;
                orderColunm = "price";
                getIsDescSetDrawableRight(2);
                getCategoryList(HTTP_CHENGED_SHOW_TYPE);
                break;
            case R.id.tv_filtrate:
                // Builds and opens a new first-level filter popup on every tap.
                popupWindowFiltrate();
                break;
        }
    }

    /**
     * orderColunm and orderMode are empty until a sort tab is tapped, so the first request sends
     * both as empty strings.
     */
    private String orderColunm = "";
    private String orderMode = "";
    /**
     * One flag per sort column: true means the next tap on that column sorts ascending.
     */
    private boolean iscreateDate = true;
    private boolean isSalesVolume = true;
    private boolean isPrice = true;
    /**
     * Set to true by the filter commit button and to false by any sort tab. It routes refresh and
     * load-more to the filter or sort request.
     */
    private boolean isFiltrate;

    /**
     * Shows the desc icon on all three tabs, then flips only the tapped column and resets the
     * other two flags to true, so switching columns always starts ascending. Example: price tapped
     * gives asc (isPrice false), price again gives desc (isPrice true), then sales gives asc with
     * isPrice still true.
     */
    private void getIsDescSetDrawableRight(int type) {
        isFiltrate = false;
        Drawable asc = UiUtils.getDrawable(R.mipmap.icon_asc);
        Drawable desc = UiUtils.getDrawable(R.mipmap.icon_desc);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // not its intrinsic size.
        asc.setBounds(0, 0, asc.getMinimumWidth(), asc.getMinimumHeight());
        desc.setBounds(0, 0, desc.getMinimumWidth(), desc.getMinimumHeight());
        tv_new_product.setCompoundDrawables(null, null, desc, null);
        tv_sales_count.setCompoundDrawables(null, null, desc, null);
        tv_price.setCompoundDrawables(null, null, desc, null);
        if (type == 0) {//按时间
            isSalesVolume = true;
            isPrice = true;
            if (iscreateDate) {
                tv_new_product.setCompoundDrawables(null, null, asc, null);
                orderMode = "asc";
                iscreateDate = false;
            } else {
                tv_new_product.setCompoundDrawables(null, null, desc, null);
                orderMode = "desc";
                iscreateDate = true;
            }
        } else if (type == 1) {//按销量
            iscreateDate = true;
            isPrice = true;
            if (isSalesVolume) {
                tv_sales_count.setCompoundDrawables(null, null, asc, null);
                orderMode = "asc";
                isSalesVolume = false;
            } else {
                tv_sales_count.setCompoundDrawables(null, null, desc, null);
                orderMode = "desc";
                isSalesVolume = true;
            }
        } else if (type == 2) {//按价格
            iscreateDate = true;
            isSalesVolume = true;
            if (isPrice) {
                tv_price.setCompoundDrawables(null, null, asc, null);
                orderMode = "asc";
                isPrice = false;
            } else {
                tv_price.setCompoundDrawables(null, null, desc, null);
                orderMode = "desc";
                isPrice = true;
            }
        }
    }

    /**
     * 获取Intent上组装的id
     */
    private void getIntentExtras() {
        // Requires the starting intent to carry a serializable ProtsEntity under the key
        // "protsEntity". Its flag is the only value kept.
        ChildCategory.ListEntity.ProtsEntity protsEntity = (ChildCategory.ListEntity.ProtsEntity) getIntent().getExtras().getSerializable("protsEntity");
        assert protsEntity != null;
        flag = protsEntity.getFlag();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRvView() {
        // Starts as an empty list. Later full-list responses replace it with the server's list
        // object.
        mDatas = new ArrayList<>();
        adapter = new CategoryListAdapter(mDatas, this);
        rv_grid.setAdapter(adapter);

        // Wraps the item adapter so a loading footer can be shown. This second setAdapter replaces
        // the first, leaving the wrapper attached.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        rv_grid.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // A two-column grid. The span lookup is built from the wrapper read back from rv_grid, so
        // it has to come after the wrapper is set.
        manager = new GridLayoutManager(this, 2);
        //设置头部和底部的局部刷新模式
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) rv_grid.getAdapter(), manager.getSpanCount()));
        rv_grid.setLayoutManager(manager);
        //滑动到最底部，加载更多
        rv_grid.addOnScrollListener(mOnScrollListener);
    }

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Created on the main thread, so messages from loadMoreResutl and onError are handled there.
     * LOAD_MORE appends a page, LOAD_EMPTY marks the end, and LOAD_ERROR shows a retry footer
     * wired to mFooterClick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_EMPTY:
                    RecyclerViewStateUtils.setFooterViewState(rv_grid, LoadingFooter.State.TheEnd);
                    break;
                case LOAD_MORE:
                    List<CategoryList.ListEntity> listEntities = (List<CategoryList.ListEntity>) msg.obj;
                    // The counter grows by the page length, keeping mCurrentCounter equal to the
                    // number of rows appended since the last full reload.
                    mCurrentCounter += listEntities.size();
                    mDatas.addAll(listEntities);
                    adapter.notifyDataSetChanged();
                    RecyclerViewStateUtils.setFooterViewState(rv_grid, LoadingFooter.State.Normal);
                    break;
                case LOAD_ERROR:
                    RecyclerViewStateUtils.setFooterViewState(CategoryListAct.this, rv_grid, page_size, LoadingFooter.State.NetWorkError, mFooterClick);
                    break;
            }
        }
    };

    /**
     * 上拉加载更多
     */
    private void requestData() {
        // Moves to the next page before sending. Failure paths lower page_number again, so a retry
        // asks for the same page.
        page_number++;
        if (isFiltrate) {
            requestFiltrateCondition();
        } else {
            getCategoryList(LOAD_MORE);
        }
    }

    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 正在加载时不重复请求
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_grid);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // With TOTAL_COUNTER 23 and 20 rows shown, page 3 is requested. With 23 shown, the
            // footer switches to TheEnd and no request is sent.
            if (mCurrentCounter < TOTAL_COUNTER) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(CategoryListAct.this, rv_grid, page_size, LoadingFooter.State.Loading, null);
                requestData();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(CategoryListAct.this, rv_grid, page_size, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The retry footer calls requestData again. Because the failure already lowered
            // page_number, the same page is fetched.
            RecyclerViewStateUtils.setFooterViewState(CategoryListAct.this, rv_grid, page_size, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    /**
     * 请求数据
     *
     * @param type 请求类型
     * @param url  请求地址
     * @param map  请求参数
     */
    private void httpNet(final int type, String url, Map map) {
        // Sends the request with `type` as its code. onSuccess and onError branch on the same
        // value, and both dismiss the progress after any type, including types that never showed
        // it.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_CHENGED_SHOW_TYPE:
                        // checkToken extracts the result code, and only "10000" counts as success.
                        // Any other code shows the empty-data label and leaves the list as it was.
                        String resultcode = UiUtils.checkToken(result, CategoryListAct.this);
                        if ("10000".equals(resultcode)) {
                            CategoryList categoryList = gson.fromJson(result, CategoryList.class);
                            CategoryList.SplitPageEntity splitPage = categoryList.getSplitPage();
                            TOTAL_COUNTER = splitPage.getTotalRow();
                            // Replaces the list and resets mCurrentCounter to the first page's
                            // size, so the next load-more continues from page 2.
                            mDatas = categoryList.getList();
                            mCurrentCounter = mDatas.size();
                            adapter.refreshData(mDatas);
                            if (mDatas.size() != 0) {
                                tv_is_data_null.setVisibility(View.INVISIBLE);
                            } else {
                                tv_is_data_null.setVisibility(View.VISIBLE);
                            }

                            // Scrolls whichever layout manager is active back to the first item
                            // after a new sort.
                            if (layout_manager_flag) {
                                linearLayoutManager.scrollToPosition(0);
                            } else {
                                manager.scrollToPosition(0);
                            }

                        } else {
                            tv_is_data_null.setVisibility(View.VISIBLE);
                        }

                        break;
                    case HTTP_PULL_TO_REFRESH:
                        pullToRefreshResutl(result);
                        break;
                    case HTTP_GET_CONDITIONS:
                        setFiltrateData(result);
                        break;
                    case HTTP_FILTRATE_CONDITION://筛选模板数据
                        resultFiltrateCondition(result);
                        break;
                    // Covers pages above 1 for both the sort query and the filter query.
                    case LOAD_MORE://加载更多
                        loadMoreResutl(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // HTTP_CHENGED_SHOW_TYPE has no branch here. A failed sort or first load only
                // dismisses the progress and keeps the current list.
                switch (type) {
                    case HTTP_PULL_TO_REFRESH:
                        swipeRefresh.setRefreshing(false);
                        break;
                    case HTTP_GET_CONDITIONS:
                        UiUtils.showToast(0, "查询筛选条件失败");
                        break;
                    case HTTP_FILTRATE_CONDITION:
                        swipeRefresh.setRefreshing(false);
                        UiUtils.showToast(0, "筛选错误");
                        break;
                    case LOAD_MORE:
                        mHandler.sendEmptyMessage(LOAD_ERROR);
                        // Undoes the increment made in requestData, so a retry from the footer
                        // asks for the same page.
                        --page_number;//上拉加载失败当前页数减一
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 设置view的显示与隐藏
     *
     * @param id
     */
    private void setViewVisibility(int id) {
        // Highlights one of the three sort tabs: its marker becomes visible and its text takes the
        // main color. Ids other than view_a, view_b and view_c change nothing.
        switch (id) {
            case R.id.view_a:
                view_a.setVisibility(View.VISIBLE);
                view_b.setVisibility(View.INVISIBLE);
                view_c.setVisibility(View.INVISIBLE);
                view_d.setVisibility(View.INVISIBLE);
                tv_new_product.setTextColor(UiUtils.getColor(R.color.main_color));
                tv_sales_count.setTextColor(UiUtils.getColor(R.color.black));
                tv_price.setTextColor(UiUtils.getColor(R.color.black));
                break;
            case R.id.view_b:
                view_a.setVisibility(View.INVISIBLE);
                view_b.setVisibility(View.VISIBLE);
                view_c.setVisibility(View.INVISIBLE);
                view_d.setVisibility(View.INVISIBLE);
                tv_new_product.setTextColor(UiUtils.getColor(R.color.black));
                tv_sales_count.setTextColor(UiUtils.getColor(R.color.main_color));
                tv_price.setTextColor(UiUtils.getColor(R.color.black));
                break;
            case R.id.view_c:
                view_a.setVisibility(View.INVISIBLE);
                view_b.setVisibility(View.INVISIBLE);
                view_c.setVisibility(View.VISIBLE);
                view_d.setVisibility(View.INVISIBLE);
                tv_new_product.setTextColor(UiUtils.getColor(R.color.black));
                tv_sales_count.setTextColor(UiUtils.getColor(R.color.black));
                tv_price.setTextColor(UiUtils.getColor(R.color.main_color));
                break;
        }
    }


    /**
     * 获取品类列表
     */
    private void getCategoryList(int type) {
        // Builds the sort query: an empty "_query." key, the current column and direction, and
        // paging. Example: price tapped once with page 1 sends orderColunm "price", orderMode
        // "asc", pageNumber 1, pageSize 10. `type` decides whether the response replaces,
        // refreshes or appends.
        JSONObject object = new JSONObject();
        try {
            object.put("_query.", "");
            object.put("orderColunm", orderColunm);
            object.put("orderMode", orderMode);
            object.put("pageNumber", page_number);
            object.put("pageSize", page_size);

            Map<String, Object> map = new HashMap<>();
            map.put("flag", flag);
            map.put("splitPage", object);

            // Every list request, whether sorted or filtered, goes to the same URL with the same
            // `flag` and `splitPage` layout.
            httpNet(type, HttpUrl.GET_PRODUCT_BY_CATOGERYID, map);

        } catch (JSONException e) {
            // If building the JSON throws, the exception is printed and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {
        // 设置下拉进度的主题颜色
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red), UiUtils.getColor(R.color.gray_custom_a));

        // 设置下拉进度圈的偏移位置
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and repeats whichever query is active: the
                // filter while isFiltrate is true, otherwise the current sort.
                page_number = 1;
                if (isFiltrate) {
                    requestFiltrateCondition();
                } else {
                    getCategoryList(HTTP_PULL_TO_REFRESH);
                }

            }
        });

    }

    /**
     * 处理下拉刷新结果
     *
     * @param result
     */
    private void pullToRefreshResutl(String result) {
        // Parses with gson directly, without checkToken. On "10000" it replaces the list and
        // counters like the first-page handler, but does not touch the empty label or the scroll
        // position. The spinner stops whatever the code is.
        CategoryList categoryList = gson.fromJson(result, CategoryList.class);
        String resultcode = categoryList.getResultcode();
        if ("10000".equals(resultcode)) {
            CategoryList.SplitPageEntity splitPage = categoryList.getSplitPage();
            TOTAL_COUNTER = splitPage.getTotalRow();
            mDatas = categoryList.getList();
            mCurrentCounter = mDatas.size();
            adapter.refreshData(mDatas);
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 处理上拉加载更多结果
     *
     * @param result
     */
    private void loadMoreResutl(String result) {
        // An empty page on success means everything is loaded, so the footer is set to TheEnd. A
        // non-empty page is handed to mHandler to be appended. Any other code is treated as a
        // failure and page_number is moved back.
        CategoryList categoryList = gson.fromJson(result, CategoryList.class);
        String resultcode_load_more = categoryList.getResultcode();
        if ("10000".equals(resultcode_load_more)) {
            List<CategoryList.ListEntity> list = categoryList.getList();
            if (list.size() == 0) {//全部加载完毕
                mHandler.sendEmptyMessage(LOAD_EMPTY);
            } else {//加载更多
                Message message = mHandler.obtainMessage();
                message.what = LOAD_MORE;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        } else {
            mHandler.sendEmptyMessage(LOAD_ERROR);
            --page_number;
        }
    }

    /**
     * The filter data is kept in parallel structures. mPopupWindowCategoryKeys fixes the order,
     * and a key's index is its row in the first-level popup. mPopupWindowCategoryDatas maps each
     * key to its options. mConditions maps the same index to the chosen Filtrate, where an empty
     * Filtrate means nothing is chosen.
     */
    private Map<String, List<Filtrate>> mPopupWindowCategoryDatas = new HashMap<>();//保存子条件和父字段
    private List<String> mPopupWindowCategoryKeys = new ArrayList<>();//保存一级筛选条件的值
    private Map<Integer, Filtrate> mConditions = new HashMap<>();//保存二级筛选中选中的筛选条件模板
    /**
     * Query field names, read by index alongside mConditions in requestFiltrateCondition to build
     * "_query.<field>" keys.
     */
    private List<String> mQuerys = new ArrayList<>();//保存查询条件父字段

    /**
     * 获取筛选条件
     */
    private void getFiltrateData() {
        Map map = new HashMap();
        map.put("flag", flag);
        httpNet(HTTP_GET_CONDITIONS, HttpUrl.GET_CONDITIONS, map);
    }

    /**
     * 设置筛选条件的数据
     *
     * @param result
     */
    private void setFiltrateData(String result) {
        getFiltrate(result);
    }

    /**
     * Set to the name of the option most recently picked in a second-level popup.
     */
    private String condition = "";

    /**
     * 解析筛选条件的数据
     */
    private void getFiltrate(String result) {
        // Expects {"resultcode", "conditions": {key: {field: [options]}}}, where each option has
        // icon, id, isParent, name and val. Each top-level key is appended to the keys list and
        // each field name to mQuerys, in the JSON iteration order.
        try {
            JSONObject object = new JSONObject(result);
            String resultcode = object.optString("resultcode");
            if ("10000".equals(resultcode)) {
                JSONObject obj = object.optJSONObject("conditions");
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject obj2 = obj.optJSONObject(next);
                    Iterator<String> keys1 = obj2.keys();
                    // This local list shadows the field mDatas. It is rebuilt for every field, so
                    // the list stored for a key holds the options of its last field.
                    List<Filtrate> mDatas = null;
                    while (keys1.hasNext()) {
                        mDatas = new ArrayList<>();
                        String next1 = keys1.next();
                        JSONArray array = obj2.optJSONArray(next1);
                        mQuerys.add(next1);
                        for (int x = 0; x < array.length(); x++) {
                            JSONObject obj3 = array.optJSONObject(x);
                            String icon = obj3.optString("icon");
                            String id = obj3.optString("id");
                            boolean isParent = obj3.optBoolean("isParent");
                            String name = obj3.optString("name");
                            String val = obj3.optString("val");
                            Filtrate filtrate = new Filtrate();
                            filtrate.setIcon(icon);
                            filtrate.setId(id);
                            filtrate.setIsParent(isParent);
                            filtrate.setName(name);
                            filtrate.setVal(val);
                            mDatas.add(filtrate);
                        }
                    }
                    mPopupWindowCategoryDatas.put(next, mDatas);
                    mPopupWindowCategoryKeys.add(next);
                }

                // Adds one empty Filtrate per top-level key, so indexes 0..n-1 in mConditions line
                // up with the keys list and no lookup returns null.
                for (int x = 0; x < mPopupWindowCategoryKeys.size(); x++) {
                    Filtrate f = new Filtrate();
                    mConditions.put(x, f);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PopupWindow filtrate_popupwindow;

    /**
     * 弹出一级筛选条件的popupwindow
     */
    private void popupWindowFiltrate() {
        // The popup is 85% of the screen width and full height, and it is focusable. A
        // PaintDrawable background is set because older platform versions dismiss a PopupWindow on
        // an outside touch only when it has a background.
        width_display = getWindowManager().getDefaultDisplay().getWidth();
        height_display = getWindowManager().getDefaultDisplay().getHeight();
        View filtrate_view = UiUtils.inflate(R.layout.popupwindow_list_filtrate);
        filtrate_popupwindow = new PopupWindow(filtrate_view, (int) (width_display * 0.85), height_display, true);
        filtrate_popupwindow.setAnimationStyle(R.style.PopupWindowRightStyle);
        PaintDrawable drawable = new PaintDrawable();
        filtrate_popupwindow.setBackgroundDrawable(drawable);
        filtrate_popupwindow.showAtLocation(tv_filtrate, Gravity.RIGHT, 0, 0);
        // Dims the activity window to half opacity while the popup is open. The same attributes
        // object is restored to full opacity on dismiss.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        filtrate_popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        initFiltratePopupWindowView(filtrate_view);

    }

    private int systemTitleHeight;
    private LvFiltrateCategoryAdapter diltrate_adapter;

    /**
     * 初始化一级筛选条件的popupwindow布局
     * @param filtrate_view
     */
    private void initFiltratePopupWindowView(View filtrate_view) {
        // Pushes the popup's 40dp header down by the system title height, so it is not drawn under
        // the status bar.
        systemTitleHeight = UiUtils.getSystemTitleHeight(this);

        RelativeLayout popup_relative_top = (RelativeLayout) filtrate_view.findViewById(R.id.popup_relative_top);
        TextView popup_tv_cancel = (TextView) filtrate_view.findViewById(R.id.popup_tv_cancel);
        TextView popup_tv_commit = (TextView) filtrate_view.findViewById(R.id.popup_tv_commit);
        TextView popup_tv_clear = (TextView) filtrate_view.findViewById(R.id.popup_tv_clear);
        ScrollListView popup_lv = (ScrollListView) filtrate_view.findViewById(R.id.popup_lv);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(40));
        lp.setMargins(0, systemTitleHeight, 0, 0);
        popup_relative_top.setLayoutParams(lp);
        // The adapter shares mConditions with the second-level popup, so choices made there appear
        // here once refreshCondition is called.
        diltrate_adapter = new LvFiltrateCategoryAdapter(mPopupWindowCategoryKeys, this,mConditions);
        popup_lv.setAdapter(diltrate_adapter);
        popup_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtrate_popupwindow.dismiss();
            }
        });

        popup_tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches refresh and load-more to the filter query, starts the spinner by hand
                // and requests page 1 as HTTP_FILTRATE_CONDITION, which replaces the list.
                isFiltrate = true;
                filtrate_popupwindow.dismiss();
                swipeRefresh.setRefreshing(true);//下拉刷新
                page_number = 1;
                requestFiltrateCondition();

            }
        });
        popup_tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces every selection with an empty Filtrate. mConditions uses keys
                // 0..size-1, so the loop covers all of them. No request is sent and isFiltrate
                // stays as it was.
                for (int x = 0; x < mConditions.size(); x++) {
                    Filtrate f = new Filtrate();
                    mConditions.put(x, f);
                }
                diltrate_adapter.refreshCondition(mConditions);
            }
        });
        
        popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's index selects both the key and the matching entry in
                // mConditions.
                popupWindowFiltrateCondition(position);
            }
        });
    }

    /**
     * 根据筛选条件的到筛选模板
     */
    private void requestFiltrateCondition() {
        // Adds one "_query.<field>" entry for each condition with a non-empty val, taking the
        // field name from mQuerys at the same index. Example: index 1 holding val "v" with
        // mQuerys[1] = "q" adds "_query.q": "v". Sort column is sent empty, and direction keeps
        // the last sort tab's orderMode.
        JSONObject object = new JSONObject();
        try {

            for (int x = 0; x < mConditions.size(); x++) {
                Filtrate condition = mConditions.get(x);
                if (!TextUtils.isEmpty(condition.getVal())) {
                    object.put("_query." + mQuerys.get(x), condition.getVal());
                }
            }

            object.put("orderColunm", "");
            object.put("orderMode", orderMode);
            object.put("pageNumber", page_number);
            object.put("pageSize", page_size);

            Map<String, Object> map = new HashMap<>();
            map.put("flag", flag);
            map.put("splitPage", object);

            // Page 1 goes to resultFiltrateCondition, which replaces the list. Later pages go
            // through loadMoreResutl and are appended.
            httpNet(page_number > 1 ? LOAD_MORE : HTTP_FILTRATE_CONDITION, HttpUrl.GET_PRODUCT_BY_CATOGERYID, map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理筛选结果
     * @param result
     */
    private void resultFiltrateCondition(String result) {
        // On "10000" it replaces the list and counters and updates the empty label, without
        // scrolling. The spinner stops in every case.
        CategoryList categoryList = gson.fromJson(result, CategoryList.class);
        String resultcode = categoryList.getResultcode();
        if ("10000".equals(resultcode)) {
            CategoryList.SplitPageEntity splitPage = categoryList.getSplitPage();
            TOTAL_COUNTER = splitPage.getTotalRow();
            mDatas = categoryList.getList();
            mCurrentCounter = mDatas.size();
            adapter.refreshData(mDatas);
            if (mDatas.size() != 0) {
                tv_is_data_null.setVisibility(View.INVISIBLE);
            } else {
                tv_is_data_null.setVisibility(View.VISIBLE);
            }
        }
        swipeRefresh.setRefreshing(false);
    }

    private PopupWindow condition_popupwindow;

    /**
     * 弹出二级筛选条件的popupwindow
     */
    private void popupWindowFiltrateCondition(int position) {
        // Opened on top of the first-level popup, which stays open underneath, at the same size,
        // using the width and height that popup stored.
        View condition_view = UiUtils.inflate(R.layout.popupwindow_list_filtrate_condition);
        condition_popupwindow = new PopupWindow(condition_view, (int) (width_display * 0.85), height_display, true);
        condition_popupwindow.setAnimationStyle(R.style.PopupWindowRightStyle);
        PaintDrawable drawable = new PaintDrawable();
        condition_popupwindow.setBackgroundDrawable(drawable);
        condition_popupwindow.showAtLocation(tv_filtrate, Gravity.RIGHT, 0, 0);

        initFiltrateConditionPopupWindowView(condition_view,position);

    }

    /**
     * 初始化二级筛选条件的popupwindow布局
     * @param condition_view
     * @param positon
     */
    private void initFiltrateConditionPopupWindowView(View condition_view, final int positon) {
        RelativeLayout popup_relative_top = (RelativeLayout) condition_view.findViewById(R.id.popup_condition_relative_top);
        RecyclerView popup_condition_rv = (RecyclerView) condition_view.findViewById(R.id.popup_condition_rv);
        TextView popup_tv_condition_brand = (TextView) condition_view.findViewById(R.id.popup_tv_condition_brand);
        TextView popup_tv_condition_commit = (TextView) condition_view.findViewById(R.id.popup_tv_condition_commit);
        ImageView popup_condition_img_back = (ImageView) condition_view.findViewById(R.id.popup_condition_img_back);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(40));
        lp.setMargins(0, systemTitleHeight, 0, 0);
        popup_relative_top.setLayoutParams(lp);

        // positon indexes the keys list, and that key looks up the option list. The adapter also
        // gets the current selection at that index.
        String condition_title = mPopupWindowCategoryKeys.get(positon);
        List<Filtrate> filtrates = mPopupWindowCategoryDatas.get(condition_title);

        popup_tv_condition_brand.setText(condition_title);

        RvPopupWindowFiltrateAdapter conditionAdapter = new RvPopupWindowFiltrateAdapter(this, filtrates, popup_condition_rv,mConditions.get(positon));
        popup_condition_rv.setAdapter(conditionAdapter);
        popup_condition_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the back arrow does not refresh the first-level list, but any
                // option already picked has been stored in mConditions by the listener below.
                condition_popupwindow.dismiss();
            }
        });

        popup_tv_condition_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                condition_popupwindow.dismiss();
                // Redraws the first-level list so it shows the selection now held in mConditions.
                diltrate_adapter.refreshCondition(mConditions);
            }
        });

        conditionAdapter.setOnSelectConditionListener(new RvPopupWindowFiltrateAdapter.OnSelectConditionListener() {
            @Override
            public void onConditionClick(Filtrate filtrate) {
                condition = filtrate.getName();
                // Stores the picked option as the selection for this index, replacing the previous
                // one. requestFiltrateCondition reads its val later.
                mConditions.put(positon, filtrate);
            }
        });

    }
}
