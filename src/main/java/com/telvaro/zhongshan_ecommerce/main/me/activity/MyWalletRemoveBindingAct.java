/*
 * Shows the bank card passed in the "banklist" extra with only its last four digits visible, and
 * asks the server to unbind it when the commit button is tapped. On a success reply it shows a
 * toast, broadcasts REMOVE_BINDING_SUCCESS and closes.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWalletAddBankCardBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyWalletRemoveBindingAct extends BaseActivity implements View.OnClickListener{

	/**
	 * Broadcast action sent after a successful unbind, so receivers registered for it can refresh.
	 */
	public static final String REMOVE_BINDING_SUCCESS = "remove_binding_success";

	@ViewInject(R.id.tv_bank_name)
	private TextView tv_bank_name;
	@ViewInject(R.id.tv_bankno)
	private TextView tv_bankno;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	private MyWalletAddBankCardBean.ListEntity banklist;

	/**
	 * 解绑
	 */
	private static final int REQUEST_UNWRAP_USERBANK = 10001;
	/**
	 * Created along with the activity on the main thread, so message 0 updates the views on that
	 * thread.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					tv_bank_name.setText(banklist.getBankname());
					String bankno = banklist.getBankno();
					// Needs a card number of at least four characters; "6222020012345678" is shown
					// as "**** **** **** 5678".
					String maskNumber = "**** **** **** "+bankno.substring(bankno.length() - 4, bankno.length());
					tv_bankno.setText(maskNumber);
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected View initSetContentView() {
		tv_baseTitle.setText("解除银行卡绑定");
		return UiUtils.inflate(R.layout.act_remove_binding);
	}

	@Override
	protected void initActViews() {
		tv_commit.setOnClickListener(this);
	}

	@Override
	protected void initActDatas() {
		 // When the extra holds no card, banklist stays null and the card views keep their layout
		 // text.
		 banklist = (MyWalletAddBankCardBean.ListEntity) getIntent().getExtras().getSerializable("banklist");
		if (banklist !=null){
			mhandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_commit:
				onUnwrapUserBank(REQUEST_UNWRAP_USERBANK);
				break;
		}
	}
	/** 网络请求 */
	private void httpNet(final int what, String url, Map map){
		JYHttpRequest.sendHttp(what,url,map, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				switch (what){
					case REQUEST_UNWRAP_USERBANK:
						setRemoveBinding(result);
						break;
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only request or network failures reach here; a reply carrying a failure code
				// goes to setRemoveBinding.
				UiUtils.showToast(0,"解除绑定失败，请检查网络后重试");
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
	 * 解除绑定
	 * @param what
	 */
	private void onUnwrapUserBank(int what){
		Map map = new HashMap();
		map.put("authInfo", GetTokenUtils.toToken());
		map.put("userinfoids",(String) SPUtils.get("userinfoids", ""));
		// The full card number, not the masked one, is sent as banknos.
		map.put("banknos",banklist.getBankno());
		httpNet(what, HttpUrl.GET_UNWRAP_USER_BANK,map);
	}

	private void setRemoveBinding(String result){
		String resultcode = UiUtils.checkToken(result,this);
		// Codes other than "10000" and "20002" leave the screen open with no message.
		if (resultcode.equals("10000")){
			UiUtils.showToast(0,"解除绑定成功");
			Intent intent = new Intent();
			intent.setAction(REMOVE_BINDING_SUCCESS);
			// Sent before finish, so receivers learn of the unbind as this screen closes.
			sendBroadcast(intent);
			finish();
		}else if ("20002".equals(resultcode)){
			finish();
		}
	}
}
