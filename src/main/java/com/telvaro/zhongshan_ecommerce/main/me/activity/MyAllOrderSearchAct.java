/*
 * Searches the user's orders by keyword and shows the matches in a list. Pressing Enter in the
 * search box trims the text into searchStr. getOrderSearch then builds a request from the stored
 * user id, the token and that keyword, and hands it to httpNet. httpNet's success callback routes
 * the response by request type to setOrderSearch, which parses the body and installs a fresh
 * adapter. A broadcast under the order-details change action re-runs the search with the last
 * keyword. The receiver is registered in initActDatas and unregistered in onDestroy.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyAllOrderSearchAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyAllOrderSearchBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 全部订单--搜索
 *
 */
public class MyAllOrderSearchAct extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.tv_data_null)
	private TextView tv_data_null;
	@ViewInject(R.id.re_all_order)
	private ListView re_all_order;
	/**
	 * Last keyword read from the search box; the change broadcast reuses it when it refreshes the
	 * results.
	 */
	private String searchStr;
	/**
	 * Request type carried through httpNet so onSuccess can pick the handler; it is the only type
	 * this screen sends.
	 */
	private static final int REQUEST_ORDER_SEARCH = 10001;
	
	private MyAllOrderSearchBean mSearchBean;
	private MyAllOrderSearchAdapter mAdapter;

	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The HUD is shown before the repeat search because httpNet's callbacks dismiss it on
			// both success and error.
			showPG(0, "");
			getOrderSearch(REQUEST_ORDER_SEARCH);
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
		// The shared title bar from BaseActivity is hidden; this layout has its own search box and
		// cancel text.
		relative_baseTitle.setVisibility(View.GONE);
		
		return UiUtils.inflate(R.layout.act_myallorder_search);
	}

	@Override
	protected void initActViews() {
		tv_cancel.setOnClickListener(this);
		et_search.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key reaches the search logic; returning false below leaves the
				// event unconsumed, so the EditText still handles the key itself.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					searchStr = et_search.getText().toString().trim();
					// When UiUtils.isEmpty returns false, a toast asks for a search condition and
					// no request is sent; otherwise the search goes out with searchStr as the
					// keyword.
					if(!UiUtils.isEmpty(searchStr)){
						UiUtils.showToast(0, "请输入查询条件");
					}else{
						getOrderSearch(REQUEST_ORDER_SEARCH);
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void initActDatas() {
		registerEditParamsBroadcast();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel: //取消
			finish();
			break;
		default:
			break;
		}
	}
	
	private void httpNet(final int type, String uri, Map map) {
		JYHttpRequest.sendHttp(type, uri, map, new CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				switch (type) {
				case REQUEST_ORDER_SEARCH: //订单搜索
					setOrderSearch(result);
					break;
				default:
					break;
				}
				// The HUD is dismissed after any request type is handled; onError does the same
				// and leaves the current list untouched.
				mSVProgressHUD.dismiss();
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				mSVProgressHUD.dismiss();
			}
			
			@Override
			public void onCancelled(CancelledException exception) {
				
			}
		});
	}
	
	/**
	 * 全部订单----搜索数据
	 */
	private void getOrderSearch(int type){
		Map<String,Object> params = new HashMap<>();
		// The user id comes from shared preferences, falling back to an empty string when nothing
		// is stored.
		params.put("userinfoids", (String)SPUtils.get("userinfoids", ""));
		params.put("authInfo", GetTokenUtils.toToken());
		params.put("keyword", searchStr);
		httpNet(type, HttpUrl.BUYERR_SEARCH_MYORDER, params);
	}
	
	/**
	 * 全部订单----搜索数据处理
	 */
	private void setOrderSearch(String result){
		String resultcode = UiUtils.checkToken(result,
				MyAllOrderSearchAct.this);
		// Only result code "10000" touches the list; any other code from checkToken keeps the
		// previous results and empty hint.
		if (resultcode.equals("10000")) {
			mSearchBean = gson.fromJson(result, MyAllOrderSearchBean.class);
			// A new adapter is built for every successful response, so each search replaces the
			// earlier results rather than appending to them.
			mAdapter = new MyAllOrderSearchAdapter(MyAllOrderSearchAct.this, mSearchBean.getOrder());
			re_all_order.setAdapter(mAdapter);
			// The empty-result hint shows exactly when the returned order list has zero entries,
			// for example a keyword with no matches.
			if (mSearchBean.getOrder().size()==0) {
				tv_data_null.setVisibility(View.VISIBLE);
			}else{
				tv_data_null.setVisibility(View.GONE);
			}
		}
	}

}
