/*
 * Shows the status of the user's personal and enterprise certifications and opens the matching
 * form on tap. onUserInfo sends the stored user id and token through getUserInfo. Its success
 * callback passes the body to setDataUserInfo, which parses it and calls setIsShops to label both
 * rows from the approval list. The agree value set there goes as an extra to whichever form is
 * opened. A broadcast under IntegralProductDetailsAct's cart-add action repeats the fetch; it is
 * registered in initActDatas and unregistered in onDestroy.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.UserInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ViewInject;

/**
 *我的认证信息
 */
public class MyAuthenticationInformationAct extends BaseActivity  implements OnClickListener {
	//个人实名认证
	@ViewInject(R.id.accreditation_system_names)
	private TextView accreditation_system_names;
	//企业实物认证
	@ViewInject(R.id.accreditation_system_shop)
	private TextView accreditation_system_shop;
	//个人实名认证
	@ViewInject(R.id.linear_certification)
	private LinearLayout linear_certification;
	//企业实物认证
	@ViewInject(R.id.linear_entityauth_enticatuin)
	private LinearLayout linear_entityauth_enticatuin;
	
	private static final int REQUEST_USERINFO = 10001;
	private UserInfoBean model;
	
	/**
	 * Starts at -1 and becomes 1 when any approval entry of either type has result "1". A refresh
	 * never sets it back to -1, and both forms receive the same value.
	 */
	private int agree= -1; //1表示已认证
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refetches without showing the HUD; the callbacks still call dismiss.
			onUserInfo();
		}
	};
	
	private void registerEditParamsBroadcast() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
		this.registerReceiver(receiver, intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	@Override
	protected View initSetContentView() {
		tv_baseTitle.setText("信息认证");
		return UiUtils.inflate(R.layout.act_my_authentication_information);
	}

	@Override
	protected void initActViews() {
		linear_certification.setOnClickListener(this);
		linear_entityauth_enticatuin.setOnClickListener(this);
	}

	@Override
	protected void initActDatas() {
		registerEditParamsBroadcast();
		showPG(0, "");
		onUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_certification://个人实名认证
			Intent certification = new Intent(MyAuthenticationInformationAct.this, MyCertificationAct.class);
			Bundle bundles = new Bundle();
			// The current agree value travels to the form under the key "agree".
			bundles.putInt("agree", agree);
			certification.putExtras(bundles);
			UiUtils.startActivity(certification);
			break;
		case R.id.linear_entityauth_enticatuin://企业实物认证
			Intent entityauth_enticatuin = new Intent(MyAuthenticationInformationAct.this, MyEntityAuthenticationAct.class);
			Bundle bundle = new Bundle();
			bundle.putInt("agree", agree);
			entityauth_enticatuin.putExtras(bundle);
			UiUtils.startActivity(entityauth_enticatuin);
			break;

		default:
			break;
		}
	}
	
	private void getUserInfo(final int type, String uri, Map map) {

		JYHttpRequest.sendHttp(type, uri, map, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				switch (type) {
					case REQUEST_USERINFO: //个人信息
						setDataUserInfo(result);
						 break;
					default:
						break;
				}

				// The HUD is closed on success here and in onError on failure.
				mSVProgressHUD.dismiss();

			}
			
			@Override
			public void onFinished() {

			}
			
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// No request type has its own error handling; only the HUD is closed, and the row
				// labels keep their previous text.
				switch (type) {
				case REQUEST_USERINFO: //个人信息
					break;
				default:
					break;
				}
				mSVProgressHUD.dismiss();
				
			}
			
			@Override
			public void onCancelled(CancelledException exception) {

			}
		});

	}
	
	
	/**
	 * 获取个人信息数据
	 */
	private void onUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
		((Map) map).put("authInfo", GetTokenUtils.toToken());
		getUserInfo(REQUEST_USERINFO, HttpUrl.GET_USERINFO, map);

	}
	
	private void setDataUserInfo(String result) {
		String resultcodel = UiUtils.checkToken(result, MyAuthenticationInformationAct.this);
		// "10000" parses the body and updates the rows, "20002" closes the screen, and any other
		// code leaves everything unchanged.
		if ("10000".equals(resultcodel)) {
			model = gson.fromJson(result, UserInfoBean.class);
			setIsShops();
		}else if ("20002".equals(resultcodel)) {
			finish();
		}
	}
	
	private void setIsShops(){
		List<UserInfoBean.ApproveBean> approve = model.getApprove();//用户认证信息
		// The default listeners are set again before the scan, so an "under review" override from
		// an earlier response is undone if the status has changed.
		linear_certification.setOnClickListener(this);
		linear_entityauth_enticatuin.setOnClickListener(this);
		// Each entry is checked for type "3" and then, independently, for type "5". If several
		// entries share a type, the last one decides that row's label. An unrecognised result
		// leaves the label as it was.
		for (int i = 0; i < approve.size(); i++) {
			if(approve.get(i).getType().equals("3")){//个人实名认证
				if(approve.get(i).getResult().equals("3")){//未通过审核
		    		accreditation_system_names.setText("未通过审核");
		    	}else if(approve.get(i).getResult().equals("1")){//已通过审核
					agree=1;
		    		accreditation_system_names.setText("已认证");
		    	}else if(approve.get(i).getResult().equals("2")){//未认证
		    		accreditation_system_names.setText("未认证");
		    	}else if(approve.get(i).getResult().equals("0")){//正在审核
		    		accreditation_system_names.setText("正在审核");
		    		// While under review, tapping the row shows a message instead of opening the
		    		// form. The default listeners are restored at the start of each refresh.
		    		linear_certification.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showPG(3, "正在审核");
						}
					});
		    	}
			}if(approve.get(i).getType().equals("5")){//企业实物认证
				if(approve.get(i).getResult().equals("3")){//未通过审核
		    		accreditation_system_shop.setText("未通过审核");
		    	}else if(approve.get(i).getResult().equals("1")){//已通过审核
					agree=1;
		    		accreditation_system_shop.setText("已认证");
		    	}else if(approve.get(i).getResult().equals("2")){//未认证
		    		accreditation_system_shop.setText("未认证");
		    	}else if(approve.get(i).getResult().equals("0")){//正在审核
		    		accreditation_system_shop.setText("正在审核");
		    		// Same under-review override as the personal row: tapping shows the review
		    		// message instead of opening the enterprise form.
		    		linear_entityauth_enticatuin.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showPG(3, "正在审核");
						}
					});
		    	}
			}
			

		}
	}
}
