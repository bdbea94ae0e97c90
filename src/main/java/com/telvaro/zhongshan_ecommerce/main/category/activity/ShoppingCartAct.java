/*
 * Shows the user's cart in an expandable list, lets the user select items, and sends the selected
 * item ids to the server for a settlement before opening the order confirmation screen. The cart
 * is fetched on start when the stored login flag is set, on pull-to-refresh, and whenever a
 * cart-add broadcast arrives. httpNet routes every response by its request code. A cart fetch
 * replaces the adapter data and switches between the list and the empty view. A settlement
 * response is checked against the points total last reported by the adapter, whose checkbox
 * callback keeps the select-all box, total and selection in step.
 */
package com.telvaro.zhongshan_ecommerce.main.category.activity;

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
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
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

public class ShoppingCartAct extends BaseActivity implements View.OnClickListener{

    /**
     * Static handle to the latest screen, set in initSetContentView. onDestroy clears it only
     * while it still points at this instance, so destroying an older screen does not wipe a newer
     * one's reference.
     */
    private static ShoppingCartAct instance;

    /**
     * Request codes passed to httpNet and seen again in its callbacks to choose the handler for
     * the response; they must stay distinct.
     */
    private final int GET_SHOPPING_CAR=10000;// 购物车列表
    private final int REQUEST_CLEARING_ORDER=10001;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_sum)
    private TextView tv_sum;
    @ViewInject(R.id.relative_all_state)
    private RelativeLayout relative_all_stat;
    @ViewInject(R.id.cb_all_state)
    private CheckBox cb_all_state;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.ex_lv)
    private ExpandableListView ex_lv;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.tv_changed_page)
    private TextView tv_changed_page;
    @ViewInject(R.id.linear_parent_bottom)
    private LinearLayout linear_parent_bottom;
    @ViewInject(R.id.relative_data_null)
    private RelativeLayout relative_data_null;

    private ShoppingCart shoppingCart;
    private Ex_lvShoppingCartAdapter adapter;
    /**
     * Null until the adapter's callback first fires; commitOrder treats null the same as an empty
     * selection.
     */
    private List<ShoppingCart.ListEntity.ListEntityTo> check_commodity;//选中的商品
    /**
     * Created on the first successful cart parse in setShoppingCar and reused by
     * setShoppingCartClearing.
     */
    private Gson gson;

    public static ShoppingCartAct getInstance() {
        return instance;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in initActViews must be unregistered here, or the system keeps a
        // reference to the finished activity.
        unregisterReceiver(receiver);
        if (instance==this){
            instance=null;
        }
    }

    /**
     * Reloads the cart on each cart-add broadcast; the adapter check skips the reload if initEx_lv
     * has not run yet.
     */
    BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter!=null){
                getShoppingCar();
            }
        }
    };
    @Override
    protected View initSetContentView() {
        instance=this;
        tv_baseTitle.setText("购物车");
        return UiUtils.inflate(R.layout.fgt_main_page_shoppingcart);
    }

    @Override
    protected void initActViews() {
        tv_title.setVisibility(View.GONE);
        IntentFilter filter=new IntentFilter();
        // Listens only for the cart-add action defined by the product details screen.
        filter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        registerReceiver(receiver,filter);

        relative_all_stat.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        tv_changed_page.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // initEx_lv must run before getShoppingCar, since the response handler calls
        // adapter.refreshData.
        initEx_lv();

        // Logged-out users get no request, so the adapter keeps the empty ShoppingCart created in
        // initEx_lv.
        if ((boolean)SPUtils.get("login_state",false)){
            getShoppingCar();
        }
        initSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_all_state://全选
                // The whole row toggles the checkbox, and its new state decides whether every item
                // is selected or the selection is cleared.
                cb_all_state.toggle();
                if (cb_all_state.isChecked()){
                    adapter.selectAll();
                }else {
                    adapter.clear();
                }
                break;
            case R.id.tv_count:

                commitOrder();
                break;
            case R.id.tv_changed_page:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Points total of the current selection as last reported by the adapter;
     * setShoppingCartClearing compares it with the server's available points.
     */
    private double count_integral=0.0d;
    private void initEx_lv() {
        shoppingCart=new ShoppingCart();
        adapter=new Ex_lvShoppingCartAdapter(this,shoppingCart);
        ex_lv.setAdapter(adapter);
        ex_lv.setGroupIndicator(null);
        // Returning true consumes group clicks, so groups cannot be collapsed and stay as
        // setShoppingCar expands them.
        ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Fired by the adapter on checkbox changes. all_check tells whether every item is checked, and
        // check_child is the current selection that commitOrder submits.
        adapter.onChildGetPrice(new Ex_lvShoppingCartAdapter.OnClickCheckBoxGetPrice() {
            @Override
            public void onChildGetPrice(double intrgarl, boolean all_check,List<ShoppingCart.ListEntity.ListEntityTo> check_child) {
                count_integral=intrgarl;
                tv_sum.setText("合计积分 "+intrgarl);
                // Mirrors the adapter's all-checked flag, so the select-all box unchecks as soon
                // as any single item is deselected.
                if (all_check){
                    cb_all_state.setChecked(true);
                }else {
                    cb_all_state.setChecked(false);
                }


                check_commodity = check_child;
                // The settle button shows the selection size, e.g. three checked items give
                // "结算(3)".
                tv_count.setText("结算(" + check_child.size() + ")");
            }
        });
    }
    /**
     * 初始化下拉刷新
     */
    private void initSwipeRefresh() {
        //设置进度view的颜色
        swipeRefresh.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        //设置进度view的起始偏移量和结束偏移量,是否手动的改变进度view的显示和隐藏
        int startOffset = 0;
        // Converts 24dp to pixels for the screen density, e.g. 48 px at density 2.0, so the
        // spinner stops at the same physical distance on each device.
        int endOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics());
        swipeRefresh.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getShoppingCar();
            }
        });
    }
    /**
     * 网络访问
     **/
    private void httpNet(final int type, final String url, final Map map) {
        // type both selects the handler for the response and is sent with url and map; one
        // callback object serves both request kinds.
        JYHttpRequest.sendHttp(type,url,map,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                switch (type) {
                    case GET_SHOPPING_CAR:
                        setShoppingCar(s);
                        break;
                    case REQUEST_CLEARING_ORDER:
                        setShoppingCartClearing(s);
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case GET_SHOPPING_CAR:
                        // A failed cart fetch only stops the spinner; the list keeps its previous
                        // contents.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        break;
                    case REQUEST_CLEARING_ORDER:
                        // A failed settlement request is only logged; the user sees no message.
                        LogUtils.e("请重新提交");
                        break;
                    default:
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
    /**
     * 拉取购物车
     **/
    private void getShoppingCar() {
        Map map = new HashMap();
        // Both requests identify the user by the stored userinfoids plus a token from
        // GetTokenUtils.
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_SHOPPING_CAR, HttpUrl.CAR, map);
    }

    private void setShoppingCar(String s) {
        // Only result code "10000" counts as success; any other code leaves the list and the empty
        // view unchanged.
        String result_code= UiUtils.checkToken(s,this);
        if ("10000".equals(result_code)){
            gson=new Gson();
            shoppingCart =gson.fromJson(s, ShoppingCart.class);
            adapter.refreshData(shoppingCart);
            // Every group is expanded after each refresh because group clicks are consumed,
            // leaving the user no other way to open them.
            for (int x = 0; x < adapter.getGroupCount(); x++) {
                ex_lv.expandGroup(x);
            }
            // An empty list hides both the list and the bottom settle bar and shows the empty
            // placeholder instead.
            if (shoppingCart.getList().size()!=0){
                ex_lv.setVisibility(View.VISIBLE);
                linear_parent_bottom.setVisibility(View.VISIBLE);
                relative_data_null.setVisibility(View.GONE);
            }else {
                ex_lv.setVisibility(View.GONE);
                linear_parent_bottom.setVisibility(View.GONE);
                relative_data_null.setVisibility(View.VISIBLE);
            }
        }
        // Runs whatever the result code, so the spinner stops even when the response is rejected.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void commitOrder() {
        // Sends nothing when no item is checked and shows a toast instead.
        if (check_commodity!=null&&check_commodity.size()!=0){
            Map map=new HashMap();
            map.put("userinfoids", SPUtils.get("userinfoids", ""));
            map.put("data",getCartIds());
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(REQUEST_CLEARING_ORDER, HttpUrl.POST_ORDER_PAGE,map);
        }else {
            UiUtils.showToast(0,"请选择至少一件商品");
        }

    }

    /**
     * Builds one {"ids": ...} object per selected item, in selection order; e.g. two items give a
     * two-element array. An item whose put throws is left out.
     */
    private JSONArray getCartIds() {
        JSONArray array=new JSONArray();
        for (int x=0;x<check_commodity.size();x++){
            JSONObject ob=new JSONObject();
            try {
                ob.put("ids",check_commodity.get(x).getIds());
                array.put(ob);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    private void setShoppingCartClearing(String s) {
        String result_code= UiUtils.checkToken(s,this);
        if ("10000".equals(result_code)){
            ShoppingCartClearing shoppingCartClearing =gson.fromJson(s, ShoppingCartClearing.class);
            double point= shoppingCartClearing.getPoint();
            // Proceeds only when available points cover the selection total; e.g. 500 available
            // against 300 selected opens the confirmation screen, 200 against 300 shows the
            // lack-of-points dialog, and equal values proceed.
            if (point>=count_integral){
                Intent intent=new Intent(this, ShoppingCommitOrderAct.class);
                Bundle bundle=new Bundle();
                // The parsed settlement is passed whole to the confirmation screen as a
                // Serializable extra.
                bundle.putSerializable("shoppingCartClearing", shoppingCartClearing);
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                UiUtils.alertLackIntegralDialog(this);
            }
        }
    }
}
