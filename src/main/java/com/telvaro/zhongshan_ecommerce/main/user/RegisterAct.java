/*
 * Registration screen that requests an SMS code for a phone number, validates the account name,
 * phone, code and password, submits them, and on success logs in at once with the same phone and
 * password. A successful login stores the returned user data in SPUtils, sets a push alias through
 * the handler and the JPush callback, signs in to the chat server, and closes both this screen and
 * any open LoginAct. checkInputInfo fills user_name, register_phone, auth_code and
 * register_password, and login reuses them later, so login relies on an earlier successful
 * validation. A code request starts a 60-second resend countdown, which onDestroy cancels.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.jpush.ExampleUtil;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.storage.SputilTemporary;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册页面
 */

public class RegisterAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;
    @ViewInject(R.id.et_register_phone)
    private EditText et_register_phone;
    @ViewInject(R.id.et_auth_code)
    private EditText et_auth_code;
    @ViewInject(R.id.tv_get_auth_code)
    private TextView tv_get_auth_code;
    @ViewInject(R.id.et_register_password)
    private EditText et_register_password;
    @ViewInject(R.id.btn_register_commit)
    private Button btn_register_commit;
    @ViewInject(R.id.tv_service_protocol)
    private TextView tv_service_protocol;


    /**
     * Snapshot of the form taken by checkInputInfo; register_phone and register_password are sent
     * again as the login credentials.
     */
    private String user_name;
    private String register_phone;
    private String auth_code;
    /**
     * Only the latest countdown is kept. It is cancelled in onDestroy so its ticks stop updating
     * the label once the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    private String register_password;
    /**
     * Message what-code for handler messages that carry a push alias in msg.obj; used both for the
     * first attempt and for timed retries.
     */
    private final int MSG_SET_ALIAS = 1001;
    //推送设置别名
    private Handler mHandler = new Handler() {
        // Alias registration runs through this handler, so the first attempt from saveUserInfo and
        // the delayed retry from mAliasCallback follow the same path.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_SET_ALIAS:
                    // Passes null tags so only the alias is registered; the outcome arrives in
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

            }
        }
    };

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("注册");
        tv_baseText.setText("取消");
        View view = UiUtils.inflate(R.layout.act_register);
        return view;
    }

    @Override
    protected void initActViews() {
        tv_baseText.setOnClickListener(this);
        tv_get_auth_code.setOnClickListener(this);
        btn_register_commit.setOnClickListener(this);
        tv_service_protocol.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Each watched field re-evaluates the whole form, so editing any of the three refreshes
        // the submit button's look; the account name field is not watched.
        inputListener(et_register_phone);
        inputListener(et_auth_code);
        inputListener(et_register_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_code:
                getRegisterAuth();
                break;
            case R.id.btn_register_commit:
                commitRegisterInfo();
                break;
            case R.id.tv_service_protocol:
                UiUtils.startActivity(new Intent(this, ServiceProtocolAct.class));
                break;
            // tv_baseText is the header text set to the cancel label in initSetContentView;
            // tapping it closes the screen.
            case R.id.tv_baseText:
                finish();
                break;
        }
    }

    //获取注册验证码
    private void getRegisterAuth() {
        // This local variable shadows the field of the same name, so requesting a code does not
        // change what checkInputInfo stores later.
        String register_phone = et_register_phone.getText().toString().trim();
        // The phone must pass UiUtils.isMobile before any request is sent; otherwise only a toast
        // is shown.
        if (UiUtils.isMobile(register_phone)) {
            showPG(0, "");
            Map<String, String> map = new HashMap<>();
            map.put("mobilephone", register_phone);

            JYHttpRequest.sendPostMap(HttpUrl.GET_SMS_CODE_REGISTER, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The progress indicator is dismissed before parsing, so it closes whatever
                    // the server returns.
                    mSVProgressHUD.dismiss();
                    try {
                        JSONObject obj = new JSONObject(s);
                        int resultCode = obj.optInt("resultcode");
                        String desc = obj.optString("message");
                        // resultcode 10000 means success: the server message is shown and the
                        // resend countdown starts. Any other code shows the message as an error,
                        // and the label stays clickable. A body that is not JSON is only printed.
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

                @Override
                public void onError(Throwable throwable, boolean b) {
                    showPG(3, "请检查网络");
                    mSVProgressHUD.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });

        } else {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入正确的手机号码");
        }
    }

    /**
     * 检查输入的用户信息
     *
     * @return 输入信息是否正确
     */
    private boolean checkInputInfo() {
        // Checks run in order and stop at the first failure, so at most one toast appears; valid
        // becomes true only when all four checks pass.
        boolean valid = false;
        user_name = et_user_name.getText().toString().trim();
        register_phone = et_register_phone.getText().toString().trim();
        auth_code = et_auth_code.getText().toString().trim();
        // The password is not trimmed, so spaces reach the check below and cause rejection.
        register_password = et_register_password.getText().toString();

        // Rules enforced: the trimmed name has at least 2 characters, the phone is accepted by
        // isMobile, the trimmed code has exactly 6 characters, and the password has at least 6
        // characters and no space. Example: name "ab", a valid phone, code "123456" and password
        // "abc123" pass.
        if (user_name.length() < 2) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入2-20位的账户名");
        } else if (!UiUtils.isMobile(register_phone)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入正确的手机号码");
        } else if (auth_code.length() != 6) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入6位验证码");
        } else if (register_password.length() < 6 || register_password.contains(" ")) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "密码必须为6~20个数字、字母或下划线，请重新输入");
        } else {
            valid = true;
        }
        return valid;
    }

    //提交用户信息
    private void commitRegisterInfo() {
        // Submission happens only after validation, which also fills the fields sent below and
        // reused later by login.
        if (checkInputInfo()) {
            showPG(0, "");
            Map<String, String> map = new HashMap<>();
            map.put("username", user_name);
            map.put("mobilephone", register_phone);
            map.put("yanzhengma", auth_code);
            map.put("password", register_password);

            JYHttpRequest.sendPostMap(HttpUrl.REGISTER, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // resultcode is read as a string here, while the other handlers read it as
                        // an int; all of them treat 10000 as success.
                        String resultCode = obj.optString("resultcode");
                        String desc = obj.optString("message");
                        if ("10000".equals(resultCode)) {
                            mSVProgressHUD.dismiss();
                            showPG(4, desc);
                            // Waits 1000 ms so the success message stays visible before the login
                            // progress replaces it.
                            UiUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    login();
                                }
                            }, 1000);

                        } else {
                            mSVProgressHUD.dismiss();
                            showPG(3, desc);
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response, not only a JSON error,
                        // dismisses the progress indicator and shows the parse-failure message.
                        e.printStackTrace();
                        mSVProgressHUD.dismiss();
                        showPG(3, "数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    showPG(3, "请检查网络");
                    mSVProgressHUD.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    private void inputListener(EditText id) {
        id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the highlighted background when the password has at least 6 characters, the
                // trimmed phone at least 2 and the trimmed code exactly 6; otherwise it uses the
                // normal background. Only the look changes: the button stays clickable, and
                // checkInputInfo still decides.
                if (et_register_password.getText().toString().length() >= 6
                        && et_register_phone.getText().toString().trim().length() >= 2
                        && et_auth_code.getText().toString().trim().length() == 6) {
                    // setBackground needs API 16, which the TargetApi annotation on this method
                    // declares.
                    btn_register_commit.setBackground(UiUtils.getDrawable(R.drawable.selector_bg_main));
                } else {
                    btn_register_commit.setBackground(UiUtils.getDrawable(R.drawable.main_bg_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // 注册成功登录
    private void login() {
        showPG(2, "登录中...");
        Map<String, String> map = new HashMap<>();
        // Logs in with the phone number as the username and the password that was just registered.
        map.put("username", register_phone);
        map.put("password", register_password);

        JYHttpRequest.sendPostMap(HttpUrl.LOGIN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int resultCode = obj.optInt("resultcode");
                    String desc = obj.optString("message");
                    if (resultCode == 10000) {
                        //隐藏键盘
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard attached to the password field's window before this
                        // screen closes.
                        inputmanger.hideSoftInputFromWindow(et_register_password.getWindowToken(), 0);

                        // Progress is closed and user data saved before the screen finishes, so
                        // later screens can read the stored values.
                        mSVProgressHUD.dismiss();
                        //保存用户信息
                        saveUserInfo(result);

                        finish();
                        // Also closes the login screen, so the user does not land back on it; null
                        // means no login screen is open.
                        LoginAct loginAct = LoginAct.getInstance();
                        if (loginAct != null) {
                            loginAct.finish();
                        }
                        //保存登录状态
                        SPUtils.put("login_state", true);
                        //保存账号
                        SputilTemporary.put("temporary_account", register_phone);
                    } else {
                        // On a rejected login the screen still closes and the server message is
                        // shown.
                        finish();
                        mSVProgressHUD.dismiss();
                        showPG(3, desc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mSVProgressHUD.dismiss();
                    showPG(3, "数据解析失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showPG(3, "请检查网络");
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //验证码倒计时
    private void sendSmsAuth(final TextView tv) {
        // 60,000 ms in total with a tick every 1000 ms, and the label shows whole seconds left:
        // 45,600 ms remaining displays 45. The label can't be tapped while counting, which blocks
        // repeat requests, and becomes clickable again in onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setClickable(false);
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
     * Parses the login response again into User with a new Gson and writes its fields only when
     * resultcode is the string 10000.
     */
    private void saveUserInfo(String result) {
        Gson gson = new Gson();
        User user = gson.fromJson(result, User.class);
        String resultcode = user.getResultcode();

        if ("10000".equals(resultcode)) {
            //登录信息
            SPUtils.put("secretKey", user.getSecretKey());
        /*基本用户信息*/
            User.UserEntity user1 = user.getUser();
            SPUtils.put("departmentids", user1.getDepartmentids());//部门id集合
            SPUtils.put("departmentnames", user1.getDepartmentnames());//部门名称集合
            SPUtils.put("deptids", user1.getDeptids());//科室id集合
            SPUtils.put("deptnames", user1.getDeptnames());//科室名称集合
            SPUtils.put("errorcount", user1.getErrorcount());
            SPUtils.put("groupids", user1.getGroupids());//用户组id集合
            SPUtils.put("groupnames", user1.getGroupnames());//用户组名称
            SPUtils.put("ids", user1.getIds());//用户id(用户关键id)
            SPUtils.put("orderids", user1.getOrderids());
            SPUtils.put("stationids", user1.getStationids());//岗位id集合
            SPUtils.put("stationnames", user1.getStationnames());//岗位名称集合
            SPUtils.put("status", user1.getStatus());//是否在线（目前未启用）
            SPUtils.put("stopdate", user1.getStopdate());
            SPUtils.put("userids", user1.getUserids());//用户类型
            SPUtils.put("userinfoids", user1.getUserinfoids());//家庭成员id集合
            SPUtils.put("username", user1.getUsername());//用户账号
            SPUtils.put("usernames", user1.getUsernames());//用户名
            SPUtils.put("usertype", user1.getUsertype());//用户类型
            SPUtils.put("version", user1.getVersion());//当前版本（目前未启用)
        /*基本用户信息*/

          /*个人用户信息*/
            User.UserInfoEntity userInfo = user.getUserInfo();
            // Personal details are stored under keys with the info_ prefix, which keeps same-named
            // fields such as ids and version from overwriting the account values stored above.
            SPUtils.put("info_address", userInfo.getAddress());//户籍地址
            SPUtils.put("info_addressinfo", userInfo.getAddressinfo());//现家庭住址
            SPUtils.put("info_avoirdupois", userInfo.getAvoirdupois());//体重
            SPUtils.put("info_birthday", userInfo.getBirthday());//出生日期
            SPUtils.put("info_clientlevelend", userInfo.getClientlevelend());
            SPUtils.put("info_clientlevelstart", userInfo.getClientlevelstart());
            SPUtils.put("info_culture", userInfo.getCulture());//文化程度
            SPUtils.put("info_description", userInfo.getDescription());
            SPUtils.put("info_email", userInfo.getEmail());//邮箱
            SPUtils.put("info_folk", userInfo.getFolk());//民族名称
            SPUtils.put("info_homepage", userInfo.getHomepage());//个性签名
            SPUtils.put("info_householder", userInfo.getHouseholder());//是否户主
            SPUtils.put("info_idcard", userInfo.getIdcard());//身份证号
            SPUtils.put("info_ids", userInfo.getIds());
            SPUtils.put("info_isbiz", userInfo.getIsbiz());//是否短信或网站通知;
            SPUtils.put("info_marriage", userInfo.getMarriage());
            SPUtils.put("info_mobile", userInfo.getMobile());//手机
            SPUtils.put("info_names", userInfo.getNames());//姓名
            SPUtils.put("info_nativityaddress", userInfo.getNativityaddress());//出生地
            SPUtils.put("info_postboy", userInfo.getPostboy());
            SPUtils.put("info_qq", userInfo.getQq());//qq号
            SPUtils.put("info_roottypeflag", userInfo.getRoottypeflag());
            SPUtils.put("info_sex", userInfo.getSex());//男女标记
            SPUtils.put("info_style", userInfo.getStyle());
            SPUtils.put("info_telephone", userInfo.getTelephone());//固定电话
            SPUtils.put("info_userimagetitle", userInfo.getUserimagetitle());//身份证缩放之后头像
            SPUtils.put("info_username", userInfo.getUsernames());//户主名称
            SPUtils.put("info_version", userInfo.getVersion());//当前版本（目前未启用）
         /*个人用户信息*/

            //推送设置别名
            if (!TextUtils.isEmpty(user1.getUserinfoids())) {
                // The alias is the user's userinfoids value, and an empty value sets no alias.
                // Posting through mHandler runs the registration on the main thread, where the
                // handler was created.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user1.getUserinfoids()));

            }
            //登陆环信聊天服务器
            EMClient.getInstance().login(user1.getIds(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                // Chat sign-in uses the user's ids value as the account and runs asynchronously,
                // so the screen closes without waiting for it.
                @Override
                public void onSuccess() {
                    // Group and conversation loading is posted to the UI thread with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登陆聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    // A failed chat sign-in is only logged; the app login and the stored data stay
                    // in place.
                    Log.d("main", "登陆聊天服务器失败！" + message);
                }
            });
        }


    }

    /****************************推送别名设置回调************************************************/
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Result of each alias attempt: code 0 is success, 6002 is a timeout, and any other code
        // ends without a retry.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Sends the same alias through mHandler again after 60,000 ms, and again
                        // after each further timeout, but only while the device reports a
                        // connection.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }

        }

    };


}
