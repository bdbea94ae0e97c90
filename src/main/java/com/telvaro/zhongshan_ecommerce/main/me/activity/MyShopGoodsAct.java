/*
 * Shows a shop's product list with a header of shop name, address, logo and three filter tabs. The
 * list is either goods or clothing, chosen by the mould extra. Opening the screen, switching tabs,
 * pulling to refresh and an "addgoods_success" broadcast all reset the page to 1 and refetch the
 * list. Each request carries a code that httpNet uses to route the response to a parser.
 * First-page parsers replace the adapter data, fill the header counts and install a load-more
 * listener; load-more parsers append the next page to the same bean.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.SharedUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopClothesAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopGoodsAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopGoodsBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopGoodsClothesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的商铺-商品
 *
 */
public class MyShopGoodsAct extends BaseActivity implements View.OnClickListener {


	/**
	 * These four request codes pick the parser in httpNet: 10001 and 10003 fetch page one of goods
	 * or clothing, and 10002 and 10004 append a later page.
	 */
	private static final int SHOP_GOODS_LIST = 10001;
	private static final int SHOP_GOODS_MORE = 10002;
	private static final int SHOP_GOODS_COTHES_CODE = 10003;
	private static final int SHOP_GOODS_COTHES_MORE_CODE = 10004;
	/**
	 * Holds the goods from the first page; later pages are appended into its list, so the adapter
	 * built on it shows them without being rebuilt.
	 */
	private MyShopGoodsBean mlist;
	/**
	 * The 1-based page counter is reset to 1 before every full reload and pre-incremented by
	 * load-more.
	 */
	private int mPageNumder = 1;
	private int mPageSize = 10;
	private String roottypeflag = "";
	private String shopids = "";
	private String shopname = "";
	private String shopaddress = "";
	/**
	 * Status filter sent as _query.state: "" for all items, "0" from the new-shelves tab, "1" from
	 * the off-shelf tab.
	 */
	private String state = "";
	/**
	 * Mould "1" or "2" loads the goods list and "3" loads the clothing list; only "2" shows the
	 * add button, and any other value sends no list request.
	 */
	private String mould = "";
	@ViewInject(R.id.relative_root)
	private RelativeLayout relative_root;//主界面
	@ViewInject(R.id.mlistview)
	private LoadMoreListView mlistview;//加载控件
	private MyShopGoodsAdapter mAdapter;
	private MyShopClothesAdapter mClothesAdapter;
	private TextView tv_allbaby,tv_newshelves,tv_offerbaby,tv_nick,tv_address;
	/**
	 * Both first-page parsers fill these counts, and setShopClothesHead writes them into the
	 * header tabs.
	 */
	private String alltotal,droptotal,undertotal;//全部商品，上架，下架
	@ViewInject(R.id.swipeRefresh)
	private SwipeRefreshLayout swipeRefresh;//刷新
	@ViewInject(R.id.tv_add_goods)
	private TextView tv_add_goods;//添加商品
	private MyShopGoodsClothesBean mClothesBean;//服装
	/**
	 * After an "addgoods_success" broadcast, reloads page one for the current state filter,
	 * branching on mould the same way as the tabs do.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showPG(0, "");
			mPageNumder = 1;
			if(mould.equals("2")||mould.equals("1")) {
				getShopGoodsNet(SHOP_GOODS_LIST,mPageNumder);
			}else if(mould.equals("3")){
				getStoreDressList(SHOP_GOODS_COTHES_CODE, mPageNumder);
			}
		}
    };
		/**
		 * The receiver registered here is unregistered in onDestroy; the two calls must stay
		 * paired.
		 */
		private void registerEditParamsBroadcast() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("addgoods_success");
			//注册广播
			registerReceiver(receiver, intentFilter);
		}
	@Override
	protected View initSetContentView() {
        tv_baseTitle.setText("商品");
        tv_baseText.setText("分享");
		return UiUtils.inflate(R.layout.act_myshop_goods);
	}

	@Override
	protected void initActViews() {
		// The progress HUD shown here is dismissed in both httpNet callbacks.
		showPG(0,"");

		// Stays hidden until the first response, success or error, makes it visible.
		relative_root.setVisibility(View.GONE);
		tv_add_goods.setOnClickListener(this);//添加商品
		tv_baseText.setOnClickListener(this);//分享
	}

	@Override
	protected void initActDatas() {
		// Must run before setHeadViewToLv, because the header copies shopname and shopaddress; it
		// also sends the first list request.
		getIntentExtras();// 获取页面传值
		setHeadViewToLv();// 为listview添加头部
		swipeRefreshPullToRefresh();// 刷新
		registerEditParamsBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	@Override
	public void onClick(View v) {
		// Each of the three header tabs sets state, shows progress, resets the page to 1 and
		// reloads the list for the current mould.
		switch (v.getId()) {
			case R.id.tv_add_goods://添加商品
				UiUtils.startActivity(new Intent(this,MyShopAddGoodsAct.class));
				break;
			case R.id.tv_allbaby://全部宝贝
				state = "";
				showPG(0, "");
				mPageNumder = 1;
				if(mould.equals("2")||mould.equals("1")) {
					getShopGoodsNet(SHOP_GOODS_LIST,mPageNumder);
				}else if(mould.equals("3")){
					getStoreDressList(SHOP_GOODS_COTHES_CODE, mPageNumder);
				}
				break;
			case R.id.tv_newshelves://新品上架
				state = "0";
				showPG(0, "");
				mPageNumder = 1;
				if(mould.equals("2")||mould.equals("1")) {
					getShopGoodsNet(SHOP_GOODS_LIST,mPageNumder);
				}else if(mould.equals("3")){
					getStoreDressList(SHOP_GOODS_COTHES_CODE, mPageNumder);
				}
				break;
			case R.id.tv_offerbaby://下架宝贝
				state = "1";
				showPG(0, "");
				mPageNumder = 1;
				if(mould.equals("2")||mould.equals("1")) {
					getShopGoodsNet(SHOP_GOODS_LIST,mPageNumder);
				}else if(mould.equals("3")){
					getStoreDressList(SHOP_GOODS_COTHES_CODE, mPageNumder);
				}
				break;
			case R.id.tv_baseText://分享
				SharedUtils.showShared(this, shopname, "买就送\n买多少送多少...",
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.telvaro.zhongshan_ecommerce");
				break;
			default:
				break;
		}
	}

	/**
	 * 获取页面传值
	 */
	private void getIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		roottypeflag= bundle.getString("roottypeflag");
		shopids = bundle.getString("shopids");
		shopname = bundle.getString("shopname");
		shopaddress = bundle.getString("shopaddress");
		mould = bundle.getString("mould");
		if(mould.equals("2")) {
			tv_add_goods.setVisibility(View.VISIBLE);
		}else {
			tv_add_goods.setVisibility(View.GONE);
		}
		if(mould.equals("2")||mould.equals("1")) {
			getShopGoodsNet(SHOP_GOODS_LIST,mPageNumder);
		}else if(mould.equals("3")){
			getStoreDressList(SHOP_GOODS_COTHES_CODE, mPageNumder);
		}
	}

	/**
	 * 为listview添加头部
	 */
	private void setHeadViewToLv() {
		View lv_head = UiUtils.inflate(R.layout.lv_head_myshop_goods);
		LinearLayout linear_onclick = (LinearLayout) lv_head.findViewById(R.id.linear_onclick);
		linear_onclick.setOnClickListener(this);
		CircleImageView img_menu_accommodation = (CircleImageView) lv_head.findViewById(R.id.img_menu_accommodation);
		tv_allbaby = (TextView)lv_head.findViewById(R.id.tv_allbaby);
		tv_newshelves = (TextView)lv_head.findViewById(R.id.tv_newshelves);
		tv_offerbaby = (TextView)lv_head.findViewById(R.id.tv_offerbaby);
		tv_nick = (TextView)lv_head.findViewById(R.id.tv_nick);
		tv_address = (TextView)lv_head.findViewById(R.id.tv_address);
		tv_nick.setText(shopname);
		tv_address.setText(shopaddress);
		tv_allbaby.setOnClickListener(this);
		tv_newshelves.setOnClickListener(this);
		tv_offerbaby.setOnClickListener(this);
		mlistview.addHeaderView(lv_head);

		// The logo is read from stored preferences, and the default head image serves as both the
		// placeholder and the error image.
		String logo = (String) SPUtils.get("shoplogo", "");
		JYHttpRequest.loadImage(img_menu_accommodation,logo,R.mipmap.head_portrait,R.mipmap.head_portrait);
	}

	/**
	 * 获取商铺商品(新品，下架，全部)
	 * @param type 接口code
	 * @param mPageNumder 当前页
	 */
	private void getShopGoodsNet(final int type, final int mPageNumder) {
		// The request body nests paging in "splitPage"; for example, page 2 sends pageNumber 2,
		// pageSize 10 and the current state, alongside flag and shopids.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("pageNumber", mPageNumder);
			jsonObject.put("pageSize", mPageSize);
			jsonObject.put("_query.state", state);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("splitPage", jsonObject);
			map.put("flag", roottypeflag);
			map.put("shopids", shopids);

			httpNet(type,HttpUrl.GET_STORE_LIST,map);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取商铺服装商品(新品，下架，全部)
	 * @param type 接口code
	 * @param mPageNumder 当前页
	 */
	private void getStoreDressList(final int type, final int mPageNumder) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("pageNumber", mPageNumder);
			jsonObject.put("pageSize", mPageSize);
			jsonObject.put("_query.state", state);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("splitPage", jsonObject);
			map.put("flag", roottypeflag);
			// Unlike the goods request, the clothing request identifies the user by the stored
			// userinfoids and a token rather than by shopids.
			String userinfoids = (String)SPUtils.get("userinfoids","");
			map.put("userinfoids", userinfoids);
			map.put("authInfo", GetTokenUtils.toToken());
			httpNet(type,HttpUrl.GET_STORE_DRESSLIST,map);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 联网封装
	 * @param type
	 * @param httpUrl
	 * @param map
	 */
	private void httpNet(final int type, String httpUrl, Map map) {
		// onSuccess runs the parser matching the request code; an unknown code parses nothing, but
		// the HUD is still dismissed.
		JYHttpRequest.sendHttp(type, httpUrl, map,
				new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						switch (type) {
							case SHOP_GOODS_LIST:
								jsonShopGoodsList(result);
								break;
							case SHOP_GOODS_MORE:
								jsonShopGoodsMore(result);
								break;
							case SHOP_GOODS_COTHES_CODE:
								jsonShopClothesList(result);
								break;
							case SHOP_GOODS_COTHES_MORE_CODE:
								jsonShopClothesListMore(result);
								break;

							default:
								break;
						}
						mSVProgressHUD.dismiss();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						switch (type) {
							case SHOP_GOODS_LIST:
							case SHOP_GOODS_COTHES_CODE:
								// A failed first page still reveals the screen and stops the
								// refresh spinner, so the user can pull to retry.
								relative_root.setVisibility(View.VISIBLE);
								swipeRefresh.setRefreshing(false);
								break;
							case SHOP_GOODS_MORE:
							case SHOP_GOODS_COTHES_MORE_CODE:
								// This refers to the field, not a parameter; it undoes load-more's
								// pre-increment, so a failed page 3 leaves the counter at 2 and
								// the next scroll asks for 3 again.
								if (mPageNumder > 1) {
									mPageNumder--;
								}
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
	/**
	 * 商铺服装商品(新品，下架，全部)
	 * @param result
	 */
	private void jsonShopClothesList(String result) {
		// checkToken yields the result code: 10000 parses the data, 20002 closes the activity, and
		// any other code only ends the loading state below.
		String resultcode = UiUtils.checkToken(result, this);
		if (resultcode.equals("10000")) {
			mClothesBean = gson.fromJson(result, MyShopGoodsClothesBean.class);//获取数据并加载
			// The adapter is created once per mode; later full reloads hand it the new bean
			// through refreshData.
			if (mClothesAdapter == null) {
				mClothesAdapter = new MyShopClothesAdapter(this, mClothesBean);
				mlistview.setAdapter(mClothesAdapter);// 加载数据
			} else {
				mClothesAdapter.refreshData(mClothesBean);
			}

			mlistview.onLoadState(mClothesBean.getData().getList());
			alltotal = mClothesBean.getData().getAlltotal();
			droptotal = mClothesBean.getData().getUndertotal();
			undertotal = mClothesBean.getData().getDroptotal();
			setShopClothesHead();

		}else if (resultcode.equals("20002")) {
			finish();
		}
		// These lines run for every result code, so the screen appears and the spinner stops even
		// when no data was parsed.
		relative_root.setVisibility(View.VISIBLE);
		swipeRefresh.setRefreshing(false);

		// The listener is set after each first-page response; ++mPageNumder advances the field
		// before the call, so after page 1 the next scroll requests page 2.
		mlistview.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getStoreDressList(SHOP_GOODS_COTHES_MORE_CODE, ++mPageNumder);
			}
		});

	}
	/**
	 * 服装获取数据并放入头布局
	 */
	private void setShopClothesHead() {
		// Used by both the goods and the clothing parsers to write the counts above each tab
		// label.
		tv_allbaby.setText(alltotal + "\n全部宝贝");
		tv_newshelves.setText(droptotal + "\n在售");
		tv_offerbaby.setText(undertotal + "\n下架");
	}


	/**
	 * 服装listview不是第一次加载(新品，下架，全部)
	 * @param result
	 */
	private void jsonShopClothesListMore(String result) {
		String resultcode = UiUtils.checkToken(result, this);
		if (resultcode.equals("10000")) {
			MyShopGoodsClothesBean mBean = gson.fromJson(result, MyShopGoodsClothesBean.class);
			List<MyShopGoodsClothesBean.DataBean.ListBean> data = mBean.getData().getList();
			// A null or empty page appends nothing, but it is still passed to onLoadState.
			if (data != null && data.size() != 0) {
				// Appending needs the bean and adapter that jsonShopClothesList created, so a
				// first page must have loaded successfully.
				mClothesBean.getData().getList().addAll(data);
				mClothesAdapter.notifyDataSetChanged();
			}
			mlistview.onLoadState(data);
		} else if (resultcode.equals("20002")) {
			finish();
		}
	}
	/**
	 * 商铺商品(新品，下架，全部)
	 * @param result
	 */
	private void jsonShopGoodsList(String result) {
		String resultcode = UiUtils.checkToken(result, this);
		if (resultcode.equals("10000")) {
			mlist = gson.fromJson(result, MyShopGoodsBean.class);//获取数据并加载
			if (mAdapter == null) {
				mAdapter = new MyShopGoodsAdapter(this, mlist);
				mlistview.setAdapter(mAdapter);// 加载数据
			} else {
				mAdapter.refreshData(mlist);
			}

			mlistview.onLoadState(mlist.getData().getList());
			alltotal = mlist.getData().getAlltotal();
			droptotal = mlist.getData().getUndertotal();
			undertotal = mlist.getData().getDroptotal();
			setShopClothesHead();

		}else if (resultcode.equals("20002")) {
			finish();
		}
		relative_root.setVisibility(View.VISIBLE);
		swipeRefresh.setRefreshing(false);

		mlistview.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Uses the goods load-more code, so the reply is appended by jsonShopGoodsMore.
				getShopGoodsNet(SHOP_GOODS_MORE, ++mPageNumder);
			}
		});

	}
	/**
	 * listview不是第一次加载
	 * @param result
	 */
	private void jsonShopGoodsMore(String result) {
		String resultcode = UiUtils.checkToken(result, this);
		if (resultcode.equals("10000")) {
			MyShopGoodsBean mBean = gson.fromJson(result, MyShopGoodsBean.class);
			List<MyShopGoodsBean.DataEntity.ListEntity> data = mBean.getData().getList();
			if (data != null && data.size() != 0) {
				// Appends into mlist, the bean the adapter is bound to, and then notifies the
				// adapter instead of replacing its data.
				mlist.getData().getList().addAll(data);
				mAdapter.notifyDataSetChanged();
			}
			mlistview.onLoadState(data);
		} else if (resultcode.equals("20002")) {
			finish();
		}
	}

	/**
	 * 刷新
	 */
	private void swipeRefreshPullToRefresh() {
		// 设置下拉进度的主题颜色
		swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue),
				UiUtils.getColor(R.color.actionsheet_red), UiUtils.getColor(R.color.gray_custom_a));
		// Converts 24dp to pixels for the spinner's end offset; at a density of 3.0 that is 72 px,
		// and the cast drops any fraction.
		swipeRefresh.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
						UiUtils.getResources().getDisplayMetrics()));// 设置动画下拉刷新出来大小 设置偏移
		// 设置下拉刷新监听器
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// loadEnd(false) is called on the list before the page is reset and page one is
				// refetched for the current mould.
				mlistview.loadEnd(false);
				mPageNumder = 1;
				if(mould.equals("2")||mould.equals("1")) {
					getShopGoodsNet(SHOP_GOODS_LIST,mPageNumder);
				}else if(mould.equals("3")){
					getStoreDressList(SHOP_GOODS_COTHES_CODE, mPageNumder);
				}
			}
		});
	}


}
