/*
 * Signs a user in either with an account and password posted to the login endpoint, or through QQ
 * or WeChat authorization whose platform data is posted to a platform-specific endpoint. Both
 * paths treat a resultcode of 10000 as success and then call saveUserInfo. It writes the profile
 * into SPUtils, logs into EMClient and queues the user info id as push alias through mHandler. On
 * start the screen clears the push alias, logs out of EMClient and pre-fills the last account that
 * signed in by password. A successful sign-in broadcasts a refresh intent marked type 1 and
 * finishes the activity.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnThreeLoginSuccessListener;
import com.telvaro.zhongshan_ecommerce.common.jpush.ExampleUtil;
import com.telvaro.zhongshan_ecommerce.common.shared.LoginApi;
import com.telvaro.zhongshan_ecommerce.common.shared.OnLoginListener;
import com.telvaro.zhongshan_ecommerce.common.shared.UserInfo;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.storage.SputilTemporary;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

public class LoginAct extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in initSetContentView and cleared in onDestroy only while it still points at the
	 * destroyed instance, so destroying an older LoginAct does not null out a newer one.
	 */
	private static LoginAct loginAct;
	//账号登录
	@ViewInject(R.id.et_login_phone)
	private EditText et_login_phone;
	@ViewInject(R.id.et_login_password)
	private EditText et_login_password;
	@ViewInject(R.id.btn_login_commit)
	private Button btn_login_commit;
	@ViewInject(R.id.tv_setting_help)
	private TextView tv_setting_help;
	@ViewInject(R.id.tv_forget_password)
	private TextView tv_forget_password;
	@ViewInject(R.id.img_three_qq)
	private ImageView img_three_qq;
	@ViewInject(R.id.img_three_weixin)
	private ImageView img_three_weixin;
	/**
	 * Filled by checkInputLoginInfo; the request body and the delayed success runnable both read
	 * these copies rather than the fields, so they reflect the text at the moment of submission.
	 */
	private String login_phone,login_password;
	/**
	 * Message code handled by mHandler to set the push alias; HTTP_THREE_LOGIN is the request type
	 * passed to sendHttp and matched again in its callbacks.
	 */
	private final int MSG_SET_ALIAS = 1001;
	private final int HTTP_THREE_LOGIN = 1002;
	
	@Override
	protected View initSetContentView() {
		// Assigned while the view is built so getInstance returns this activity as early as
		// possible.
		loginAct = this;
		tv_baseTitle.setText("登录");
		tv_baseText.setText("注册");
		View view = UiUtils.inflate(R.layout.act_login);
		return view;
	}
	
	@Override
	protected void initActViews() {
		ShareSDK.initSDK(this);
		// An empty alias is sent first so no earlier user's id stays bound to this device until
		// saveUserInfo sets a new one.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
		tv_baseText.setOnClickListener(this);
		tv_setting_help.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		btn_login_commit.setOnClickListener(this);
		//第三方登录
		img_three_qq.setOnClickListener(this);
		img_three_weixin.setOnClickListener(this);
	}
	
	@Override
	protected void initActDatas() {
		setTemporaryAccount();
		// Any existing EMClient session is ended on entry; a new one is opened only by setIMLogin
		// after a successful sign-in.
		setEaseUnLogin();
		inputListener(et_login_phone);
		inputListener(et_login_password);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_commit:
			login();
			break;
		case R.id.tv_forget_password:
			Intent intent_ForGetPassWord = new Intent(this,ForGetPassWordAuthAct.class);
			UiUtils.startActivity(intent_ForGetPassWord);
			break;
		case R.id.tv_setting_help:
			Intent intent_LoginSeetingHelpAct = new Intent(this,LoginSeetingHelpAct.class);
			UiUtils.startActivity(intent_LoginSeetingHelpAct);
			break;
		case R.id.img_three_qq:
			threeLogin(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.img_three_weixin:
			threeLogin(ShareSDK.getPlatform(Wechat.NAME));
			break;
		case R.id.tv_baseText:
			Intent intent_RegisterAct = new Intent(this,RegisterAct.class);
			UiUtils.startActivity(intent_RegisterAct);
			break;

		default:
			break;
		}
	}
	//检测输入信息
	private boolean checkInputLoginInfo() {
		login_phone = et_login_phone.getText().toString();
		login_password = et_login_password.getText().toString();
		// Account must have at least 2 characters; password must have at least 6 and contain no
		// space, so "abc 123" is rejected even though it is 7 long.
		if (et_login_phone.getText().toString().length() < 2) {
			UiUtils.showToast(0, "请输入正确的手机号码/账户名");
			return false;
		}else if (login_password.length() < 6|| login_password.contains(" ")) {
			UiUtils.showToast(0, "密码必须为6~20个数字、字母或下划线，请重新输入");
			return false;
		}else {
			return true;
		}
	}
	//设置暂存账号
	private void setTemporaryAccount() {
		// Holds the account stored after the last password sign-in, or "" when none; the cursor is
		// moved to its end only when there is text.
		String temporary_account = (String) SputilTemporary.get("temporary_account", "");
		et_login_phone.setText(temporary_account);
		if (!TextUtils.isEmpty(temporary_account)) {
			et_login_phone.setSelection(temporary_account.length());
		}
	}
	//登陆
	private void login() {
		if (checkInputLoginInfo()) {
			showPG(2, "登录中...");
			Map<String, Object> map = new HashMap<>();
			map.put("username", login_phone);
			map.put("password", login_password);
			// The response must be JSON with resultcode 10000 to count as success; any other code
			// shows the server's message, and unparsable text shows a generic failure.
			JYHttpRequest.sendPostMap(HttpUrl.LOGIN, map,new CommonCallback<String>() {
				@Override
				public void onSuccess(final String s) {
					try {
						JSONObject obj = new JSONObject(s);
						int resultCode = obj.optInt("resultcode");
						String desc = obj.optString("message");
						if (resultCode == 10000) {
							// The success message is shown first and the rest runs 1000 ms later,
							// so the user sees it before the activity closes.
							mSVProgressHUD.dismiss();
							showPG(4, desc);
							UiUtils.postDelayed(new Runnable() {
								@Override
								public void run() {
									//强制隐藏键盘
									InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									// Hides the keyboard before finish so it does not stay up over
									// the previous screen.
									inputmanger.hideSoftInputFromWindow(et_login_password.getWindowToken(), 0);
									SPUtils.put("login_state", true);
									// Re-parses the same response string with gson to store the
									// profile.
									saveUserInfo(s);
									//发送刷新广播
									Intent intent = new Intent();
									// Reuses the action defined by IntegralProductDetailsAct; type
									// 1 in the bundle tells receivers the event is a login.
									intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
									Bundle bundle = new Bundle();
									bundle.putInt("type", 1);//1：登陆
									intent.putExtras(bundle);
									sendBroadcast(intent);
									finish();
									// Runs after finish() within the same runnable; finish does
									// not stop it, so the account is still saved for the next
									// visit.
									SputilTemporary.put("temporary_account", login_phone);
								}
							}, 1000);
						}else {
							showPG(3, desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showPG(3, "登录失败，请稍后重试");
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showPG(3, "请检查网络");
				}
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onFinished() {
				}
			});
		}
	}
	/**
	 * Attaches one watcher to a field; its check uses the same thresholds as checkInputLoginInfo,
	 * 2 for the account and 6 for the password.
	 */
	private void inputListener(EditText id) {
		id.addTextChangedListener(new TextWatcher() {
			@Override
			@TargetApi(16)
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_login_phone.getText().toString().length() >= 2
						&& et_login_password.getText().toString().length() >= 6) {
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Returns null when no LoginAct has been created or after the last one was destroyed.
	 */
	public static LoginAct getInstance() {
		return loginAct;
	}

	@Override
	public void onDestroy() {
		if (loginAct == this) {
			loginAct = null;
		}
		super.onDestroy();
	}
	/**
	 * Stores nothing unless the parsed resultcode is "10000"; on success getUser and getUserInfo
	 * are dereferenced directly, so the response must contain both objects.
	 */
	private void saveUserInfo(String s) {
		User user = gson.fromJson(s, User.class);
		String resultcode = user.getResultcode();
		if ("10000".equals(resultcode)) {
			// UserEntity values are stored under their own field names, which other screens read
			// back from SPUtils.
			SPUtils.put("secretKey", user.getSecretKey());
			User.UserEntity user1 = user.getUser();
			SPUtils.put("departmentids", user1.getDepartmentids());
			SPUtils.put("departmentnames", user1.getDepartmentnames());
			SPUtils.put("deptids", user1.getDeptids());
			SPUtils.put("deptnames", user1.getDeptnames());
			SPUtils.put("errorcount", user1.getErrorcount());
			SPUtils.put("groupids", user1.getGroupids());
			SPUtils.put("groupnames", user1.getGroupnames());
			SPUtils.put("ids", user1.getIds());
			SPUtils.put("orderids", user1.getOrderids());
			SPUtils.put("stationids", user1.getStationids());
			SPUtils.put("stationnames", user1.getStationnames());
			SPUtils.put("status", user1.getStatus());
			SPUtils.put("stopdate", user1.getStopdate());
			SPUtils.put("userids", user1.getUserids());
			SPUtils.put("userinfoids", user1.getUserinfoids());
			SPUtils.put("username", user1.getUsername());
			SPUtils.put("usernames", user1.getUsernames());
			SPUtils.put("usertype", user1.getUsertype());
			SPUtils.put("version", user1.getVersion());
			//用户信息
			User.UserInfoEntity userInfo = user.getUserInfo();
			SPUtils.put("info_address", userInfo.getAddress());
			SPUtils.put("info_addressinfo", userInfo.getAddressinfo());
			SPUtils.put("info_avoirdupois", userInfo.getAvoirdupois());
			SPUtils.put("info_birthday", userInfo.getBirthday());
			SPUtils.put("info_clientlevelend", userInfo.getClientlevelend());
			SPUtils.put("info_clientlevelstart", userInfo.getClientlevelstart());
			SPUtils.put("info_culture", userInfo.getCulture());
			SPUtils.put("info_description", userInfo.getDescription());
			SPUtils.put("info_email", userInfo.getEmail());
			SPUtils.put("info_folk", userInfo.getFolk());
			SPUtils.put("info_homepage", userInfo.getHomepage());
			SPUtils.put("info_householder", userInfo.getHouseholder());
			SPUtils.put("info_idcard", userInfo.getIdcard());
			SPUtils.put("info_ids", userInfo.getIds());
			SPUtils.put("info_isbiz", userInfo.getIsbiz());
			SPUtils.put("info_marriage", userInfo.getMarriage());
			SPUtils.put("info_mobile", userInfo.getMobile());
			SPUtils.put("info_names", userInfo.getNames());
			SPUtils.put("info_nativityaddress", userInfo.getNativityaddress());
			SPUtils.put("info_postboy", userInfo.getPostboy());
			SPUtils.put("info_qq", userInfo.getQq());
			SPUtils.put("info_roottypeflag", userInfo.getRoottypeflag());
			SPUtils.put("info_sex", userInfo.getSex());
			SPUtils.put("info_style", userInfo.getStyle());
			SPUtils.put("info_telephone", userInfo.getTelephone());
			SPUtils.put("info_userimagetitle", userInfo.getUserimagetitle());
			SPUtils.put("info_version", userInfo.getVersion());
			SPUtils.put("info_frominvitecode", userInfo.getFrominvitecode());
			// The IM login uses the UserEntity ids as the user name.
			setIMLogin(user1);
			//用户信息id设为极光推送别名
			if (!TextUtils.isEmpty(user1.getUserinfoids())) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user1.getUserinfoids()));
			}
		}
	}
	//登录环信
	private void setIMLogin(User.UserEntity user1) {
		// On success, groups and conversations are loaded on the UI thread; progress and errors
		// are ignored, so the sign-in itself is not affected by an IM failure.
		EMClient.getInstance().login(user1.getIds(), "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int code, String message) {}
		});
	}
	private void setEaseUnLogin() {
		// Callbacks are empty; the result of logging out is not acted on.
		EMClient.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}
	/**
	 * Authorization record from the last successful third-party auth; resultThreeLogin reads it
	 * again for the registration intent, which works because onLoginSuccess assigns it before
	 * calling httpNet.
	 */
	private PlatformDb db;
	private void threeLogin(Platform platform) {
		if (!platform.isAuthValid()) {//判断原有授权是否有效
		}
		login(platform.getName());
	}
	/**
	 * Authorization is started by api.login(this); both OnLoginListener methods simply return
	 * true, and the request to the server is built only in onLoginSuccess.
	 */
	private void login(String platformName) {
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				return true;
			}
			@Override
			public boolean onRegister(UserInfo info) {
				return true;
			}
		});
		api.setOnThreeLoginSuccessListener(new OnThreeLoginSuccessListener() {
			@Override
			public void onLoginSuccess(Platform plat) {
				//通过授权，则获取用户信息
				showPG(0, "");
				db = plat.getDb();
				long expiresTime = db.getExpiresTime();
				String userIcon = db.getUserIcon();
				String platformNname = db.getPlatformNname();
				// profileURL, mobile and authCode are always sent empty from this path.
				String profileUrl = "";
				String token = db.getToken();
				String unionid = db.get("unionid");
				String userName = db.getUserName();
				String userId = db.getUserId();  
				Map<String, Object> map = new HashMap<>();
				map.put("expirationDate", expiresTime);
				map.put("iconURL", userIcon);
				map.put("platformName", platformNname);
				map.put("profileURL", profileUrl);
				map.put("refreshToken", token);
				map.put("unionId", unionid);
				map.put("userName", userName);
				map.put("usid", userId);
				map.put("mobile", "");
				map.put("authCode", "");
				// The platform name "QQ" selects the QQ endpoint; every other name, including
				// WeChat's, goes to the WeChat endpoint.
				if ("QQ".equals(platformNname)) {
					httpNet(HTTP_THREE_LOGIN, HttpUrl.QQ_LOGIN, map);
				}else {
					httpNet(HTTP_THREE_LOGIN, HttpUrl.WECHAT_LOGIN, map);
				}
			}
		});
		api.login(this);
	}
	/**
	 * Routes the reply by type; only HTTP_THREE_LOGIN has handling, and the progress dialog is
	 * dismissed after both success and error.
	 */
	private void httpNet(final int type, String url,Map<String, Object> map) {
		JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				switch (type) {
				case HTTP_THREE_LOGIN:
					resultThreeLogin(result);
					break;
				default:
					break;
				}
				mSVProgressHUD.dismiss();
			}
			@Override
			public void onFinished() {}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				switch (type) {
				case HTTP_THREE_LOGIN:
					UiUtils.showToast(0, "第三方平台信息获取失败");
					break;
				default:
					break;
				}
				mSVProgressHUD.dismiss();
			}
			@Override
			public void onCancelled(CancelledException cex) {}
		});
	}
	private void resultThreeLogin(String result) {
		// checkToken yields the result code string; on "10000" the user is saved, the refresh
		// broadcast is sent and the screen finishes at once, without the 1000 ms delay used by the
		// password path.
		String resultcode = UiUtils.checkToken(result, this);
		if ("10000".equals(resultcode)) {
			saveUserInfo(result);
			//发送刷新广播
			Intent intent = new Intent();
			intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);//1：登陆
			intent.putExtras(bundle);
			sendBroadcast(intent);
			SPUtils.put("login_state", true);
			UiUtils.showToast(0, "登陆成功");
			finish();
		}else {
			// Any other code opens ThreeRegisterAct with the same platform values that were
			// posted, read again from db; mobile and authCode are not passed.
			Intent intent_ThreeRegisterAct = new Intent(this,ThreeRegisterAct.class);
			Bundle bundle = new Bundle();
			bundle.putLong("expirationDate", db.getExpiresTime());
			bundle.putString("iconURL", db.getUserIcon());
			bundle.putString("platformName", db.getPlatformNname());
			bundle.putString("profileURL", "");
			bundle.putString("refreshToken", db.getToken());
			bundle.putString("unionId", db.get("unionid"));
			bundle.putString("userName", db.getUserName());
			bundle.putString("usid", db.getUserId());
			intent_ThreeRegisterAct.putExtras(bundle);
			startActivity(intent_ThreeRegisterAct);
		}
	}
	//绑定用户信息
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				break;

			case 6002:
				//超时，60秒后重试
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
	/**
	 * Alias requests go through this handler so the timeout retry can be scheduled with a delay;
	 * msg.obj is the alias and tags are passed as null.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
			}
		}
	};
}
