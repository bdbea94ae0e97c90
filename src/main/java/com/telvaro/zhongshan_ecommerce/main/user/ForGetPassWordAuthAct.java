/*
 * Verifies a phone number with an SMS code before a password reset. A text watcher recolours the
 * send-code button as the phone input becomes valid or invalid. The send button posts the phone to
 * GET_SMS_CODE and, on resultcode 10000, starts a 60-second countdown that blocks resending. The
 * next button validates the phone and a 6-character code, posts both to VERIFICAT_USERNAME and, on
 * success, opens ForGetPassWordResetAct with the phone in its extras and finishes this screen.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class ForGetPassWordAuthAct extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.et_forget_password_phone)
	private EditText et_forget_password_phone;
	@ViewInject(R.id.et_input_auth)
	private EditText et_input_auth;
	@ViewInject(R.id.tv_send_auth)
	private TextView tv_send_auth;
	@ViewInject(R.id.tv_auth_hint)
	private TextView tv_auth_hint;
	@ViewInject(R.id.btn_forget_next)
	private Button btn_forget_next;

	/**
	 * Written only by checkIsMobilePhone and read later in the verification request, so that check
	 * must run before the request is built.
	 */
	private String forget_password_phone;
	private String input_auth;
	/**
	 * Holds the latest resend countdown, which onDestroy needs in order to stop it.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so its ticks stop updating this screen's views after it is
		// destroyed; the field is still null if no code was ever sent.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}


	@Override
	protected View initSetContentView() {
		tv_baseTitle.setText("号码验证");
		View bindingHomeContent = UiUtils
				.inflate(R.layout.act_forget_password_auth);
		return bindingHomeContent;
	}

	// 初始化activity控件的点击监听
	@Override
	protected void initActViews() {
		btn_forget_next.setOnClickListener(this);
		tv_send_auth.setOnClickListener(this);
	}

	// 初始化actibity的所有数据
	@Override
	protected void initActDatas() {
		// Only the phone field is watched; the code field has no listener and is checked only when
		// next is pressed.
		inputListener(et_forget_password_phone);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_auth:
			sendForGetAuthSms();
			break;
		case R.id.btn_forget_next:
			inForGetPassWordReset();
			break;

		default:
			break;
		}
	}

	// 发送忘记密码的SMS
	private void sendForGetAuthSms() {
		// The phone is trimmed before checking, so leading or trailing spaces do not make a number
		// invalid; the same trimmed text is sent.
		if (UiUtils.isMobile(et_forget_password_phone.getText().toString()
				.trim())) {
			// 联网发送验证码
			showPG(0, "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobilephone", et_forget_password_phone.getText()
					.toString().trim());
			JYHttpRequest.sendPostMap(HttpUrl.GET_SMS_CODE, params,
					new CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject obj = new JSONObject(result);
								int resultCode = obj.optInt("resultcode");
								String desc = obj.optString("message");
								// The countdown starts only on resultcode 10000, so a failed or
								// rejected send leaves the resend button clickable.
								if (resultCode == 10000) {
									showPG(4, desc);
									// 发送成功后,开始倒计时
									sendSmsAuth(tv_send_auth);
								} else {
									showPG(3, desc);
								}
							} catch (JSONException e) {
								// A response that is not JSON only prints a stack trace, and the
								// progress display from showPG(0, "") is left as it is.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							mSVProgressHUD.dismiss();
							showPG(3, "发送失败");
						}

						@Override
						public void onCancelled(CancelledException cex) {
						}

						@Override
						public void onFinished() {
						}
					});

		} else {
			UiUtils.showToast(0, "请输入正确的手机号码");

		}
	}

	// 校验输入手机号码和验证码的合理性
	private boolean checkIsMobilePhone() {
		boolean flag = false;
		// Both inputs are trimmed and stored in fields here, before validation, so the values sent
		// are exactly the ones that were checked.
		forget_password_phone = et_forget_password_phone.getText().toString()
				.trim();
		input_auth = et_input_auth.getText().toString().trim();
		if (!UiUtils.isMobile(forget_password_phone)) {
			UiUtils.showToast(0, "请输入正确的手机号码");
		} else if (input_auth.length() != 6) {
			UiUtils.showToast(0, "请输入6位验证码");
		} else {
			flag = true;
		}
		return flag;
	}

	// 验证码重发的倒计时
	private void sendSmsAuth(final TextView tv) {
		// 倒计时
		countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Clickability is reset on every tick, so the resend button stays disabled for the
				// whole countdown and becomes clickable again only in onFinish.
				tv.setClickable(false);
				// Whole seconds come from integer division; for example, 45300 ms left gives 45300
				// / 1000 = 45 and shows "45秒后重发".
				tv.setText(millisUntilFinished / 1000 + "秒后重发");
				tv_auth_hint.setText("已向你的手机发送验证码,请输入");
			}

			@Override
			public void onFinish() {
				tv.setText("重新验证");
				tv.setClickable(true);
				tv_auth_hint.setText("等待发送验证码");
			}
		}.start();
	}

	/**
	 * 监听手机号输入框的变化,及时切换发送验证码按钮的背景
	 * 
	 * @param id 手机号输入框
	 */
	private void inputListener(final EditText id) {
		id.addTextChangedListener(new TextWatcher() {
			// 在文本输入框内容改变前,触发该事件
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			// 在文本输入框内容改变时触发该时间
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field directly rather than s, which is the same field because this
				// watcher is attached only to the phone input.
				if (UiUtils.isMobile(et_forget_password_phone.getText()
						.toString().trim())) {
					tv_send_auth.setBackground(UiUtils
							.getDrawable(R.drawable.selector_bg_main));
				} else {
					tv_send_auth.setBackground(UiUtils
							.getDrawable(R.drawable.main_bg_normal));
				}
			}

			// 在文本输入框内容改变后,触发该事件
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**校验手机号和验证码,通过后进入重置密码页面*/
	
	private void inForGetPassWordReset(){
		//确认输入账号和验证码的可靠性
		if(checkIsMobilePhone()){
			//联网验证
			showPG(0, "");
			JSONObject json = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobilephone", forget_password_phone);
			params.put("yanzhengma", input_auth);
			JYHttpRequest.sendPostMap(HttpUrl.VERIFICAT_USERNAME, params, new CommonCallback<String>() {

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject obj = new JSONObject(result);
						int resultcode = obj.optInt("resultcode");
						String message = obj.optString("message");
						// On success the progress display is dismissed before navigating, and this
						// screen finishes so Back does not return to the code entry.
						if(resultcode==10000){
							mSVProgressHUD.dismiss();
							Intent intent=new Intent(ForGetPassWordAuthAct.this, ForGetPassWordResetAct.class);
							Bundle bundle=new Bundle();
							// ForGetPassWordResetAct reads this key from its extras, so the key
							// names must match.
							bundle.putString("mobilephone", forget_password_phone);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}else{
							showPG(3, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showPG(3, "验证失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {
					
				}
			});
			
		}
		
	}
}
