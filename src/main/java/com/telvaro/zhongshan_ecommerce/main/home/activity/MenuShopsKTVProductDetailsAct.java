/*
 * Displays the detail page for one KTV product and lets the user buy it. Shop and product
 * identifiers come from the intent extras. A product-info request then fills in the price, rating,
 * show time, web description, calendar, banner, combo list, comments and nearby shops. The buy
 * button checks the stored login state, then asks the server for the room count on the chosen date
 * and opens the order screen only when that count is positive. Both requests go through httpNet,
 * which routes each response by a request-type constant and dismisses the progress HUD.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.fragment.MenuShopsKTVCalendarFgt;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.common.view.CirclePageIndicator;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.LvKtvModuleCommentAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKTVProductDetailsEX_lvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKTVVpAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKtvNearbyShopLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTV;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTVProductDetails;
import com.telvaro.zhongshan_ecommerce.main.home.view.KtvWebView;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * KTV商品详情页面
 */
public class MenuShopsKTVProductDetailsAct extends BaseActivity implements View.OnClickListener {

	private static MenuShopsKTVProductDetailsAct instance;

	/**
	 * Request-type codes passed to httpNet, which switches on them in the success and error
	 * callbacks to decide which handler receives the response.
	 */
	private final int GET_PRODUCT_INFO = 1001;
	private final int BUY_IT_NOW = 1002;

	@ViewInject(R.id.scroll_root)
	private ScrollView scroll_root;//总背景
	@ViewInject(R.id.linear_root)
	private LinearLayout linear_root;//总背景
	@ViewInject(R.id.img_details_photo)
	private ImageView img_details_photo;//图
	@ViewInject(R.id.tv_price)
	private TextView tv_price;//现价
	@ViewInject(R.id.tv_sell_price)
	private TextView tv_sell_price;//门市价
	@ViewInject(R.id.tv_explain)
	private TextView tv_explain;//说明
	@ViewInject(R.id.tv_sell_count)
	private TextView tv_sell_count;//已售
	@ViewInject(R.id.frame_calendar)
	private FrameLayout frame_calendar;//日历
	@ViewInject(R.id.relative_date)
	private RelativeLayout relative_date;//日历
	@ViewInject(R.id.ex_lv)
	private ExpandableListView ex_lv;//规格、价格
	@ViewInject(R.id.webView)
	private KtvWebView webView;// KTV包房详情
	@ViewInject(R.id.img_call_phone)
	private ImageView img_call_phone;//打商家电话
	@ViewInject(R.id.tv_shop_name)
	private TextView tv_shop_name;//商家名称
	@ViewInject(R.id.tv_product_more_comment)
	private TextView tv_product_more_comment;//查看全部XX条评论
	@ViewInject(R.id.tv_shop_address)
	private TextView tv_shop_address;//商家地址
	@ViewInject(R.id.img_navigation)
	private ImageView img_navigation;//导航
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;//距离
	@ViewInject(R.id.lv_nearby_shop)
	private ScrollListView lv_nearby_shop;//附近商家
	@ViewInject(R.id.vp_banner)
	private ViewPager vp_banner;//轮播图片
	@ViewInject(R.id.vp_banner_indicator)
	private CirclePageIndicator vp_banner_indicator;//轮播指示点
	@ViewInject(R.id.rb_evaluate)
	private RatingBar rb_evaluate;//评分
	@ViewInject(R.id.tv_ktv_show_time)
	private TextView tv_ktv_show_time;//演出时间
	@ViewInject(R.id.tv_buy)
	private TextView tv_buy;//立即购买
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;//评分文字说明
	@ViewInject(R.id.tv_comment_count)
	private TextView tv_comment_count;//评价人数
	@ViewInject(R.id.lv_comment)
	private ScrollListView lv_comment;//评论列表
	/**
	 * Shop listing passed in by the caller. When this extra is missing it is null, so the shop
	 * fields stay unset and no nearby shops are shown.
	 */
	private MenuShopsKTV mMenuShopsKTV;
	private MenuShopsKTVProductDetails mProductDetails;
	/**
	 * Product id, sent as ids or ktvids both in the product-info request and in the stock request
	 * made by the buy button.
	 */
	private String ids;
	/**
	 * Read from the extras. isShowDate checks it for substrings to decide whether the date picker
	 * appears.
	 */
	private String roottypeflag;
	private String treeflag;
	private String names;
	private String picInfo;
	private MenuShopsKTVCalendarFgt mCalendarFgt;
	/**
	 * yyyy-MM-dd date sent with the buy request and passed to the order screen. setCalendarFgt
	 * sets it to today, and each tap on a calendar day overwrites it.
	 */
	private String clickCalendarTime;
	/**
	 * Shop distance in metres. setProductInfo shows it in metres or converts it to kilometres.
	 */
	private int zone;
	private String lat;
	private String lng;
	private String shopaddress;
	private String imagetitle;
	/**
	 * Prices are kept as ints here and passed to the order screen as strings.
	 */
	private int currentprice;
	private int originalcost;
	private int averagescore;
	private String period;
	private String snames;
	private String userinfoids;
	private String shopids;
	/**
	 * Starts as an empty string so the order screen receives "" rather than null when the shop
	 * extra is missing.
	 */
	private String imglogo = "";


	public static MenuShopsKTVProductDetailsAct getInstance(){
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only while it still refers to this activity. If a newer instance has
		// since replaced it, destroying this older one leaves the newer reference in place.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected View initSetContentView() {
		// The HUD shown here stays up until the product-info callback in httpNet dismisses it, on
		// success or on error.
		showPG(0,"");
		return UiUtils.inflate(R.layout.act_menu_shops_product_details);
	}

	@Override
	protected void initActViews() {
		// The content stays hidden until a product-info response with result code "10000" arrives;
		// on any other code it is never shown, and a network error shows it.
		linear_root.setVisibility(View.INVISIBLE);
		img_call_phone.setOnClickListener(this);
		img_navigation.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_product_more_comment.setOnClickListener(this);

		// Static reference to the latest created instance, returned by getInstance(); each new
		// instance overwrites it, and it is cleared when this instance is destroyed.
		instance = this;

	}

	@Override
	protected void initActDatas() {
		// The order of calls matters: getIntentExtras fills roottypeflag, ids and treeflag, which
		// the next two calls read.
		getIntentExtras();
		isShowDate();

		getProductInfoToNet();
	}

	/**
	 * Sends the request and routes the response by type. Both onSuccess and onError dismiss the
	 * HUD after their handler runs, and the cancel and finish callbacks do nothing.
	 */
	private void httpNet(final int type,String url,Map<String, Object> map){
		JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				switch (type){
					case GET_PRODUCT_INFO:

						setProductInfoToDetails(result);

						break;
					case BUY_IT_NOW:

						requestBuyItNow(result);

						break;
				}

				// The HUD is dismissed after either handler, so this also ends the HUD that
				// buyItNow shows before its stock request.
				mSVProgressHUD.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				switch (type){
					case GET_PRODUCT_INFO:

						UiUtils.showToast(0,"加载失败");
						linear_root.setVisibility(View.VISIBLE);

						break;
					case BUY_IT_NOW:

						UiUtils.showToast(0,"");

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

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_call_phone://打商家电话
				callShopPhone();
				break;
			case R.id.img_navigation://导航
				tencentNavigation();
				break;
			case R.id.tv_buy://立即购买
				buyItNow();
				break;
			case R.id.tv_product_more_comment:
				ktvProductMoreComment();
				break;


		}
	}

	/**
	 * position indexes the shop's product list; Bundle.getInt returns 0 when the key is absent, so
	 * the first product is used. lat and lng are kept only to pass on to the navigation screen.
	 */
	private void getIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		mMenuShopsKTV = (MenuShopsKTV)bundle.getSerializable("mMenuShopsKTV");
		int position = bundle.getInt("position");
		lat = bundle.getString("lat");
		lng = bundle.getString("lng");
		roottypeflag = bundle.getString("roottypeflag");

		if(mMenuShopsKTV != null){
			MenuShopsKTV.DataBean.ShopBean shop = mMenuShopsKTV.getData().getShop();
			names = shop.getNames();
			shopaddress = shop.getShopaddress();
			zone = shop.getZone();
			imglogo = shop.getLogo();// 拿到商家的头像

			List<MenuShopsKTV.DataBean.ProductBean> product = mMenuShopsKTV.getData().getProduct();
			MenuShopsKTV.DataBean.ProductBean productBean = product.get(position);
			ids = productBean.getIds();
			treeflag = productBean.getTreeflag();
		}
	}

	private void isShowDate(){
		// This is a substring match, so any flag containing one of the two markers hides both the
		// calendar frame and the date row. All other flags keep them visible so the user can pick
		// a day.
		if(roottypeflag.contains("bodyBuilding_ktv") || roottypeflag.contains("tourism_ktv")){
			frame_calendar.setVisibility(View.GONE);//健身和旅游不显示日历
			relative_date.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取商品详情
	 */
	private void getProductInfoToNet() {
		Map<String,Object> map = new HashMap<>();
		map.put("ids",ids);
		map.put("rootTypeFlag",treeflag);
		// The userinfoids stored in SharedPreferences is sent, or an empty string when none is
		// stored.
		map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
		httpNet(GET_PRODUCT_INFO,HttpUrl.GET_SHOP_PRODUCT_INFO,map);
	}

	private void setProductInfoToDetails(String result) {
		// The response is parsed whole, and the page is filled only for result code "10000".
		mProductDetails = gson.fromJson(result, MenuShopsKTVProductDetails.class);
		String resultcode = mProductDetails.getResultcode();
		if ("10000".equals(resultcode)) {

			// picInfo must be assigned before setProductInfo runs, because that method loads it
			// into the web view.
			picInfo = mProductDetails.getData().getPicInfo();

			MenuShopsKTVProductDetails.DataEntity.KtvEntity ktv = mProductDetails.getData().getKtv();
			setProductInfo(ktv);

			// The calendar is created on every successful response, and this resets the selected
			// date to today.
			setCalendarFgt();
			setBannerList(mProductDetails.getData().getProductPic());

			MenuShopsKTVProductDetails.DataEntity data = mProductDetails.getData();
			List<MenuShopsKTVProductDetails.DataEntity.ComboEntity> combo = data.getCombo();
			setProductStandard(combo);

			List<MenuShopsKTVProductDetails.DataEntity.CommentEntity> comment = data.getComment();
			setProductComment(comment);

			// The nearby shops come from the listing extra rather than from this response, so they
			// are skipped when the extra was missing.
			if (mMenuShopsKTV != null) {
				setNearbyShopList();
			}

			// Scrolls to the top before revealing the content, so the page opens at its header and
			// not wherever the lists pushed the scroll position.
			scroll_root.smoothScrollTo(0,0);
			linear_root.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Copies the product fields into members because buyItNow, the order screen and the comment
	 * screen read them later.
	 */
	private void setProductInfo(MenuShopsKTVProductDetails.DataEntity.KtvEntity ktv){
		imagetitle = ktv.getImagetitle();
		currentprice = ktv.getCurrentprice();
		String sdesc = ktv.getSdesc();
		int alreadysold = ktv.getAlreadysold();
		originalcost = ktv.getOriginalcost();
		period = ktv.getPeriod();
		String commentnum = ktv.getCommentnum();
		this.snames = ktv.getSnames();
		userinfoids = ktv.getUserinfoids();// 商品的userinfoids
		shopids = ktv.getShopids();
		averagescore = ktv.getAveragescore();
		String snames = ktv.getSnames();

		JYHttpRequest.loadImage(img_details_photo,imagetitle,R.drawable.loading_default,R.drawable.loading_default);

		tv_price.setText("¥ " + currentprice);
		tv_sell_price.setText("门市价:¥" + originalcost);
		tv_explain.setText("说明:" + sdesc);
		tv_sell_count.setText("已售:" + alreadysold);

		//演出时间
		tv_ktv_show_time.setText(period);
		rb_evaluate.setRating(averagescore);
		// The cast gives a decimal display: an averagescore of 4 shows as "4.0分".
		tv_grade.setText((double) averagescore + "分");

		tv_shop_name.setText(names);
		tv_shop_address.setText(shopaddress);
		tv_comment_count.setText(commentnum + "人评价");
		tv_baseTitle.setText(snames);//商品名称作为标题

		// For example, 850 shows "距离我850m", exactly 1000 still shows "1000m", and 2500 becomes
		// 2500/1000.0 = 2.5, shown as "距离我2.5km".
		if (zone <= 1000) {
			tv_distance.setText("距离我" + zone + "m");// 距离
		}else{
			tv_distance.setText("距离我" + (double)zone / 1000 + "km");
		}

		// JavaScript is enabled before loadUrl so that scripts on the picInfo page run when it
		// loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(picInfo);

	}

	/**
	 * 日历
	 */
	private void setCalendarFgt(){
		clickCalendarTime = UiUtils.getSystemTime("yyyy-MM-dd");
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		mCalendarFgt = new MenuShopsKTVCalendarFgt();
		// replace swaps out any calendar fragment already in the frame, so repeated responses do
		// not stack fragments.
		fragmentTransaction.replace(R.id.frame_calendar,mCalendarFgt).commit();

		// The listener stores each tapped day, and buyItNow later reads that value.
		mCalendarFgt.setOnCalendarClickListener(new MenuShopsKTVCalendarFgt.OnCalendarClickListener() {
			@Override
			public void setOnCalendarClick(String clickTime) {
				clickCalendarTime = clickTime;
			}
		});

	}

	/**
	 * 规格、价格
	 */
	private void setProductStandard(List<MenuShopsKTVProductDetails.DataEntity.ComboEntity> combo){

		MenuShopsKTVProductDetailsEX_lvAdapter mExlvAdapter = new MenuShopsKTVProductDetailsEX_lvAdapter(MenuShopsKTVProductDetailsAct.this, combo);
		ex_lv.setAdapter(mExlvAdapter);

		// Passing null removes the default expand arrow from the group rows.
		ex_lv.setGroupIndicator(null);

		// Returning true consumes group clicks so the groups can never collapse. Together with the
		// loop below that expands every group, all combos stay open.
		ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		for (int x = 0;x<mExlvAdapter.getGroupCount();x++){
			ex_lv.expandGroup(x);
		}

	}


	/**
	 * 评论
	 */
	private void setProductComment(List<MenuShopsKTVProductDetails.DataEntity.CommentEntity> comment){
		// When the list is null or empty, only the list is hidden; the "查看全部" text keeps its
		// layout value.
		if(comment == null || comment.size() == 0){
			lv_comment.setVisibility(View.GONE);
		}else{

			// The count is the size of the list in this response: three comments give "查看全部3条评论".
			tv_product_more_comment.setText("查看全部" + comment.size() + "条评论");

			LvKtvModuleCommentAdapter mAdapter = new LvKtvModuleCommentAdapter(this,comment);
			lv_comment.setAdapter(mAdapter);

		}

	}

	/**
	 *附近商家
	 */
	private void setNearbyShopList(){
		// Declared final so the click listener below can index the same list that the adapter
		// shows.
		final List<MenuShopsKTV.DataBean.AroundShopBean> aroundShop = mMenuShopsKTV.getData().getAroundShop();
		MenuShopsKtvNearbyShopLvAdapter nearbyShopAdapter = new MenuShopsKtvNearbyShopLvAdapter(this,aroundShop);
		lv_nearby_shop.setAdapter(nearbyShopAdapter);
		lv_nearby_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the shop page for the tapped neighbour and then finishes this page, so
				// this detail page is no longer in the back stack.
				MenuShopsKTV.DataBean.AroundShopBean aroundShopBean = aroundShop.get(position);
				String ids = aroundShopBean.getIds();
				String roottypeflag = aroundShopBean.getRoottypeflag();
				String names = aroundShopBean.getNames();

				Intent intent = new Intent(MenuShopsKTVProductDetailsAct.this,MenuShopsKTVAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("ids",ids);
				bundle.putString("roottypeflag",roottypeflag);
				bundle.putString("names",names);
				intent.putExtras(bundle);
				UiUtils.startActivity(intent);

				finish();
			}
		});
	}

	/**
	 * 打电话
	 */
	private void callShopPhone() {
		// The number comes from the listing extra. The dialog has one item, and tapping it dials
		// that number.
		MenuShopsKTV.DataBean.ShopBean shop = mMenuShopsKTV.getData().getShop();
		final String mobile = shop.getMobile();
		//1.弹出一个选择框
		new ActionSheetDialog(MenuShopsKTVProductDetailsAct.this).builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(mobile, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								//1.拨打电话
								UiUtils.callPhone(mobile);
							}
						}).show();
	}


	/**
	 * 进入腾讯地图导航
	 */
	private void tencentNavigation(){
		// lat and lng are passed through unchanged from this activity's extras.
		Intent intent = new Intent(MenuShopsKTVProductDetailsAct.this,KTVTencentNavigationAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("shopName",names);
		bundle.putString("shopAddress",shopaddress);//商家地址
		bundle.putString("lat",lat);
		bundle.putString("lng",lng);
		intent.putExtras(bundle);
		UiUtils.startActivity(intent);
	}

	/**
	 * 立即购买
	 */
	private void buyItNow() {
		// 拿到登录的状态
		boolean login_state = (boolean) SPUtils.get("login_state",false);
		// The login state comes from SharedPreferences and defaults to false. A user who is not
		// logged in gets a toast and the login screen, and no request is sent.
		if(!login_state){
			// 说明用户没有登录或者退出登录
			// 先去登陆
			UiUtils.showToast(0,"请先登录");
			UiUtils.startActivity(new Intent(this, LoginAct.class));
		}else {
			// This HUD is dismissed by httpNet once the stock request succeeds or fails.
			showPG(0, "");
			Map<String, Object> map = new HashMap<>();
			map.put("ktvids", ids);
			// This is today's date unless the user tapped a day. For fitness and tourism flags the
			// calendar is hidden, so it stays today.
			map.put("date", clickCalendarTime);
			map.put("flag", treeflag);
			httpNet(BUY_IT_NOW, HttpUrl.GET_PRODUCT_NUMBER, map);
		}

	}

	private void requestBuyItNow(String result) {
		// checkToken supplies the result code, and only "10000" goes on to read the room count.
		String resultcode = UiUtils.checkToken(result,MenuShopsKTVProductDetailsAct.this);
		if ("10000".equals(resultcode)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray data_array = jsonObject.optJSONArray("data");
				// The first element of the data array is the room count as a string. For example,
				// ["3"] opens the order screen with count 3, ["0"] shows the sold-out toast, and
				// an empty array does nothing.
				if(data_array.length() != 0){
					String countS = data_array.optString(0);
					int count = Integer.parseInt(countS);
					if(count > 0){
						//当天的room的数量大于0才能进入下单界面
						//跳转到下单界面
						Intent intent = new Intent(this,MenuShopsKTVCommitOrderAct.class);;
						Bundle bundle = new Bundle();
						bundle.putString("shopName",names);
						bundle.putInt("count",count);
						bundle.putString("ids",ids);
						bundle.putString("snames",snames);
						bundle.putString("period",period);
						bundle.putString("treeflag",treeflag);
						bundle.putString("shopAddress",shopaddress);
						// Both prices are converted to strings to match the keys the order screen
						// reads.
						bundle.putString("currentprice",String.valueOf(currentprice));

						bundle.putString("userinfoids",userinfoids);
						bundle.putString("shopids",shopids);
						bundle.putString("clickCalendarTime",clickCalendarTime);
						bundle.putString("imagetitle",imagetitle);

						bundle.putString("imglogo",imglogo);
						bundle.putString("originalcost",String.valueOf(originalcost));

						intent.putExtras(bundle);

						UiUtils.startActivity(intent);

					}else{
						UiUtils.showToast(0,"这天已经售罄咯");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 查看这个商品的全部评论
	 */
	private void ktvProductMoreComment(){
		// Opens the full comment list for this product, passing type 0 and the product's average
		// score.
		Intent intent = new Intent(MenuShopsKTVProductDetailsAct.this,MenuShopsKTVMoreCommentAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("ids",ids);
		bundle.putInt("type",0);
		bundle.putInt("score",averagescore);
		intent.putExtras(bundle);

		UiUtils.startActivity(intent);
	}


	/**
	 * 设置轮播图
	 */
	private void setBannerList(List<MenuShopsKTVProductDetails.ProductPicBean> pic) {


		// Creates one ImageView per picture and starts its image loading. The adapter receives
		// both the views and the picture beans, and the indicator is attached once the pager has
		// its adapter.
		List<ImageView> mImags = new ArrayList<>();
		for (int x = 0;x < pic.size();x++){
			ImageView img = new ImageView(this);

			String url = pic.get(x).getUrl();
			JYHttpRequest.loadImage(img,url,R.drawable.loading_default,R.drawable.loading_default);

			mImags.add(img);
		}

		MenuShopsKTVVpAdapter mVpAdapter = new MenuShopsKTVVpAdapter(this,mImags,pic,vp_banner);
		vp_banner.setAdapter(mVpAdapter);
		vp_banner_indicator.setViewPager(vp_banner);
	}

}
