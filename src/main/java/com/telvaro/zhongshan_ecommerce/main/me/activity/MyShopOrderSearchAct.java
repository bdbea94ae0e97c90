/*
 * Lets a shop seller search their own orders by order number, buyer nickname or product title, and
 * opens an order's detail screen when it is tapped. The popup opened from the search-type label
 * sets searchType. The search button, pull-to-refresh and the BRO_CONSUMPTON_CODE broadcast each
 * rebuild the query from the shared search, searchType, state and page fields and post it through
 * httpNet. httpNet chooses a parser by request code. The parser fills the list and attaches the
 * load-more and item-click listeners again. The receiver registered in initActDatas must stay
 * paired with the unregister in onDestroy.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

//订单搜索
public class MyShopOrderSearchAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.mlistview)
    private LoadMoreListView mListView;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.img_search_icon)
    private TextView img_search_icon;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    /**
     * Request codes that httpNet switches on to choose a parser; onError also checks
     * HTTP_LOAD_MORE to roll back the page counter.
     */
    private static final int HTTP_LOAD_MORE=10002;//加载更多;
    private static final int ORDER_MANAGEMENT_LIST=10001;//订单管理列表
    private MyShopOrderManagementAdapter mAdapter;
    private PopupWindow mPopupWindow;
    /**
     * 1-based page counter: a new search, a refresh or the broadcast sets it back to 1, and
     * load-more adds 1.
     */
    private int mPageNumder=1;
    private int mPageSize=10;
    /**
     * Last parsed full response: item clicks index into its list and load-more appends to that
     * same list.
     */
    private MyShopOrderManagementBean mBean;
    /**
     * Sent as _query.state; nothing in this class changes it from the empty string.
     */
    String state ="";
    /**
     * Last submitted, trimmed search text; refresh, broadcast and load-more reuse it, so they
     * repeat the last submitted query rather than what is currently typed.
     */
    private String search;
    /**
     * Picks the query field: 1 order number, 2 buyer nickname, 3 product title.
     */
    int searchType=1;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("订单搜索");
        return UiUtils.inflate(R.layout.act_myshop_order_search);
    }


    @Override
    protected void initActViews() {
      img_search_icon.setOnClickListener(this);
      tv_search.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        registerEditParamsBroadcast();
        swipeRefreshPullToRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_search_icon:
                // A new PopupWindow is built only when none is showing, and it replaces the
                // previous reference.
                if(mPopupWindow!=null){
                    if(!mPopupWindow.isShowing()){
                        popupOrder();
                    }
                }else{
                    popupOrder();
                }
                break;
            case R.id.tv_search:
                // Stored in the field so later refreshes and page loads send the same text.
                search = et_search.getText().toString().trim();
                if(!UiUtils.isEmpty(search)){
                    UiUtils.showToast(Toast.LENGTH_SHORT, "请输入需要筛选的内容");
                }else {
                    showPG(0, "");
                    // The inline assignment resets the field to page 1 and passes 1 in the same
                    // step.
                    getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder = 1, search);
                }
                break;
        }
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // type is final so the callback can tell which request it is answering.
                switch (type) {
                    case ORDER_MANAGEMENT_LIST:
                        jsonOrderManagementList(result);
                        break;
                    case HTTP_LOAD_MORE:
                        jsonReadMore(result);
                        break;
                }
                // The progress HUD closes after any success, including codes with no matching
                // case.
                mSVProgressHUD.dismiss();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
                // The pull-to-refresh spinner stops on every failure.
                swipeRefresh.setRefreshing(false);
                if (type == HTTP_LOAD_MORE) {
                    // Undoes the increment from onLoadMore so the next scroll asks for the same
                    // page again; e.g. a failed request for page 3 leaves the counter at 2, and
                    // the retry requests 3.
                    mPageNumder = mPageNumder - 1;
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
     * 订单管理列表
     */
    private void getOrderManagementListNet(int ORDER_MANAGEMENT_LIST, int mPageNumder,String search) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number comes from the parameter, which shadows the field of the same name.
            jsonObject.put("pageNumber", mPageNumder);
            jsonObject.put("pageSize", mPageSize);
            // Seller IDs come from the stored "userinfoids" value, or an empty string when nothing
            // is stored.
            jsonObject.put("_query.sellerIds", (String) SPUtils.get("userinfoids", ""));
            jsonObject.put("_query.state", state);
            // At most one search key is added; any searchType other than 1, 2 or 3 sends no search
            // field.
            if(searchType==1){
                jsonObject.put("_query.orderNo",search);
            }else if(searchType==2){
                jsonObject.put("_query.usernames",search);
            }else if(searchType==3){
                jsonObject.put("_query.proName",search);
            }
            Map map = new HashMap();
            // The query is nested under splitPage, and the token is sent beside it under authInfo.
            map.put("splitPage", jsonObject);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(ORDER_MANAGEMENT_LIST, HttpUrl.GET_ORDER_LIST_BY_SHOPIDS, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jsonOrderManagementList(String result) {
        // The root layout is shown once the first response arrives, whatever its result code.
        linear_root.setVisibility(View.VISIBLE);
        // Only code "10000" is parsed; "20002" closes the screen; any other code leaves the list
        // as it was.
        String resultcode = UiUtils.checkToken(result, MyShopOrderSearchAct.this);
        if (resultcode.equals("10000")) {
            mBean = gson.fromJson(result, MyShopOrderManagementBean.class);
            // The adapter is created once; later responses replace its data with the new bean
            // instead of appending to it.
            if (mAdapter == null) {
                mAdapter = new MyShopOrderManagementAdapter(MyShopOrderSearchAct.this, mBean);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mBean);
            }
            // The returned page's list goes to the list view so it can set its loading-footer
            // state.
            mListView.onLoadState(mBean.getOrderlist().getList());

        } else if (resultcode.equals("20002")) {
            finish();
        }
        // The spinner stops on every result code, including the ones that are not parsed.
        swipeRefresh.setRefreshing(false);

        /***加载更多**/
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; onError rolls it back when the
                // request code is HTTP_LOAD_MORE.
                mPageNumder = mPageNumder+1;
                getOrderManagementListNet(HTTP_LOAD_MORE, mPageNumder,search);
            }
        });

        /**
         * listview item的点击事件监听
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mBean's list directly, so the rows must stay in the same
                // order as that list.
                MyShopOrderManagementBean.OrderlistBean.ListBean listEntity = mBean.getOrderlist().getList().get(i);
                String orderids = listEntity.getOrderids();
                // The stored "mould" value picks the detail screen: "2", "1" and "3" each open a
                // different activity, and any other value does nothing.
                String mould = (String) SPUtils.get("mould", "");
                if(mould.equals("2")){
                    Intent intent = new Intent(MyShopOrderSearchAct.this,MyOrderDeatilsCateAct.class);
                    intent.putExtra("orderno",orderids);
                    UiUtils.startActivity(intent);
                }else if(mould.equals("1")){
                    Intent intent = new Intent(MyShopOrderSearchAct.this,MyOrderDeatilsKTVAct.class);
                    intent.putExtra("orderno",orderids);
                    UiUtils.startActivity(intent);
                }else if(mould.equals("3")){
                    Intent intent = new Intent(MyShopOrderSearchAct.this,MyOrderDeatilsClothingAct.class);
                    intent.putExtra("orderno",orderids);
                    UiUtils.startActivity(intent);
                }
            }
        });
    }

    private void jsonReadMore(String result) {
        String resultcode = UiUtils.checkToken(result, MyShopOrderSearchAct.this);
        if (resultcode.equals("10000")) {
            MyShopOrderManagementBean mList = gson.fromJson(result, MyShopOrderManagementBean.class);
            List<MyShopOrderManagementBean.OrderlistBean.ListBean> orderlist = mList.getOrderlist().getList();
            // An empty or null page appends nothing, but onLoadState still gets it.
            if (orderlist == null || orderlist.size() == 0) {
            } else {
                // Appends in place to the list that item clicks read, and then notifies the
                // adapter.
                mBean.getOrderlist().getList().addAll(orderlist);
                mAdapter.notifyDataSetChanged();
            }
            mListView.onLoadState(orderlist);
        } else if (resultcode.equals("20002")) {
            finish();
        }
    }
    /**
     * 广播
     */
    public static final String BRO_CONSUMPTON_CODE="consumpton";//刷新订单列表的参数
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BRO_CONSUMPTON_CODE);
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 with the last submitted search, showing the HUD.
            showPG(0, "");
            mPageNumder=1;
            getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder,search);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(receiver);
    }

    /** * 下拉刷新 */
    private void swipeRefreshPullToRefresh() {
        //循环渐变的4个颜色
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue), UiUtils.getColor(R.color.actionsheet_red),UiUtils.getColor(R.color.gray_custom_a));
        //在顶部多远才开始显示一个圆圈来表示刷新
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        //监听下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Called on the list view before the page counter is reset to 1.
                mListView.loadEnd(false);
                mPageNumder=1;
                getOrderManagementListNet(ORDER_MANAGEMENT_LIST, mPageNumder,search);
            }
        });
    }

    private void popupOrder(){
        View mMenuView =(View) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_order_search_item, null);
        // The popup is 100 dp wide and 160 dp tall, converted to pixels by dp2px.
        mPopupWindow = new PopupWindow(mMenuView, UiUtils.dp2px(100),UiUtils.dp2px(160));
        // A background drawable is set together with focusable and outside-touchable so that a tap
        // outside dismisses the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(findViewById(R.id.img_search_icon));
        TextView tv_nick = (TextView) mMenuView.findViewById(R.id.tv_nick);
        TextView tv_orderno = (TextView) mMenuView.findViewById(R.id.tv_orderno);
        TextView tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);

        tv_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option sets searchType and the label text, then dismisses; the choice
                // affects only the next submitted search.
                searchType=2;
                img_search_icon.setText("买家昵称");
                mPopupWindow.dismiss();
            }
        });

        tv_orderno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType=1;
                img_search_icon.setText("订单号");
                mPopupWindow.dismiss();
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType=3;
                img_search_icon.setText("宝贝标题");
                mPopupWindow.dismiss();
            }
        });
    }
}
