/*
 * Shows the user's orders in a paged list with five status tabs, pull-to-refresh and load-more. A
 * tab click sets orderCode and calls getOrderListData, which restarts at page 1. getOrderData
 * packs the page number, page size, orderCode and buyer id into a splitPage JSON object, and
 * httpNet sends it. REQUEST_ORDER_LIST responses replace the list in setMyOrderList, while
 * HTTP_STAGGERED_LOAD responses are appended by resultLoadMore. pageNumber and orderCode are
 * shared by all these paths, so every first-page request resets pageNumber before calling
 * getOrderData.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.telvaro.zhongshan_ecommerce.main.me.bean.AllOrderBean.OrderlistBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单列表
 *
 */
public class MyAllOrdersAct extends BaseActivity implements OnClickListener,OnLoadMoreListener{
   @ViewInject(R.id.tv_all_goods)
   private TextView tv_all_goods;//全部订单
   @ViewInject(R.id.tv_for_the_payment)
   private TextView tv_for_the_payment;//待付款
   @ViewInject(R.id.tv_to_evaluate)
   private TextView tv_to_evaluate;//待评价
   @ViewInject(R.id.tv_of_the_goods)
   private TextView tv_of_the_goods;//退货单
   @ViewInject(R.id.tv_for_the_goods)
   private TextView tv_for_the_goods;//待收货
   
   /**
    * Tab indicators; each tab click makes exactly one of the five visible and hides the other
    * four.
    */
   @ViewInject(R.id.view)
   private View view;//全部订单
   @ViewInject(R.id.view1)
   private View view1;//待收货
   @ViewInject(R.id.view2)
   private View view2;//待付款
   @ViewInject(R.id.view3)
   private View view3;//待评价
   @ViewInject(R.id.view4)
   private View view4;//退货单
   
   @ViewInject(R.id.img_Back)
   private ImageView img_Back;//返回
   @ViewInject(R.id.tv_Title)
   private TextView tv_Title;//我的订单
   @ViewInject(R.id.img_search)
   private ImageView img_search;//搜索
   
   private MyAllOrderAdapter mAdapter;
   
   @ViewInject(R.id.re_all_order)
   private SwipeMenuListView mListView;
   
   @ViewInject(R.id.swipeRefresh)
   private SwipeRefreshLayout swipeRefresh;
   
   /**
    * Request type for load-more pages; httpNet sends these to resultLoadMore, which appends
    * instead of replacing.
    */
   private  final int HTTP_STAGGERED_LOAD = 10002;// 分页加载
   private static final int REQUEST_ORDER_LIST = 10001;//订单列表数据
   /**
    * Last first-page response; resultLoadMore appends later pages into this model's order list.
    */
   private AllOrderBean model;
   
   /**
    * Status filter of the selected tab; an empty string asks for orders of every status.
    */
   private String orderCode="";//状态
   /**
    * 1-based page index; onLoadMore increments it before sending, and onError rolls back a failed
    * increment.
    */
   private int pageNumber=1;
   /**
    * Fixed page size sent with every list request.
    */
   private int pageSize = 10;
   
   private  BroadcastReceiver receiver = new BroadcastReceiver() {
 		
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			// The broadcast reloads page 1 of the current tab, with the HUD showing until the
 			// response or error arrives.
 			showPG(0, "");
 			pageNumber=1;
 			getOrderData(REQUEST_ORDER_LIST, pageNumber);
 		}
 	};
 	
 private void registerEditParamsBroadcast() {
	  IntentFilter intent = new IntentFilter();
	  intent.addAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
	  this.registerReceiver(receiver, intent);
 }
 
 @Override
protected void onDestroy() {
	super.onDestroy();
	unregisterReceiver(receiver);
}
	
	@Override
	protected View initSetContentView() {
		return UiUtils.inflate(R.layout.act_my_all_orders);
	}

	@Override
	protected void initActViews() {
		relative_baseTitle.setVisibility(View.GONE);
		tv_Title.setText("我的订单");
		tv_all_goods.setOnClickListener(this);
		tv_for_the_goods.setOnClickListener(this);
		tv_for_the_payment.setOnClickListener(this);
		tv_to_evaluate.setOnClickListener(this);
		tv_of_the_goods.setOnClickListener(this);
		img_Back.setOnClickListener(this);
		img_search.setOnClickListener(this);
	}

	@Override
	protected void initActDatas() {
		// Load-more events from the list call back into onLoadMore on this activity.
		mListView.setOnLoadMore(this);
		registerEditParamsBroadcast();
		swipeRefreshPullToRefresh();
		showPG(0, "");
		pageNumber = 1;
		// The first load uses the empty filter, which matches the "all orders" tab.
		orderCode="";
		getOrderData(REQUEST_ORDER_LIST, pageNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search: //订单搜索
		    UiUtils.startActivity(new Intent(MyAllOrdersAct.this,MyAllOrderSearchAct.class));
		    break;
		case R.id.img_Back: //返回
			finish();
			break;
		case R.id.tv_all_goods: //全部订单
			// The list reloads only when the tab actually changes, so tapping the selected tab
			// again sends no duplicate request; the indicator is set either way.
			if(!orderCode.equals("")){
				orderCode = "";
				getOrderListData();
			}
			view.setVisibility(View.VISIBLE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			break;
		case R.id.tv_for_the_goods: //待收货
			if(!orderCode.equals("2")){
				orderCode = "2";
				getOrderListData();
			}
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			break;
		case R.id.tv_for_the_payment: //待付款
			if(!orderCode.equals("0")){
				orderCode = "0";
				getOrderListData();
			}
		    view1.setVisibility(View.GONE);
		    view2.setVisibility(View.VISIBLE);
		    view3.setVisibility(View.GONE);
		    view4.setVisibility(View.GONE);
		    view.setVisibility(View.GONE);
			break;
		case R.id.tv_to_evaluate: //待评价
			if(!orderCode.equals("3")){
				orderCode = "3";
				getOrderListData();
			}
			view1.setVisibility(View.GONE);
		    view2.setVisibility(View.GONE);
		    view3.setVisibility(View.VISIBLE);
		    view4.setVisibility(View.GONE);
		    view.setVisibility(View.GONE);
			break;		
		case R.id.tv_of_the_goods: //退货单
			if(!orderCode.equals("4")){
				orderCode = "4";
				getOrderListData();
			}
			view1.setVisibility(View.GONE);
		    view2.setVisibility(View.GONE);
		    view3.setVisibility(View.GONE);
		    view4.setVisibility(View.VISIBLE);
		    view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 订单列表
	 */
	private void getOrderListData() {
		showPG(0, "");
		pageNumber = 1;
		getOrderData(REQUEST_ORDER_LIST, pageNumber);		
	}
	
	/**
	 * orderCode状态参数
	 * 		:全部：""
	 * 		:待付款：0
	 * 		:待收货：2
	 * 		：待评价：3
	 * 		：退货单：4
	 */
	private void getOrderData(int type, int pageNumber) {
        // Paging and filter fields are nested in one JSON object sent as splitPage. For example,
        // the second page of awaiting-payment orders carries pageNumber 2, pageSize 10 and
        // _query.state "0".
        JSONObject json = new JSONObject();
        try {
             json.put("pageNumber", pageNumber);
             json.put("pageSize", pageSize);
             json.put("_query.state", orderCode);
             json.put("_query.buyerIds", (String)SPUtils.get("userinfoids", ""));
             Map<String, Object> params = new HashMap<>();
             params.put("splitPage", json);
             params.put("authInfo", GetTokenUtils.toToken());
             httpNet(type, HttpUrl.GET_ORDER_LIST, params);
        } catch (JSONException e) {
            // If building the JSON fails, the error is printed and no request is sent.
            e.printStackTrace();
        }
	}
	
	private void httpNet(final int type, String uri, Map<String, Object> params) {
		// Records which tab the request was sent for. A load-more response or error is acted on
		// only if the user is still on that tab, so a late page is never appended to another tab's
		// list.
		final String requestCode = orderCode;
		JYHttpRequest.sendHttp(type, uri, params, new CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				switch (type) {
				case REQUEST_ORDER_LIST: //订单列表
				    setMyOrderList(result);
					break;
				case HTTP_STAGGERED_LOAD: //分页处理
					if (requestCode.equals(orderCode)) {
						resultLoadMore(result);
					}
					break;
				default:
					break;
				}					
				
				mSVProgressHUD.dismiss();
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// Undoes a failed load-more. For example, if page 2 fails, pageNumber drops back
				// to 1, so the next load-more asks for page 2 again. First-page failures and
				// replies for a stale tab leave it alone.
				if (type == HTTP_STAGGERED_LOAD && requestCode.equals(orderCode) && pageNumber > 1) {
					pageNumber -= 1;
				}
				// Stops the pull-to-refresh spinner whenever a request fails.
				swipeRefresh.setRefreshing(false);
				mSVProgressHUD.dismiss();
			}
			
			@Override
			public void onCancelled(CancelledException exception) {
				
			}
		});	
	}
	
	private void setMyOrderList(String result) {
		String resulecode = UiUtils.checkToken(result, MyAllOrdersAct.this);
		if (resulecode.equals("10000")) {
			model = gson.fromJson(result, AllOrderBean.class);
			List<OrderlistBean> orderlist = model.getOrderlist();
			// The first successful page creates and attaches the adapter; later first-page loads
			// from tab switches, pulls or broadcasts reuse it through refreshData.
			if(mAdapter==null){
				mAdapter = new MyAllOrderAdapter(MyAllOrdersAct.this, orderlist);
				mListView.setAdapter(mAdapter);
			}else{
				mAdapter.refreshData(model.getOrderlist());
			}
			
			// The list's load state is updated from the page just received.
			mListView.onLoadState(model.getOrderlist());
		}else if(resulecode.equals("20002")){
			finish();
		}
		// The spinner is stopped for every outcome of a first-page load, including codes not
		// handled above.
		swipeRefresh.setRefreshing(false);
	}
	
	/**
	 * 分页加载数据处理
	 * @param result
	 */
	private void resultLoadMore(String result){
		String resultcode = UiUtils.checkToken(result, MyAllOrdersAct.this);
		if (resultcode.equals("10000")) {
			AllOrderBean bean = gson.fromJson(result, AllOrderBean.class);
			List<OrderlistBean> list = bean.getOrderlist();			
			// A null or empty page appends nothing, but onLoadState below still receives it.
			if (list != null && list.size() != 0){
				model.getOrderlist().addAll(list);
				mAdapter.notifyDataSetChanged();
			}
			mListView.onLoadState(list);
			
		}else if ("20002".equals(resultcode)) {
			finish();
		}
	}
	

	@Override
	public void onLoadMore() {
		// The incremented value is the page number getOrderData puts in the request.
		pageNumber += 1;
		// 请求数据
		getOrderData(HTTP_STAGGERED_LOAD, pageNumber);

	}
	
	private void swipeRefreshPullToRefresh(){
		
		swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue),
				UiUtils.getColor(R.color.actionsheet_red), UiUtils.getColor(R.color.gray_custom_a));
		
		// The spinner's end offset is 24dp converted to pixels for the screen density, for example
		// 72 px at density 3.0.
		swipeRefresh.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
		
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {	
				// Pulling down restarts paging at page 1 of the current tab; no HUD is shown
				// because the swipe spinner is already visible.
				mListView.loadEnd(false);
				pageNumber=1;
				getOrderData(REQUEST_ORDER_LIST, pageNumber);
			}
		});
	}

}
