/*
 * Completes sign-up after a third-party login: it reads the platform profile passed in the
 * launching Intent, asks the server for an SMS code for the typed mobile number, then posts the
 * profile plus number and code to a QQ or WeChat login endpoint. Both requests go through httpNet,
 * which routes each response by its request-type constant. On a 10000 result code the response is
 * stored through SPUtils, a JPush alias and a Hyphenate chat login are started, a broadcast is
 * sent, and this screen and any LoginAct instance are closed. getIntentExtras must run before
 * registerThreeLogin, since the profile fields it fills are sent unchanged.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.ThreeLogin;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.jpush.ExampleUtil;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

public class ThreeRegisterAct extends BaseActivity implements View.OnClickListener {

    /**
     * Input and button views, annotated for xUtils view injection from the act_three_register
     * layout.
     */
    @ViewInject(R.id.et_register_phone)
    private EditText et_register_phone;
    @ViewInject(R.id.et_auth_code)
    private EditText et_auth_code;
    @ViewInject(R.id.tv_get_auth_code)
    private TextView tv_get_auth_code;
    @ViewInject(R.id.btn_register_commit)
    private Button btn_register_commit;

    /**
     * Request-type tags passed to httpNet and handed back in its callback to pick the result
     * handler, so the two values must stay distinct.
     */
    private final int GET_AUTH_CODE = 100;
    private final int HTTP_THREE_LOGIN = 101;

    /**
     * Third-party profile values copied from the launching Intent by getIntentExtras and sent
     * unchanged in the registration request.
     */
    private long expirationDate;
    private String iconURL;
    private String platformName;
    private String profileURL;
    private String refreshToken;
    private String unionId;
    private String userName;
    private String usid;
    /**
     * Phone and code last read from the inputs; checkPhoneSMS rereads both, so registration uses
     * what is on screen at submit time.
     */
    private String register_phone;
    private String auth_code;
    /**
     * Resend countdown, kept in a field so onDestroy can cancel it and no further ticks touch the
     * text view after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private final int MSG_SET_ALIAS = 102;
    /**
     * Delivers alias requests to JPush; routing them through a Handler lets mAliasCallback retry
     * the same alias with a delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // msg.obj is the alias string, either the user info id from saveUserInfo or
                    // the alias handed back to the retry branch.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("注册");
        return UiUtils.inflate(R.layout.act_three_register);
    }

    @Override
    protected void initActViews() {
        UiUtils.showInput(et_register_phone);
        tv_get_auth_code.setOnClickListener(this);
        btn_register_commit.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Profile extras are read here, before any click can start registration.
        getIntentExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_code:
                getAuthCode();
                break;
            case R.id.btn_register_commit:
                registerThreeLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one request and dispatches the response by type: GET_AUTH_CODE goes to resultAuthSMS,
     * HTTP_THREE_LOGIN to resultThreeLogin. The progress HUD is dismissed after handling on both
     * success and error; an error on the SMS request shows no message, while a registration error
     * shows 注册失败.
     */
    private void httpNet(final int type, String url, Map<String, Object> map) {
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case GET_AUTH_CODE:
                        resultAuthSMS(result);
                        break;
                    case HTTP_THREE_LOGIN:
                        resultThreeLogin(result);
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_THREE_LOGIN:
                        UiUtils.showToast(0, "注册失败");
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Bundle returns 0 for a missing long and null for a missing string, so an absent key reaches
     * the request as 0 or null.
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        expirationDate = bundle.getLong("expirationDate");
        iconURL = bundle.getString("iconURL");
        platformName = bundle.getString("platformName");
        profileURL = bundle.getString("profileURL");
        refreshToken = bundle.getString("refreshToken");
        unionId = bundle.getString("unionId");
        userName = bundle.getString("userName");
        usid = bundle.getString("usid");
    }

    /**
     * The number must pass UiUtils.isMobile before any request is sent; an invalid number only
     * shows a toast and sends nothing.
     */
    private void getAuthCode() {
        register_phone = et_register_phone.getText().toString();
        if (UiUtils.isMobile(register_phone)) {//判断手机号码是否正确
            showPG(0, "");
            Map<String, Object> map = new HashMap<>();
            map.put("mobilephone", register_phone);
            httpNet(GET_AUTH_CODE, HttpUrl.GET_SMS_CODE_REGISTER, map);
        } else {
            UiUtils.showToast(0, "请输入正确的手机号码");
        }
    }

    /**
     * Result code 10000 means the code was sent and starts the resend countdown; any other code
     * passes the server message to showPG. optInt also converts a numeric string, so both 10000
     * and "10000" match. Malformed JSON is only logged and the countdown never starts.
     */
    private void resultAuthSMS(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int resultCode = obj.optInt("resultcode");
            String desc = obj.optString("message");
            if (resultCode == 10000) {
                showPG(4, desc);
                sendSmsAuth(tv_get_auth_code);
            } else {
                showPG(3, desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms steps; each tick makes the view unclickable so no second
     * request can start, and onFinish restores the label and clickability.
     */
    private void sendSmsAuth(final TextView tv) {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setClickable(false);
                // Integer division drops the fraction, e.g. 59999 ms left shows 59秒后重发.
                tv.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv.setText("重新验证");
                tv.setClickable(true);
            }
        }.start();
    }

    /**
     * 验证手机号和验证码
     *
     * @return true 通过
     */
    private boolean checkPhoneSMS() {
        // Checks run in order and only the first failure is reported: phone format first, then a
        // code length of exactly 6; the code's characters are not checked.
        boolean valid = false;
        register_phone = et_register_phone.getText().toString();
        auth_code = et_auth_code.getText().toString();
        if (!UiUtils.isMobile(register_phone)) {
            UiUtils.showToast(0, "请输入正确的手机号码");
        } else if (auth_code.length() != 6) {
            UiUtils.showToast(0, "请输入6位验证码");
        } else
            valid = true;
        return valid;
    }

    /**
     * Nothing is sent unless checkPhoneSMS passes. The endpoint is QQ_LOGIN only when platformName
     * equals "QQ" exactly; any other value, including null, goes to WECHAT_LOGIN.
     */
    private void registerThreeLogin() {
        if (checkPhoneSMS()) {
            Map<String, Object> map = new HashMap<>();
            // expirationDate is boxed to a Long in the Object map.
            map.put("expirationDate", expirationDate);
            map.put("iconURL", iconURL);
            map.put("platformName", platformName);
            map.put("profileURL", profileURL);
            map.put("refreshToken", refreshToken);
            map.put("unionId", unionId);
            map.put("userName", userName);
            map.put("usid", usid);
            map.put("mobile", register_phone);
            map.put("authCode", auth_code);
            if ("QQ".equals(platformName)) {
                httpNet(HTTP_THREE_LOGIN, HttpUrl.QQ_LOGIN, map);
            } else {
                httpNet(HTTP_THREE_LOGIN, HttpUrl.WECHAT_LOGIN, map);
            }
        }
    }

    private void resultThreeLogin(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String resultcode = obj.optString("resultcode");
            String message = obj.optString("message");
            // Here resultcode is read as a string and compared with "10000"; any other value shows
            // the server message and leaves the screen open.
            if ("10000".equals(resultcode)) {
                // saveUserInfo runs first, so the stored login values and the alias and chat login
                // requests are in place before the broadcast and the finish calls.
                saveUserInfo(result);
                UiUtils.showToast(0, "登陆成功");
                Intent intent = new Intent();
                // Sends the action defined in IntegralProductDetailsAct, carrying type 1 as its
                // only extra.
                intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                // Closes LoginAct as well when it reports a live instance, then this screen.
                if (LoginAct.getInstance() != null)
                    LoginAct.getInstance().finish();
                finish();
            } else
                UiUtils.showToast(0, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same response again with Gson and rechecks the code before writing. User fields
     * are stored under their own names and user-info fields under an info_ prefix; info_username
     * takes its value from userInfo.getUsernames().
     */
    private void saveUserInfo(String result) {
        Gson gson = new Gson();
        ThreeLogin bean = gson.fromJson(result, ThreeLogin.class);
        String resultcode = bean.getResultcode();
        if ("10000".equals(resultcode)) {
            SPUtils.put("secretKey", bean.getSecretKey());
            SPUtils.put("login_state", true);
            ThreeLogin.UserBean user = bean.getUser();
            SPUtils.put("errorcount", user.getErrorcount());
            SPUtils.put("ids", user.getIds());
            SPUtils.put("status", user.getStatus());
            SPUtils.put("userinfoids", user.getUserinfoids());
            SPUtils.put("username", user.getUsername());
            SPUtils.put("usernames", user.getUsernames());
            SPUtils.put("usertype", user.getUsertype());
            SPUtils.put("version", user.getVersion());
            ThreeLogin.UserInfoBean userInfo = bean.getUserInfo();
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
            SPUtils.put("info_username", userInfo.getUsernames());
            SPUtils.put("info_version", userInfo.getVersion());
            // The JPush alias is the userinfoids value and is only requested when it is non-empty.
            if (!TextUtils.isEmpty(user.getUserinfoids()))
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user.getUserinfoids()));
            // Logs into Hyphenate chat with the user ids value; on success, groups and
            // conversations are loaded on the UI thread, while progress and errors are ignored.
            EMClient.getInstance().login(user.getIds(), "EM_LOGIN_PASSWORD", new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * Handles the JPush alias result: code 0 needs no action, 6002 re-posts the same alias through
     * mHandler after 1000 * 60 ms only when ExampleUtil reports a connection, and any other code
     * just builds a log string.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    break;

                case 6002:
                    // timeout: retry after 60s if the network is available
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
        }

    };

}
