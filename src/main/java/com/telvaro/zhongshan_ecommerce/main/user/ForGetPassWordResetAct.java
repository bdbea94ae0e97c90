/*
 * Takes the phone number handed over in the extras, checks the new password against its
 * confirmation locally, posts the phone and password to UPDATE_PASSWORD and, on resultcode 10000,
 * closes itself after one second. initActDatas reads the extras into mobilephone before any click
 * can happen, and checkInputPassWord fills the password fields that the request then reads.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**忘记密码修改Act类*/
public class ForGetPassWordResetAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_forget_password_password) private EditText et_forget_password_password;
	@ViewInject(R.id.et_forget_password_confirmation) private EditText et_forget_password_confirmation;
	@ViewInject(R.id.btn_forget_password_commit) private Button btn_forget_password_commit;
	private String forget_password_password;
	private String forget_password_confirmation;
	private String mobilephone;
	
	@Override
	protected View initSetContentView() {
		tv_baseTitle.setText("重置密码");
		View bindingHomeContent = UiUtils
				.inflate(R.layout.act_forget_password_reset);
		return bindingHomeContent;
	}
	
	@Override
	protected void initActViews() {
		btn_forget_password_commit.setOnClickListener(this);
		
	}

	@Override
	protected void initActDatas() {
		getIntentExtras();
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_forget_password_commit:
			//提交忘记密码申请
			forgetPassWordCommit();
			break;

		default:
			break;
		}
		
	}
	
	/**保存忘记密码传递的参数*/
	private void getIntentExtras(){
		// The screen must be started with an extras bundle holding "mobilephone", as
		// ForGetPassWordAuthAct does; without it mobilephone cannot be set.
		mobilephone = getIntent().getExtras().getString("mobilephone");
	}
	
	/**提交忘记密码申请*/
	private void forgetPassWordCommit(){
		if(checkInputPassWord()){
			//提示忘记密码申请
			showPG(0, "");
			JSONObject json = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobilephone", mobilephone);
			// Sends the password as typed, untrimmed; the confirmation is used only for the local
			// equality check.
			params.put("password", forget_password_password);
			JYHttpRequest.sendPostMap(HttpUrl.UPDATE_PASSWORD, params, new CommonCallback<String>() {

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject obj = new JSONObject(result);
						int resultcode = obj.optInt("resultcode");
						String message = obj.optString("message");
						// The delayed finish keeps the success message on screen for 1000 ms
						// before the screen closes; any other resultcode shows the server message
						// and keeps the form open.
						if(resultcode==10000){
							showPG(4, message);
							UiUtils.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									finish();
								}
							}, 1000);
						}else{
							showPG(3, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showPG(3, "提交失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
					
				}
			});
		}
		
	}

	/**校验输入密码的合理性*/
	private boolean checkInputPassWord(){
		boolean flag = false;
		// Not trimmed, so a space anywhere fails the contains(" ") test below instead of being
		// removed.
		forget_password_password = et_forget_password_password.getText().toString();
		forget_password_confirmation = et_forget_password_confirmation.getText().toString();
		// Rejects passwords shorter than 6 or containing a space; for example, "abc12" (length 5)
		// and "abc 123" both fail. No upper length limit or character class is checked here.
		if(forget_password_password.length()<6||forget_password_password.contains(" ")){
			UiUtils.showToast(0, "密码必须为6~20个数字、字母或下划线，请重新输入");
		}else if(!forget_password_password.equals(forget_password_confirmation)){
			UiUtils.showToast(0, "两次密码输入不一致");
		}else{
			flag=true;
		}
		return flag;
	}
}
