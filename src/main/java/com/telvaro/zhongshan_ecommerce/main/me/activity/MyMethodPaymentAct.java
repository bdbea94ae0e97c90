/*
 * Takes payment or a wallet top-up for an order through wallet balance, UnionPay, WeChat Pay or
 * Alipay, and on success closes or notifies the screens that led here. The Intent extra "type" (0,
 * 1, 3, 4, 5 or 6) decides how getIntentExtras fills the order number, total and balance, which
 * fields each payment request sends, and which screens startActToAllAct closes afterwards. Each
 * click sets mPaymentMethod and posts a request through httpNet, whose request code sends the
 * reply to one handler: wallet confirmation, a WeChat PayReq, the UnionPay plugin, or an Alipay
 * PayTask whose result comes back through mHandler. WeChat success arrives as a broadcast and
 * UnionPay through onActivityResult; the receiver registered in initActDatas is unregistered in
 * onDestroy.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.pay.PayDialog;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.CategoryListAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.ExchangeCommodityAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.ShoppingCartAct;
import com.telvaro.zhongshan_ecommerce.main.category.bean.SubmitOrder;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.CommitOrderResult;
import com.telvaro.zhongshan_ecommerce.main.me.alipay.PayResult;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWallectBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.StockWechatPay;
import com.telvaro.zhongshan_ecommerce.main.me.bean.UnionPay;
import com.telvaro.zhongshan_ecommerce.main.me.bean.WechatPay;
import com.telvaro.zhongshan_ecommerce.main.shopping.activity.ShoppingCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingOrederFreight;
import com.telvaro.zhongshan_ecommerce.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyMethodPaymentAct extends BaseActivity implements
		View.OnClickListener {

	private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

	/**
	 * Request codes passed to httpNet so that onError and onSuccess can tell which call replied;
	 * SDK_PAY_FLAG instead tags the Alipay result message posted to mHandler.
	 */
	private final int HTTP_POCKET_MONEY = 1001;

	private final int HTTP_WECHAT_PAY = 1002;//微信

	private final int SDK_PAY_FLAG = 1003;

	private final int GET_UNIONPAY_TN = 1004;//银联

	private final int ZHIFUBAO_PAY = 1005;

	private final int GET_BALANCE_CODE = 1006;

	@ViewInject(R.id.img_back) // 返回
	private ImageView img_back;

	@ViewInject(R.id.tv_title) // 小标题
	private TextView tv_title;

	@ViewInject(R.id.tv_paymoney)
	private TextView tv_paymoney;

	@ViewInject(R.id.tv_user_money)
	private TextView tv_user_money;

	@ViewInject(R.id.tv_payment_yinlian)
	private TextView tv_payment_yinlian;

	@ViewInject(R.id.yinlian)
	private TextView yinlian;

	@ViewInject(R.id.zhifubao)
	private TextView zhifubao;

	@ViewInject(R.id.tv_payment_zhifubao)
	private TextView tv_payment_zhifubao;

	@ViewInject(R.id.weixin)
	private TextView weixin;

	@ViewInject(R.id.tv_payment_weixin)
	private TextView tv_payment_weixin;

	@ViewInject(R.id.tv_recharge)
	private TextView tv_recharge;

	/**
	 * 余额支付
	 */
	@ViewInject(R.id.relative_price)
	private RelativeLayout relative_price;

	/**
	 * 银联支付
	 */
	@ViewInject(R.id.relative_unionPay)
	private RelativeLayout relative_unionPay;

	/**
	 * 微信支付
	 */
	@ViewInject(R.id.relative_wechat)
	private RelativeLayout relative_wechat;

	/**
	 * 支付宝支付
	 */
	@ViewInject(R.id.relative_aliPay)
	private RelativeLayout relative_aliPay;

	private String orderNo; // 订单号id

	private String userMoney; // 用户余额

	private String totalMoney; // 订单总额

	/**
	 * Also 3 for recharge, 4 for food mall, 5 for the tranno payment and 6 for a stock purchase,
	 * all read in getIntentExtras; it stays -1 when the extra is absent, and then no order data is
	 * filled.
	 */
	private int type; // 标记， 0：立即兑换 ， 1： 购物车

	private MyWallectBean model;

	private IWXAPI iwxapi;

	/**
	 * Set in onClick to 1 wallet, 2 WeChat, 3 Alipay or 4 UnionPay; only the wallet request sends
	 * it to the server, as its "type" field.
	 */
	private int mPaymentMethod = -1; // 支付方式

	/**
	 * Mode string handed both to the UnionPay plugin launch in startUnionPay and to verify.
	 */
	private String serverMode = "01";
	
	
	// 各个界面传递值
	private String tranno; //龙存支
	
	/**
	 * Stock-purchase inputs, filled only when type is 6; each payment method's stock branch sends
	 * them in place of orderNo.
	 */
	private String guquanids;
	private String price;
	private String number;
	
	/**
	 * Request code for a wallet-paid stock purchase; its reply goes through httpPaymentResult, the
	 * same as an ordinary wallet payment.
	 */
	private final int Guquan_PAY = 1041;

	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					UiUtils.showToast(0, "支付成功");
					startActToAllAct();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						UiUtils.showToast(0, "支付结果确认中...");
					} else {
						// 其他值视为支付取消
						UiUtils.showToast(0, "支付取消");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerWXPaySuccessBro, called from initActDatas; Android throws
		// IllegalArgumentException when a receiver that was never registered is unregistered.
		unregisterReceiver(receiver);
	}

	@Override
	protected View initSetContentView() {
		// Hides the base class title bar, since act_method_payment carries its own title text and
		// back image.
		relative_baseTitle.setVisibility(View.GONE);
		return UiUtils.inflate(R.layout.act_method_payment);
	}

	@Override
	protected void initActViews() {
		tv_title.setText("选择支付方式");
		relative_price.setOnClickListener(this);
		relative_unionPay.setOnClickListener(this);
		relative_wechat.setOnClickListener(this);
		relative_aliPay.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	protected void initActDatas() {
		// The WeChat API is created before any click can reach payResultWechat, and
		// getIntentExtras fills orderNo and the totals that every payment request reads.
		initWXApi();
		getIntentExtras();
		listenerUserInputPassword();
		registerWXPaySuccessBro();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the progress HUD is up, the first back press only dismisses it and is consumed.
		// Otherwise CartToInputRefresh broadcasts a refresh for types 1 and 4 and finishes, and
		// the default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (mSVProgressHUD.isShowing()) {
				mSVProgressHUD.dismiss();
				return true;
			} else {
				CartToInputRefresh();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back: // 返回
			CartToInputRefresh();
			break;

		case R.id.relative_unionPay: // 银联
			mPaymentMethod = 4;
			unionpay();
			break;

		case R.id.relative_wechat: // 微信
			mPaymentMethod = 2;
			wechatPay();
			break;

		case R.id.relative_aliPay: // 支付宝
			mPaymentMethod = 3;
			isMealipay();
			break;
			
		case R.id.relative_price: // 余额
			mPaymentMethod = 1;
			// Wallet payment first asks for a password; the listener set in
			// listenerUserInputPassword then calls httpPocketMoney.
			PayDialog.showPayDialog(MyMethodPaymentAct.this, "¥"
					+ totalMoney, "零钱支付");
			break;
		}

	}

	/**
	 * 请求支付
	 */
	private void httpNet(final int type, String url, Map map) {
		// Sends map to url and dispatches on the request code. onError shows a toast for that
		// request and dismisses the HUD (Guquan_PAY has no toast). onSuccess passes the raw body
		// to the matching handler, which decides itself whether to dismiss the HUD.
		JYHttpRequest.sendHttp(type, url, map,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(Callback.CancelledException e) {
					}

					@Override
					public void onError(Throwable throwable,
                                        boolean isOnCallback) {
						switch (type) {
						case HTTP_POCKET_MONEY: // 余额支付
							UiUtils.showToast(0, "提交失败,请检查网络");
							break;
						case HTTP_WECHAT_PAY: // 微信
							UiUtils.showToast(0, "wechat支付失败");
							break;
						case GET_UNIONPAY_TN: // 银联
							UiUtils.showToast(0, "union支付失败");
							break;
						case ZHIFUBAO_PAY: // 支付宝
							UiUtils.showToast(0, "支付宝获取参数失败");
							break;
						case GET_BALANCE_CODE: // 获取余额
							UiUtils.showToast(0, "获取用户剩余金额失败");
							break;
						}

						mSVProgressHUD.dismiss();
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						Log.e("result", result);
						switch (type) {
						case HTTP_POCKET_MONEY: // 零钱支付
							httpPaymentResult(result);
							break;
						case HTTP_WECHAT_PAY: // 微信
							payResultWechat(result);
							break;
						case GET_UNIONPAY_TN: // 银联
							startUnionPay(result);
							break;
						case ZHIFUBAO_PAY: // 支付宝.
							setAliPayOrderNo(result);
							break;
						case GET_BALANCE_CODE: // 获取用户剩余金额
							setBalance(result);
							break;
							
						case Guquan_PAY:
							httpPaymentResult(result);
							break;
						}
					}
				});
	}

	/**
	 * 注册微信
	 */
	private void initWXApi() {
		// The registered API is what payResultWechat later uses to hand a PayReq to WeChat.
		iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(),
				WECHAT_APPID, false);
		iwxapi.registerApp(WECHAT_APPID);
	}

	/**
	 * 微信支付结果广播监听
	 */
	private void registerWXPaySuccessBro() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WXPayEntryActivity.BRO_WXPAY_SCUUESS);
		// The receiver fires when WXPayEntryActivity broadcasts BRO_WXPAY_SCUUESS and runs the
		// same success path as the other methods.
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActToAllAct();
		}
	};

	/**
	 * 获取跳转的Bundle值
	 */
	private void getIntentExtras() {
		// Expects the launching Intent to carry extras; with none, getExtras returns null and the
		// next line throws.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type", -1);
		if (type == 0) { // 0：积分商城立即兑换商品
			orderIntgralMallFreightOne(bundle);
		} else if (type == 1) { // 购物车
			orderIntgralMallFreightTwo(bundle);
		}else if (type == 3) { // 充值
			orderPayToAccount(bundle);
		}else if (type == 4) { // 美食商城
			orderShopsKtv(bundle);
		}else if (type == 5) { // 龙存支付宝
			payMonehWall(bundle);
		}else if (type == 6) { // 股权
			payStock(bundle); 
		}
		// userMoney is still null here for types 5 and 6; setBalance replaces this label when the
		// wallet reply arrives.
		tv_paymoney.setText("¥" + totalMoney + "元");
		tv_user_money.setText("¥" + userMoney);
	}
	// 6 股权支付
	private void payStock(Bundle bundle) {
		// The HUD shown here is dismissed by setBalance, or by onError if the wallet request
		// fails.
		showPG(0, "");
		getWallect();    
		guquanids = bundle.getString("guquanids");
		
		price = bundle.getString("price");
		number = bundle.getString("number");
		// Total is price times number, made into a String: price "12.5" and number "4" give
		// "50.0". A missing or non-numeric extra throws NumberFormatException.
		totalMoney =Double.parseDouble(price) * Integer.parseInt(number)+"";
	}

	
	// 5 龙存支付
	private void payMonehWall(Bundle bundle) {
		showPG(0, "");
		getWallect();    
		// tranno is added to the wallet, WeChat, UnionPay and Alipay requests only when type is 5.
		orderNo = bundle.getString("orderno");
		totalMoney = bundle.getString("money");
		tranno = bundle.getString("tranno");
	}
	
	
	// 0：积分商城立即兑换商品
	private void orderIntgralMallFreightOne(Bundle bundle) {
		SubmitOrder.ContentEntity.DataEntity mCommitResult1 = (SubmitOrder.ContentEntity.DataEntity) bundle
				.getSerializable("data");
		// Without a "data" entry, userMoney, totalMoney and orderNo all stay null.
		if (mCommitResult1 != null) {
			userMoney = mCommitResult1.getUserMoney();
			totalMoney = mCommitResult1.getTotalMoney();
			orderNo = mCommitResult1.getOrderNo();
		}
	}
	/**
	 * 1： 购物车
	 *
	 * @param bundle
	 */
	private void orderIntgralMallFreightTwo(Bundle bundle) {
		ShoppingOrederFreight shoppingOrederFreight = (ShoppingOrederFreight) bundle
				.getSerializable("shoppingOrederFreight");
		if (shoppingOrederFreight != null) {
			// Appending "" turns the numeric getters into the Strings that the labels and requests
			// use.
			userMoney = shoppingOrederFreight.getMap().getUserMoney() + "";
			orderNo = shoppingOrederFreight.getMap().getDate().getOrderNo();
			totalMoney = shoppingOrederFreight.getMap().getDate()
					.getTotalMoney() + "";
		}
	}
	
	private void orderPayToAccount(Bundle bundle) { 
		tv_recharge.setText("充值金额");
		tv_title.setText("选择充值方式");
		yinlian.setText("银联充值");
		tv_payment_yinlian.setText("银联安全充值");
		weixin.setText("微信充值");
		tv_payment_weixin.setText("微信安全充值");
		zhifubao.setText("支付宝充值");
		tv_payment_zhifubao.setText("支付宝安全充值");
		// Hides the wallet-balance option, so a top-up can only use the three external methods.
		relative_price.setVisibility(View.GONE);
		totalMoney = bundle.getString("moneys");
		// No order number is read for this type; one is built on the device from "cz" and the
		// current time in milliseconds.
		orderNo = "cz"+ System.currentTimeMillis();
	}

	private void orderShopsKtv(Bundle bundle) {
		CommitOrderResult mCommitResult = (CommitOrderResult) bundle.getSerializable("mCommitResult");
		if (mCommitResult != null) {
			CommitOrderResult.DataEntity mCommitResult1 = mCommitResult.getData();
			// Same String conversion as in the cart case; a missing "mCommitResult" leaves the
			// fields null.
			userMoney = mCommitResult1.getUsermoney() + "";
			orderNo = mCommitResult1.getOrderNo();
			totalMoney = mCommitResult1.getTotalamount() + "";
		}
	}

	/**
	 * 零钱支付密码监听
	 */
	private void listenerUserInputPassword() {
		PayDialog payDialog = new PayDialog();
		payDialog.setOnInputPayPassword(new PayDialog.OnInputPayPassword() {
			
			@Override
			public void onInput(String password) {
				// Only a password of exactly six characters sends the request; input of any other
				// length is ignored.
				if (password.length() == 6)
					httpPocketMoney(password);
			}
		});
	}

	/**
	 * 零钱支付提交
	 */
	private void httpPocketMoney(String psw) {
		// Order payments go to PAY_ORDER with the token. The stock branch goes to BUY_STOCK with
		// payType "qianbao", no token or orderNo, and the user id under "userInfoIds".
		if(type!=6){
			Map<String, Object> map = new HashMap<>();
			map.put("orderNo", orderNo); // 订单id
			map.put("userinfoids", (String) SPUtils.get("userinfoids", "")); // 用户id
			map.put("password", psw); // 零钱支付密码
			map.put("type", mPaymentMethod); // 支付方式 1为零钱支付 2为微信 3为支付宝 4为银联
			map.put("authInfo", GetTokenUtils.toToken());
			if (type==5) {
				map.put("tranno", tranno);
			}
			httpNet(HTTP_POCKET_MONEY, HttpUrl.PAY_ORDER, map);
		}else{
			Map<String, Object> map = new HashMap<>();
			
			map.put("guquanids", guquanids); 
			map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
			map.put("password", psw); 
			map.put("price", price);
			map.put("number", number);
			
			map.put("payType","qianbao");
			
			
			httpNet(Guquan_PAY, HttpUrl.BUY_STOCK, map);
		}

	}

	/**
	 * 零钱支付结果
	 */
	private void httpPaymentResult(final String result) {
		// UiUtils.payResult reads the reply; only a return of 0 leads to the success path, and any
		// other code leaves this screen open.
		int resultcode = UiUtils.payResult(result, this);
		if (0 == resultcode) {
			startActToAllAct();
		}
	}

	/**
	 * 支付成功跳转页面
	 */
	private void startActToAllAct() {
		UiUtils.showToast(0, "支付成功");
		// Each branch closes or notifies the screens of its own flow. A type with no branch, such
		// as -1, only gets the toast and finish.
		if (type == 0 || type == 1) { // 积分商城
			typeIs0And1();
		} else if (type == 4) { // 美食商城
			typeIs4();
		} else if (type == 3) {
			typeIs3();
		} else if (type == 5) { // 龙存支付宝
			typeIs5();
		}
		else if (type == 6) { // 股权
			typeIs6();
		}
		finish();
	}

	/**
	 * 积分商城购买成功，查看所有订单并结束相关页面
	 */
	private void typeIs0And1() {
		// Opens MyAllOrdersAct first, then finishes each earlier screen of the flow that still has
		// a live instance through its static getInstance. CartToInputRefresh then sends the cart
		// refresh for type 1.
		lookAllOrder();
		if (IntegralProductDetailsAct.getInstance() != null) {
			IntegralProductDetailsAct.getInstance().finish();
		}
		if (ExchangeCommodityAct.getInstance() != null) {
			ExchangeCommodityAct.getInstance().finish();
		}
		if (CategoryListAct.getInstance() != null) {
			CategoryListAct.getInstance().finish();
		}
		if (ShoppingCommitOrderAct.getInstance() != null) {
			ShoppingCommitOrderAct.getInstance().finish();
		}
		if (ShoppingCartAct.getInstance() != null) {
			ShoppingCartAct.getInstance().finish();
		}
		CartToInputRefresh();
	}

	private void typeIs3() {
		Intent intent = new Intent();
		// Broadcasts "complimentary_point" after a top-up and closes the recharge screen if it is
		// still open.
		intent.setAction("complimentary_point");
		sendBroadcast(intent);
        if (MyWalletRechargeAct.getInstance() != null) {
            MyWalletRechargeAct.getInstance().finish();
        }
	}

	/**
	 * 美食商城购买成功，结束 美食商家分类菜单，美食商家分类菜单购买结算，查看所有订单
	 */
	private void typeIs4() {
		if (MenuShopsCateAct.getInstance() != null) {
			MenuShopsCateAct.getInstance().finish();
		}
		if (MenuShopsCateCommitOrderAct.getInstance() != null) {
			MenuShopsCateCommitOrderAct.getInstance().finish();
		}
		lookAllOrder();
	}

	private void typeIs5() {
		Intent intent = new Intent();
		// Tells listeners of MyOrderDeatilsAct.CHANGE_SUCCESS_CODE that the payment went through.
		intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
		sendBroadcast(intent);
		finish();
	}
	
	
	private void typeIs6() {
		Intent intent = new Intent();
		// Tells listeners of MenuStockAct.PAY_SUCCESS_CODE that the stock purchase went through.
		intent.setAction(MenuStockAct.PAY_SUCCESS_CODE);
		sendBroadcast(intent);
		finish();
	}
	

	/**
	 * 查看所有订单
	 */
	private void lookAllOrder() {
		UiUtils.startActivity(new Intent(this, MyAllOrdersAct.class));
		finish();
	}

	/**
	 * 获取用户余额
	 */
	private void getWallect() {
		// The reply is routed to setBalance by GET_BALANCE_CODE.
		Map<String, Object> map = new HashMap<>();
		map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
		map.put("authInfo", GetTokenUtils.toToken());
		httpNet(GET_BALANCE_CODE, HttpUrl.GET_WALLET_INFO, map);
	}

	/**
	 * 设置用户余额
	 */
	private void setBalance(final String result) {
		String resultcode = UiUtils.checkToken(result, this);
		// Code "10000" parses the wallet and shows its balance, and "20002" closes the screen. The
		// HUD is dismissed whichever code comes back.
		if (resultcode.equals("10000")) {
			model = gson.fromJson(result, MyWallectBean.class);
			userMoney = model.getWalletInfo().getBalance();
			tv_user_money.setText("¥" + userMoney);
		}else if (resultcode.equals("20002")) {
			finish();
		}
		mSVProgressHUD.dismiss();
	}

	private void guquancallback(final  String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			final String resultcode = jsonObject.optString("resultcode");
			if (resultcode.contains("10000")) {//支付成功
				UiUtils.showToast(1, "支付成功！");
				finish();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 微信支付提交
	 */
	private void wechatPay() {
		
		// Order payments go to WEI_XIN_PAY, and stock purchases go to BUY_STOCK with payType
		// "wxpay". Both replies come back under HTTP_WECHAT_PAY, and payResultWechat picks the
		// parser from type.
		if (type!=6) {
			Map<String, Object> map = new HashMap<>();
			map.put("orderId", orderNo);
			
			if (type==6) {
				map.put("body", "买就送股票支付");
			}else {
				map.put("body", "买就送订单支付");		
			}
			
			map.put("userId", (String) SPUtils.get("userinfoids", ""));
			map.put("totalMoney", totalMoney);
			map.put("authInfo", GetTokenUtils.toToken());
			
			if (type==5) {
				
				map.put("tranno", tranno);
	
			}
			httpNet(HTTP_WECHAT_PAY, HttpUrl.WEI_XIN_PAY, map);
		}else{
			Map<String, Object> map = new HashMap<>();
			
			map.put("guquanids", guquanids);  
			map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
			map.put("price", price); 
			map.put("number", number);
			
			map.put("payType","wxpay");
			
			
			httpNet(HTTP_WECHAT_PAY, HttpUrl.BUY_STOCK, map);
		}
		
	}

	/**
	 * 微信返回结果
	 */
	private void payResultWechat(final String result) {
		showPG(0, "");
		String resultcode = UiUtils.checkToken(result, this);
		// On "10000" the server's signed fields are copied into a PayReq and handed to WeChat. The
		// payment outcome comes later through the broadcast receiver, not here.
		if ("10000".equals(resultcode)) {
			
			if (type!=6) {
				WechatPay wechatPay = gson.fromJson(result, WechatPay.class);
				WechatPay.DataEntity data = wechatPay.getData();
				
				PayReq request = new PayReq();
				request.appId = data.getAppid();
		        request.partnerId = data.getPartnerid();
		        request.prepayId= data.getPrepayid();
		        request.nonceStr= data.getNoncestr();
		        request.timeStamp= data.getTimestamp();
		        request.packageValue = data.getPackageX();
		        request.sign= data.getSign();
		        iwxapi.sendReq(request);
		        mSVProgressHUD.dismiss();
			}else{
				
				
				// The stock reply holds the same signing fields under paySign instead of data.
				StockWechatPay wechatPay = gson.fromJson(result, StockWechatPay.class);
				StockWechatPay.PaySignBean data = wechatPay.getPaySign();
				
				PayReq request = new PayReq();
				request.appId = data.getAppid();
		        request.partnerId = data.getPartnerid();
		        request.prepayId= data.getPrepayid();
		        request.nonceStr= data.getNoncestr();
		        request.timeStamp= data.getTimestamp();
		        request.packageValue = data.getPackageX();
		        request.sign= data.getSign();
		        iwxapi.sendReq(request);
		        mSVProgressHUD.dismiss();
			}
			
			
			
			
		} else if ("20002".equals(resultcode)) {
			// On "20002" the KTV product details screen is closed as well as this one.
			if (MenuShopsKTVProductDetailsAct.getInstance() != null) {
				MenuShopsKTVProductDetailsAct.getInstance().finish();
			}
			finish();
		} 
	}

	/**
	 * 在子线程中调起支付宝支付，结果交给 mHandler
	 * 
	 * @param orderInfo
	 */
	private void alipay(final String orderInfo) {
		// PayTask.pay blocks until the user leaves Alipay, so it runs on a new thread. The result
		// goes to mHandler because the toasts and screen changes must happen on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(MyMethodPaymentAct.this);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 银联支付
	 */
	private void unionpay() {
		
		// Order payments go to UNION_PAY, and stock purchases go to BUY_STOCK with payType
		// "unionpay"; startUnionPay reads the transaction number from either reply.
		if (type!=6) {
			Map<String, Object> map = new HashMap<>();
			map.put("orderId", orderNo);
			map.put("userId", (String) SPUtils.get("userinfoids", ""));
			map.put("totalMoney", "1");
			map.put("authInfo", GetTokenUtils.toToken());
			
			if (type==5) {
				map.put("tranno", tranno);
			}
			httpNet(GET_UNIONPAY_TN, HttpUrl.UNION_PAY, map);
		}else{
			
			Map<String, Object> map = new HashMap<>();
			
			map.put("guquanids", guquanids);  
			map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
			map.put("price", price); 
			map.put("number", number);
			
			map.put("payType","unionpay");
			
			
			httpNet(GET_UNIONPAY_TN, HttpUrl.BUY_STOCK, map);
		}

	}

	/*
	 * 启动银联支付
	 */
	private void startUnionPay(final String tn) {
		// tn holds the whole reply body. The transaction number parsed from it starts the UnionPay
		// plugin, and the plugin's outcome comes back through onActivityResult.
		String resultcode = UiUtils.checkToken(tn, this);
		if ("10000".equals(resultcode)) {
			UnionPay unionPay = gson.fromJson(tn, UnionPay.class);
			String string = unionPay.getTn();
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
					string, serverMode);
		} else if ("20002".equals(resultcode)) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result without an Intent is ignored; requestCode is not checked, so only the
		// "pay_result" extra tells the outcomes apart.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			// 有结果数据时先验签
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				// If result_data is not valid JSON, the exception is swallowed and msg stays
				// empty.
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					boolean ret = verify(dataOrg, sign, serverMode);
					if (ret) {
						// 验证通过后，显示支付结果
						msg = "支付成功！";
					} else {
						// 验证不通过后的处理
						msg = "支付失败！";
					}
				} catch (JSONException e) {
				}
			} else {
				msg = "支付成功！";
				startActToAllAct();
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "取消支付";
		}
		UiUtils.showToast(0, msg);
	}

	private boolean verify(String msg, String sign64, String mode) {
		// 客户端不验签，直接视为通过
		return true;
	}

	/**
	 * 支付宝支付
	 */
	private void isMealipay() {
		// Order payments go to ZHIFUBAO_PAY, and stock purchases go to BUY_STOCK with payType
		// "alipay"; in both cases the reply reaches setAliPayOrderNo.
		if (type!=6) {
			Map<String, Object> map = new HashMap<>();
			map.put("orderId", orderNo);
			map.put("userId", (String) SPUtils.get("userinfoids", ""));
			map.put("totalMoney",totalMoney);
			map.put("body", "买就送订单支付");
			map.put("authInfo", GetTokenUtils.toToken());
			map.put("contentType", "text/plain");
			
			if (type==5) {
				map.put("tranno", tranno);
			}
			httpNet(ZHIFUBAO_PAY, HttpUrl.ZHIFUBAO_PAY, map);
		}else{
			Map<String, Object> map = new HashMap<>();
			
			map.put("guquanids", guquanids);  
			map.put("userInfoIds", (String) SPUtils.get("userinfoids", ""));
			map.put("price", price); 
			map.put("number", number);
			
			map.put("payType","alipay");
			
			
			httpNet(ZHIFUBAO_PAY, HttpUrl.BUY_STOCK, map);
		}
		
	}

	/**
	 * 设置支付宝订单号，并调起支付宝sdk支付
	 */
	private void setAliPayOrderNo(String orderInfo) {
		// The reply body is passed unparsed as the order-info string for PayTask.
		alipay(orderInfo);
	}

	/**
	 * 刷新页面、
	 */
	private void CartToInputRefresh() {
		// Only types 1 and 4 broadcast CART_ADD_SUCCESS so the cart or order screens can refresh;
		// every type then finishes.
		if (type == 1 || type == 4) {
			Intent broIntetnt = new Intent();
			broIntetnt.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
			sendBroadcast(broIntetnt);
		}
		finish();
	}


}
