/*
 * Shows the shopping cart as an expandable list, totals the points of checked items and starts
 * checkout. initFgtDatas installs an adapter over an empty cart, loads the cart when logged in and
 * wires pull-to-refresh; setShoppingCar swaps in each loaded cart and switches between the list
 * and the empty view. The adapter's selection callback keeps count_integral and check_commodity
 * current, and commitOrder and setShoppingCartClearing use them to request the clearing order and
 * open ShoppingCommitOrderAct only when the returned point value covers the total. A cart-added
 * broadcast from the product details screen reloads the cart.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.activity.ShoppingCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.adapter.Ex_lvShoppingCartAdapter;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCart;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCartClearing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShoppingCartFragment extends BasePageFragment implements View.OnClickListener {

    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.ex_lv)
    private ExpandableListView ex_lv;
    @ViewInject(R.id.linear_parent_bottom)
    private LinearLayout linear_parent_bottom;
    @ViewInject(R.id.relative_all_state)
    private RelativeLayout relative_all_stat;
    @ViewInject(R.id.cb_all_state)
    private CheckBox cb_all_state;
    @ViewInject(R.id.tv_sum)
    private TextView tv_sum;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.relative_data_null)
    private RelativeLayout relative_data_null;
    @ViewInject(R.id.tv_changed_page)
    private TextView tv_changed_page;

    /**
     * Starts as an empty cart so the adapter has data before the first fetch; each successful load
     * replaces it.
     */
    private ShoppingCart shoppingCart;
    /**
     * Checked items last reported by the adapter callback; null until the first report, and
     * commitOrder sends their ids.
     */
    private List<ShoppingCart.ListEntity.ListEntityTo> check_commodity;
    /**
     * Stays null until a cart response succeeds; setShoppingCartClearing reuses it for parsing.
     */
    private Gson gson;
    private Ex_lvShoppingCartAdapter adapter;
    /**
     * Request tags that httpNet's callback switches on to route each reply.
     */
    private final int GET_SHOPPING_CAR = 10000;
    private final int REQUEST_CLEARING_ORDER = 10001;

    @Override
    public void onResume() {
        super.onResume();
        // Guards against registering again on every resume; the flag is never reset, so
        // registration lasts until onDestroy.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
            mActivity.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is created in initEx_lv, so broadcasts trigger a reload only after
            // initFgtDatas has run.
            if (adapter != null) {
                getShoppingCar();
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Reports success at once, so the success view shows without waiting; the cart itself is
        // loaded later in initFgtDatas.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public View createSuccessView() {
        View view = UiUtils.inflate(R.layout.fgt_main_page_shoppingcart);
        // Must run before any injected view field is used; initFgtViews and initFgtDatas depend on
        // it.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void initFgtViews(View view) {
        relative_all_stat.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        tv_changed_page.setOnClickListener(this);
    }

    @Override
    public void initFgtDatas() {
        initEx_lv();
        boolean islogin = (boolean) SPUtils.get("login_state", false);
        // Logged-out users send no request, and the list keeps the empty placeholder cart.
        if (islogin) {
            getShoppingCar();
        }
        initSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_count:
                commitOrder();
                break;
            case R.id.relative_all_state:
                // The click lands on the surrounding row, so the box is toggled in code, and its
                // new state chooses between selecting all and clearing.
                cb_all_state.toggle();
                if (cb_all_state.isChecked()) {
                    adapter.selectAll();
                } else {
                    adapter.clear();
                }
                break;
            case R.id.tv_changed_page:
                ((MainActivity) getActivity()).showTabPage(1);
                break;
            default:
                break;
        }
    }

    private void initEx_lv() {
        shoppingCart = new ShoppingCart();
        adapter = new Ex_lvShoppingCartAdapter(mActivity, shoppingCart);
        ex_lv.setAdapter(adapter);

        ex_lv.setGroupIndicator(null);

        ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming every group click keeps groups from collapsing; together with
                // expandGroup in setShoppingCar, all groups stay open.
                return true;
            }

        });

        adapter.onChildGetPrice(new Ex_lvShoppingCartAdapter.OnClickCheckBoxGetPrice() {
            @Override
            public void onChildGetPrice(double intrgarl, boolean all_check, List<ShoppingCart.ListEntity.ListEntityTo> check_child) {
                // Example: two checked items of 100 and 50 points give 150.0, showing "合计积分 150.0"
                // and "结算(2)".
                count_integral = intrgarl;

                tv_sum.setText("合计积分 " + intrgarl);
                if (all_check) {
                    cb_all_state.setChecked(true);
                } else {
                    cb_all_state.setChecked(false);
                }
                check_commodity = check_child;
                tv_count.setText("结算(" + check_child.size() + ")");
            }
        });
    }

    private void initSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // The spinner's end offset is 24dp converted to pixels, e.g. 48 px at density 2.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources()
                        .getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared in setShoppingCar or in the error callback.
                getShoppingCar();
            }
        });
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case GET_SHOPPING_CAR:
                        setShoppingCar(result);
                        break;
                    case REQUEST_CLEARING_ORDER:
                        setShoppingCartClearing(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case GET_SHOPPING_CAR:
                        // A failed load only stops the spinner and leaves the current list shown.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        break;
                    case REQUEST_CLEARING_ORDER:
                        // A failed clearing request is only logged; the user sees no message.
                        LogUtils.e("请重新提交");
                        break;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void getShoppingCar() {
        Map map = new HashMap();
        // Defaults to an empty string when no user id is stored.
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_SHOPPING_CAR, HttpUrl.CAR, map);
    }


    private void setShoppingCar(String result) {
        // Only result code 10000 replaces the data; otherwise the previous cart stays shown.
        if ("10000".equals(UiUtils.checkToken(result, mActivity))) {
            gson = new Gson();
            shoppingCart = gson.fromJson(result, ShoppingCart.class);
            adapter.refreshData(shoppingCart);
            // Runs after refreshData so the new group count is used and every group of the fresh
            // data is expanded.
            for (int x = 0; x < adapter.getGroupCount(); x++) {
                ex_lv.expandGroup(x);
            }

            // An empty list hides both the list and the bottom checkout bar and shows the empty
            // view instead.
            if (shoppingCart.getList().size() != 0) {
                ex_lv.setVisibility(View.VISIBLE);
                linear_parent_bottom.setVisibility(View.VISIBLE);
                relative_data_null.setVisibility(View.GONE);
            } else {
                ex_lv.setVisibility(View.GONE);
                linear_parent_bottom.setVisibility(View.GONE);
                relative_data_null.setVisibility(View.VISIBLE);
            }
        }
        // Runs whatever the result code, so the spinner stops even when the token check fails.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void commitOrder() {
        if (check_commodity != null && check_commodity.size() != 0) {
            Map map = new HashMap();
            map.put("userinfoids", SPUtils.get("userinfoids", ""));
            map.put("data", getCartIds());
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(REQUEST_CLEARING_ORDER, HttpUrl.POST_ORDER_PAGE, map);
        } else if (check_commodity == null || check_commodity.size() == 0) {
            UiUtils.showToast(0, "请选择至少一件商品");
        }
    }

    private JSONArray getCartIds() {
        JSONArray array = new JSONArray();
        // Builds one {"ids": …} object per checked item; two checked items give a two-element
        // array.
        for (int x = 0; x < check_commodity.size(); x++) {
            JSONObject ob = new JSONObject();
            try {
                ob.put("ids", check_commodity.get(x).getIds());
                array.put(ob);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    private void setShoppingCartClearing(String result) {
        String result_code = UiUtils.checkToken(result, mActivity);
        if ("10000".equals(result_code)) {
            // Relies on gson created by an earlier successful cart load.
            ShoppingCartClearing shoppingCartClearing = gson.fromJson(result, ShoppingCartClearing.class);
            double point = shoppingCartClearing.getPoint();
            // Example: point 200 against a total of 150 opens checkout, while point 100 shows the
            // lack-of-points dialog.
            if (point >= count_integral) {
                Intent intent = new Intent(mActivity, ShoppingCommitOrderAct.class);
                Bundle bundle = new Bundle();
                // The whole clearing response travels to the next screen as one Serializable
                // extra.
                bundle.putSerializable("shoppingCartClearing", shoppingCartClearing);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                UiUtils.alertLackIntegralDialog(mActivity);
            }
        }
    }

    /**
     * Checked total from the latest adapter report; 0 before any selection, which any point value
     * of at least zero covers.
     */
    private double count_integral = 0.00;//所需积分
}
