/*
 * Shows the orders of the signed-in seller's shops as a paged list that can be filtered by order
 * state. Each tab click, pull-to-refresh, "consumpton" broadcast or popup pick stores a state code
 * in `state`, resets `mPageNumder` to 1 and calls `getOrderManagementListNet`, which posts the
 * page request through `httpNet`. Results come back tagged with a request type:
 * ORDER_MANAGEMENT_LIST replaces the list and the counters, while HTTP_LOAD_MORE appends a page.
 * `state`, `mPageNumder` and `mBean` are shared by all these paths, and the load-more listener is
 * only attached once a first list response has been handled.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopOrderManagementAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopOrderManagementBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyShopOrderManagementAct extends BaseActivity implements View.OnClickListener {

    /**
     * Created anew by each `popupWindowMore` call and kept so `moreOrder` can tell whether one is
     * already on screen.
     */
    private PopupWindow mPopupWindow;

    @ViewInject(R.id.tv_pending_pay)
    private TextView tv_pending_pay;

    @ViewInject(R.id.tv_back_chase)
    private TextView tv_back_chase;

    @ViewInject(R.id.tv_allorder)
    private TextView tv_allorder;

    @ViewInject(R.id.tv_refunds)
    private TextView tv_refunds;

    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    @ViewInject(R.id.weixiaofei)
    private TextView weixiaofei;

    @ViewInject(R.id.daipingjia)
    private TextView daipingjia;

    @ViewInject(R.id.daifukuan)
    private TextView daifukuan;

    @ViewInject(R.id.mlistview)
    private LoadMoreListView mListView;


    /**
     * ListView界面刷新，下啦加载
     */
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;


    @ViewInject(R.id.img_baseback)
    private ImageView img_baseback;


    @ViewInject(R.id.img_baseText)
    private ImageView img_baseText;

    /**
     * Parsed response of the last page-1 load; load-more pages are appended into its order list,
     * and item clicks index into that same list.
     */
    private MyShopOrderManagementBean mBean;

    /**
     * Built on the first successful list response and only refreshed after that, so the list
     * view's adapter is set once.
     */
    private MyShopOrderManagementAdapter mAdapter;

    /**
     * 根布局
     */
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;

    /**
     * 返袋追单
     */
    @ViewInject(R.id.linear_back_chase)
    private LinearLayout linear_back_chase;

    /**
     * 退款
     */
    @ViewInject(R.id.linear_refunds)
    private LinearLayout linear_refunds;

    /**
     * 订单管理列表
     */
    private static final int ORDER_MANAGEMENT_LIST = 10001;
    /**
     * Request type codes passed to `JYHttpRequest.sendHttp` and switched on in `httpNet` to choose
     * between replacing the list and appending to it.
     */
    private static final int HTTP_LOAD_MORE = 10002;

    /**
     * One-based page index; load-more raises it before sending and a failed load-more lowers it
     * back, so the next scroll asks for the same page again.
     */
    private int mPageNumder = 1;
    private int mPageSize = 10;
    /**
     * Filter sent as `_query.state`: the tab handlers set "" (all), "0", "1" or "3", and the popup
     * sets "6".
     */
    private String state = "";

    /**
     * 广播使用
     */
    private void registerEditParamsBroadcast() {
        // Registered in `initActDatas` and removed in `onDestroy`.
        IntentFilter filter = new IntentFilter();
        filter.addAction("consumpton");
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "consumpton" broadcast reloads page 1 with whatever filter is current, so the tab
            // selection is kept.
            showPG(0, "");
            mPageNumder = 1;
            getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in `initActDatas`.
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        // The progress dialog is shown before the layout exists; it is dismissed when the first
        // request ends, whether it succeeds or fails.
        showPG(0, "");
        this.relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_myshop_ordermanagment);
    }

    @Override
    protected void initActViews() {
        // Hidden until the first list response or list error makes it visible, so empty counters
        // are not shown while loading.
        linear_root.setVisibility(View.INVISIBLE);

        tv_pending_pay.setOnClickListener(this);
        linear_back_chase.setOnClickListener(this);
        tv_allorder.setOnClickListener(this);
        linear_refunds.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        img_baseback.setOnClickListener(this);
        img_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        registerEditParamsBroadcast();
        swipeRefreshPullToRefresh();
        // First load uses the initial page 1 and the empty filter.
        getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pending_pay:
                pendingPayOrder();
                break;
            case R.id.linear_back_chase:   //返代追单
                backChaseOrder();
                break;
            case R.id.tv_allorder://全部
                allOrder();
                break;
            case R.id.linear_refunds://退款
                refundsOrder();
                break;
            case R.id.tv_more:
                moreOrder();
                break;
            case R.id.img_baseback://返回
                finish();
                break;
            case R.id.img_baseText://查询
                UiUtils.startActivity(new Intent(MyShopOrderManagementAct.this, MyShopOrderSearchAct.class));
                break;
        }
    }

    /**
     * Sends one request and routes its outcome by `type`; `requestState` records the filter at
     * send time so late load-more replies can be matched against the current `state`.
     */
    private void httpNet(final int type, String url, Map map) {
        final String requestState = state;
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case ORDER_MANAGEMENT_LIST:
                        jsonOrderManagementList(result);
                        break;
                    case HTTP_LOAD_MORE:
                        // A page of a filter the user has left is dropped.
                        if (requestState.equals(state)) {
                            jsonReadMore(result);
                        }
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed load-more only rolls back the page index if the filter is unchanged;
                // after a filter switch the index was already reset to 1 and decrementing would
                // leave it at 0.
                if (type == HTTP_LOAD_MORE) {
                    if (requestState.equals(state)) {
                        mPageNumder--;
                    }
                } else {
                    // Any failed page-1 load stops the refresh spinner and reveals the layout, so
                    // the screen does not stay blank.
                    swipeRefresh.setRefreshing(false);
                    linear_root.setVisibility(View.VISIBLE);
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
     * 订单管理列表的数据
     * @param type
     */
    private void getOrderManagementListNet(int type, int mPageNumder) {
        // The page number comes from the parameter, which shadows the field of the same name;
        // callers pass either 1 or the already incremented field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber",mPageNumder);
            jsonObject.put("pageSize",mPageSize);
            // Seller ids come from the stored "userinfoids" value; order number, user names and
            // product name are sent blank, so only the state filters the list. If building the
            // JSON throws, the stack trace is printed and no request is sent.
            jsonObject.put("_query.sellerIds", (String) SPUtils.get("userinfoids", ""));
            jsonObject.put("_query.state", state);
            jsonObject.put("_query.orderNo", "");
            jsonObject.put("_query.usernames", "");
            jsonObject.put("_query.proName", "");
            Map map = new HashMap();
            map.put("splitPage", jsonObject);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(type, HttpUrl.GET_ORDER_LIST_BY_SHOPIDS, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单管理的列表数据
     * @param result
     */

    private void jsonOrderManagementList(String result) {
        linear_root.setVisibility(View.VISIBLE);
        String resultcode = UiUtils.checkToken(result, this);
        // `checkToken` yields the result code: "10000" is handled as success, "20002" closes the
        // screen, and any other code leaves the current list as it was.
        if (resultcode.equals("10000")) {
            mBean = gson.fromJson(result, MyShopOrderManagementBean.class);
            if (mAdapter == null) {
                mAdapter = new MyShopOrderManagementAdapter(MyShopOrderManagementAct.this, mBean);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mBean);
            }
            // Hands the newly loaded page list to the list view's `onLoadState`.
            mListView.onLoadState(mBean.getOrderlist().getList());

            setViewData();

        } else if (resultcode.equals("20002")) {
            // Leaving on this code means the refresh spinner reset below runs for an activity that
            // is already finishing.
            finish();
        }
        swipeRefresh.setRefreshing(false);

        // Attached again after every page-1 response; the page is incremented before the call, so
        // from page 1 the first scroll requests page 2.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // 加载更多
                getOrderManagementListNet(HTTP_LOAD_MORE, ++mPageNumder);
            }
        });
    }

    /**
     * 设置界面数据
     */
    private void setViewData() {
        mBean.getOrderlist().getRebate();

        // Counters are strings from the response and are shown inside parentheses, so a count of 3
        // shows as "(3)".
        String notspend = mBean.getOrderlist().getNotspend();
        String staypay = mBean.getOrderlist().getStaypay();
        String evalution = mBean.getOrderlist().getEvalution();

        weixiaofei.setText("("+notspend+")");
        daipingjia.setText("("+evalution+")");
        daifukuan.setText("("+staypay+")");

        // Replaced on each page-1 load; the click handler reads `mBean` at click time, so appended
        // load-more rows are reachable too.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes directly into `mBean`'s order list, so the adapter's rows
                // must be in that list's order.
                MyShopOrderManagementBean.OrderlistBean.ListBean listEntity = mBean.getOrderlist().getList().get(position);
                String orderids = listEntity.getOrderids();
                // 这边需要去访问订单的详情。
                //1=KTV订单 2=餐饮订单 3=服装订单
                String mould = (String) SPUtils.get("mould", "");
                // The stored "mould" value picks the detail screen, and all three pass the order
                // id as "orderno"; any other value makes the click do nothing.
                if (mould.equals("2")) {
                    // 餐饮
                    Intent intent = new Intent(MyShopOrderManagementAct.this, MyOrderDeatilsCateAct.class);
                    intent.putExtra("orderno", orderids);
                    UiUtils.startActivity(intent);
                } else if (mould.equals("1")) {
                    // KTV
                    Intent intent = new Intent(MyShopOrderManagementAct.this, MyOrderDeatilsKTVAct.class);
                    intent.putExtra("orderno", orderids);
                    UiUtils.startActivity(intent);
                } else if (mould.equals("3")) {
                    // 服装
                    Intent intent = new Intent(MyShopOrderManagementAct.this, MyOrderDeatilsClothingAct.class);
                    intent.putExtra("orderno", orderids);
                    UiUtils.startActivity(intent);
                }

            }
        });

    }

    /**
     * 上滑加载更多的数据
     * @param result
     */
    private void jsonReadMore(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            // A load-more reply is parsed into its own bean, and only its order list is used.
            MyShopOrderManagementBean mList = gson.fromJson(result, MyShopOrderManagementBean.class);
            List<MyShopOrderManagementBean.OrderlistBean.ListBean> orderlist = mList.getOrderlist().getList();
            // An empty or missing page adds nothing, but `onLoadState` below still receives it,
            // even when it is null.
            if (orderlist != null && orderlist.size() != 0) {
                mBean.getOrderlist().getList().addAll(orderlist);
                mAdapter.notifyDataSetChanged();
            }
            mListView.onLoadState(orderlist);

            //未消费，待评价赋值
            String rebate = mBean.getOrderlist().getEvalution();

            // These counters are read from `mBean`, the page-1 response, not from the page just
            // loaded, so the texts keep their page-1 values.
            String notspend = mBean.getOrderlist().getNotspend();

            weixiaofei.setText("("+notspend+")");
            daipingjia.setText("("+rebate+")");

        } else if (resultcode.equals("20002")) {
            finish();
        }
    }


    /**
     * 因为使用ListView，所以需要下滑刷新，所以使用compat库里使用
     * swipeRefreshlayout来实现下滑刷新
     */
    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue)
                , UiUtils.getColor(R.color.actionsheet_red),UiUtils.getColor(R.color.gray_custom_a));
        // 要设置24dp就必须得转化成px，因为   setProgressViewOffset要求传入px
        float googleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics());
        // `setProgressViewOffset` expects pixels, so 24dp is converted first: at a display density
        // of 3.0, `applyDimension` gives 72px.
        swipeRefresh.setProgressViewOffset(false, 0, ((int) googleHeight));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // `loadEnd(false)` is called on the list view before page 1 is reloaded with the
                // current filter.
                mListView.loadEnd(false);
                mPageNumder = 1;
                getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
            }
        });
    }

    private void moreOrder() {

        tv_pending_pay.setTextColor(getResources().getColor(R.color.black));
        tv_back_chase.setTextColor(getResources().getColor(R.color.black));
        tv_allorder.setTextColor(getResources().getColor(R.color.black));
        tv_refunds.setTextColor(getResources().getColor(R.color.black));
        tv_more.setTextColor(getResources().getColor(R.color.main_color));

        // Only a popup that is not already showing is replaced, so tapping "more" while it is open
        // does not stack a second one. This tab only highlights itself and does not change `state`
        // or reload.
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                popupWindowMore();
            }
        } else {
            popupWindowMore();
        }
    }

    private void refundsOrder() {
        // Each tab handler follows the same order: set `state`, highlight only its own tab, show
        // progress, reset to page 1 and reload.
        state = "3";
        tv_pending_pay.setTextColor(getResources().getColor(R.color.black));
        tv_back_chase.setTextColor(getResources().getColor(R.color.black));
        tv_allorder.setTextColor(getResources().getColor(R.color.black));
        tv_refunds.setTextColor(getResources().getColor(R.color.main_color));
        tv_more.setTextColor(getResources().getColor(R.color.black));
        showPG(0, "");
        mPageNumder = 1;
        getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
    }

    private void allOrder() {
        state = "";
        tv_pending_pay.setTextColor(getResources().getColor(R.color.black));
        tv_back_chase.setTextColor(getResources().getColor(R.color.black));
        tv_allorder.setTextColor(getResources().getColor(R.color.main_color));
        tv_refunds.setTextColor(getResources().getColor(R.color.black));
        tv_more.setTextColor(getResources().getColor(R.color.black));
        showPG(0, "");
        mPageNumder = 1;
        getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
    }

    private void backChaseOrder() {
        state = "1";
        tv_pending_pay.setTextColor(getResources().getColor(R.color.black));
        tv_back_chase.setTextColor(getResources().getColor(R.color.main_color));
        tv_allorder.setTextColor(getResources().getColor(R.color.black));
        tv_refunds.setTextColor(getResources().getColor(R.color.black));
        tv_more.setTextColor(getResources().getColor(R.color.black));
        showPG(0, "");
        mPageNumder = 1;
        getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
    }

    private void pendingPayOrder() {
        state = "0";
        tv_pending_pay.setTextColor(getResources().getColor(R.color.main_color));
        tv_back_chase.setTextColor(getResources().getColor(R.color.black));
        tv_allorder.setTextColor(getResources().getColor(R.color.black));
        tv_refunds.setTextColor(getResources().getColor(R.color.black));
        tv_more.setTextColor(getResources().getColor(R.color.black));

        showPG(0, "");
        mPageNumder = 1;
        getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
    }

    /**
     * Inflates the menu with a null parent and fixes its size at 100×160dp, anchored below the
     * "more" tab.
     */
    private void popupWindowMore() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.popup_shoporder, null);

        mPopupWindow = new PopupWindow(mMenuView, UiUtils.dp2px(100), UiUtils.dp2px(160));

        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(findViewById(R.id.tv_more));

        TextView tv_already_closed = (TextView ) mMenuView.findViewById(R.id.tv_already_closed);

        popupSetOnClick(tv_already_closed);
    }

    private void popupSetOnClick(TextView tv_already_closed) {
        // The completed count is only filled in once a page-1 response exists; before that the
        // label keeps its layout text.
        if(mBean != null){
            mBean.getOrderlist().getSpendcost();
            mBean.getOrderlist().getEvalution();
            String finish = mBean.getOrderlist().getFinish();
            tv_already_closed.setText("已完成"+"("+finish+")");
        }
        tv_already_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking this entry sets state "6" and reloads page 1 without changing the tab
                // colors, so "more" stays highlighted.
                state = "6";
                showPG(0,"");
                mPageNumder = 1;
                getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder);
                mPopupWindow.dismiss();
            }
        });
    }

}
