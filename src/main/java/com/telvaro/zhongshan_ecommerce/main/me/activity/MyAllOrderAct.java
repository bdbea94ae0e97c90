/*
 * Lists the user's orders filtered by a state code from the intent, paging them from
 * GET_ORDER_LIST ten at a time. The first page loads at start, on pull-to-refresh, and when a
 * MyOrderDeatilsAct.CHANGE_SUCCESS_CODE broadcast arrives. Later pages load through the list's
 * load-more callback. Every request goes through getAllOrderList, whose request type routes the
 * response to replacing the list, appending a page or removing a row. pageNumber is the paging
 * state shared by all of these paths.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.SwipeMenuListView;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyAllOrderAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AllOrderBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单各种状态
 */
public class MyAllOrderAct extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {
    @ViewInject(R.id.img_Back)
    private ImageView img_Back;
    @ViewInject(R.id.img_search)
    private ImageView img_search;
    @ViewInject(R.id.tv_data_null)
    private TextView tv_data_null;

    @ViewInject(R.id.re_all_order)
    private SwipeMenuListView mListView;
    private MyAllOrderAdapter mAdapter;
    /**
     * Request types routed by getAllOrderList: REQUEST_ADDRESS_LIST replaces the list,
     * HTTP_STAGGERED_LOAD appends a page, and HTTP_DETELE_ORDER removes a row.
     */
    private final int HTTP_STAGGERED_LOAD = 10002;
    private final int HTTP_DETELE_ORDER = 10003;
    private static final int REQUEST_ADDRESS_LIST = 10001;
    /**
     * Page last requested. onLoadMore pre-increments it, a failed load-more decrements it back,
     * and every reload resets it to 1.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Row index used by both requestDeleteOrder and deteleOrderList to index model's order list.
     */
    private int mDeleteOrderPos = -1;
    /**
     * Order state filter sent as _query.state; an empty string asks for all states.
     */
    private String state = "";
    @ViewInject(R.id.tv_Title)
    private TextView tv_Title;

    private AllOrderBean model;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The same list object the adapter is built with in initRvView.
     */
    private List<AllOrderBean.OrderlistBean> orderlist;

    //订单状态改变后，重新加载订单列表
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets to page 1 so the reload goes down the first-page path and replaces the list.
            showPG(0, "");
            pageNumber = 1;
            getAddressData(REQUEST_ADDRESS_LIST, pageNumber);
        }
    };

    private void registerEditParamsBroadcast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
        registerReceiver(receiver, mIntentFilter);
    }

    /**
     * 销毁改变结果后的广播
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initActDatas.
        unregisterReceiver(receiver);
    }

    //初始化布局
    @Override
    protected View initSetContentView() {
        // The progress shown here is dismissed by the first request's callback.
        showPG(0, "");
        return UiUtils.inflate(R.layout.act_my_order);
    }

    //初始化控件
    @Override
    protected void initActViews() {
        img_Back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        relative_baseTitle.setVisibility(View.GONE);
    }

    //初始化数据
    @Override
    protected void initActDatas() {
        // getIntentExtras runs first so that state is set before the first getAddressData call.
        getIntentExtras();
        initRvView();
        registerEditParamsBroadcast();
        //下拉刷新
        swipeRefreshPullToRefresh();
        //设置加载更多
        setSwipeMenuLvHead();
        //加载我的各种状态数据
        getAddressData(REQUEST_ADDRESS_LIST, pageNumber);
    }

    //设置加载更多监听
    private void setSwipeMenuLvHead() {
        mListView.setOnLoadMore(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Back:

                finish();
                break;
            case R.id.img_search:

                Intent intent = new Intent(MyAllOrderAct.this, MyAllOrderSearchAct.class);
                UiUtils.startActivity(intent);
                break;
            default:
                break;
        }
    }

    //获得所有订单的参数
    private void getAllOrderList(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_ADDRESS_LIST:
                        JsonAllOrderList(result);
                        break;
                    case HTTP_STAGGERED_LOAD:
                        resultLoadMore(result);
                        break;
                    case HTTP_DETELE_ORDER:
                        deteleOrderList(result);
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {
                    case REQUEST_ADDRESS_LIST:
                        ex.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        break;
                    case HTTP_STAGGERED_LOAD:
                        // Undoes the pre-increment from onLoadMore. For example, a failed request
                        // for page 3 sets pageNumber back to 2, so the next load-more asks for
                        // page 3 again.
                        pageNumber--;
                        break;
                    default:
                        break;
                }
                // Dismissed in both the success and the error callback, whatever the request type.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //获得意图内传递的状态码，以判断所属状态
    private void getIntentExtras() {
        Intent intent = getIntent();
        // A missing or unknown code leaves state empty and the title and search icon as laid out;
        // only the all-orders case keeps search visible.
        if (intent.getStringExtra("statecode") != null) {
            switch (intent.getStringExtra("statecode")) {
                case "kong":
                    state = "";
                    tv_Title.setText("全部订单");
                    break;
                case "0":
                    state = "0";
                    tv_Title.setText("待付款");
                    img_search.setVisibility(View.GONE);
                    break;
                case "2":
                    state = "2";
                    tv_Title.setText("待收货");
                    img_search.setVisibility(View.GONE);
                    break;
                case "3":
                    state = "3";
                    tv_Title.setText("待评价");
                    img_search.setVisibility(View.GONE);
                    break;
                case "4":
                    state = "4";
                    tv_Title.setText("退货");
                    img_search.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消订单
     * mTagType  请求类型
     */
    private void requestDeleteOrder(int mTagType) {
        // Reads the row at mDeleteOrderPos from model, so that index must be inside the current
        // list.
        AllOrderBean.OrderlistBean mOrderList = model.getOrderlist().get(mDeleteOrderPos);

        Map<String, Object> map = new HashMap<>();
        map.put("orderids", mOrderList.getIds());
        // Cancelling is sent as an order state update to "-1" through UPDATE_ORDERSTATE.
        map.put("state", "-1");
        map.put("authInfo", GetTokenUtils.toToken());
        getAllOrderList(mTagType, HttpUrl.UPDATE_ORDERSTATE, map);
    }

    /**
     * 查询订单列表
     * pageNumber    页数
     */
    private void getAddressData(int REQUEST_ADDRESS_LIST, int pageNumber) {

        // The parameter named REQUEST_ADDRESS_LIST shadows the constant, so the type the caller
        // passes (a first-page load or HTTP_STAGGERED_LOAD) is what getAllOrderList routes on.
        // Likewise, pageNumber here is the argument, not the field.
        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber", pageNumber);
            json.put("pageSize", pageSize);
            json.put("_query.state", state);
            // The buyer id comes from SPUtils and is an empty string when none is stored.
            json.put("_query.buyerIds", (String) SPUtils.get("userinfoids", ""));
            Map<String, Object> map = new HashMap<>();
            map.put("splitPage", json);
            map.put("authInfo", GetTokenUtils.toToken());
            getAllOrderList(REQUEST_ADDRESS_LIST, HttpUrl.GET_ORDER_LIST, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理取消订单
     * resultcode
     */
    private void deteleOrderList(String result) {
        String resulecode = UiUtils.checkToken(result,MyAllOrderAct.this);
        if (resulecode.equals("10000")) {
            // Removes the row from the list the adapter shows, then notifies the adapter and calls
            // loadEnd(false) on the list view.
            model.getOrderlist().remove(mDeleteOrderPos);
            mAdapter.notifyDataSetChanged();
            mListView.loadEnd(false);
        }

    }

    /**
     * 访问订单列表
     *
     * @param result
     */
    private void JsonAllOrderList(String result) {

        String resulecode = UiUtils.checkToken(result,MyAllOrderAct.this);
        if (resulecode.equals("10000")) {//请求成功
            // Replaces model with the whole parsed response, so later deletes and appends work on
            // this new list.
            model = gson.fromJson(result, AllOrderBean.class);
            // An adapter is built only if none exists; otherwise the parsed page is handed to
            // refreshData.
            if (mAdapter == null) {
                mAdapter = new MyAllOrderAdapter(this, orderlist);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(model.getOrderlist());
            }
            mListView.onLoadState(model.getOrderlist());
        }else  if(resulecode.equals("20002")){
            finish();
        }
        swipeRefresh.setRefreshing(false);
    }


    /**
     * 初始化订单列表
     */

    private void initRvView() {

        // Builds the adapter over a fresh model's order list before any response arrives.
        model = new AllOrderBean();
        orderlist = model.getOrderlist();
        mAdapter = new MyAllOrderAdapter(this, orderlist);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 加载更多
     *
     * @param result
     */

    private void resultLoadMore(String result) {
        String resultcode = UiUtils.checkToken(result,MyAllOrderAct.this);
        if (resultcode.equals("10000")) {
            // This local model shadows the field, and only its list is appended to this.model's
            // list.
            AllOrderBean model = gson.fromJson(result, AllOrderBean.class);
            List<AllOrderBean.OrderlistBean> list = model.getOrderlist();
            if (list != null && list.size() != 0) {
                this.model.getOrderlist().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // onLoadState gets the page as received, even when it is null or empty.
            mListView.onLoadState(list);
        }else if("20002".equals(resultcode)){
            finish();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Pre-increment: after page 1, this asks for page 2; an error on this type reverts the
        // count.
        getAddressData(HTTP_STAGGERED_LOAD, ++pageNumber);
    }

    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // The refresh indicator's end offset is 24dp, converted to pixels with the display
        // metrics.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging to page 1 and reloads as a first-page request, whose
                // response replaces the list in JsonAllOrderList.
                mListView.loadEnd(false);
                pageNumber = 1;
                getAddressData(REQUEST_ADDRESS_LIST, pageNumber);
            }
        });
    }
}
