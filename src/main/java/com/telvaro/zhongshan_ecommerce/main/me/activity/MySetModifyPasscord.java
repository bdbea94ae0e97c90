/*
 * Lets the user change the login password, or change or first set the payment password, depending
 * on the "title" extra ("login" or "payment"). getIntentExtras picks the mode and configures the
 * input fields. In payment mode it first asks the server whether a payment password exists and
 * keeps the form hidden until that reply arrives. The reply may switch the screen into set mode
 * (modify = 3). Pressing confirm validates the three fields for the current mode, then posts them
 * through onChangePass and postChangePass. The reply is handled by httpChangePassWordResult, which
 * closes the screen on success.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Password form screen; the modify field carries the current mode between the lookup reply, the
 * validators and the click handler.
 */
public class MySetModifyPasscord extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_old_passwprd)
    private EditText et_old_passwprd;//旧密码
    @ViewInject(R.id.et_new_password)
    private EditText et_new_password;//新密码
    @ViewInject(R.id.et_new_passwords)
    private EditText et_new_passwords;//确认密码

    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;//确定
    @ViewInject(R.id.tv_forget)
    private TextView tv_forget;//忘记密码
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    /**
     * Filled from the three fields on every confirm tap, just before validation, so the checks
     * always see the current text.
     */
    private String oldpass;//旧
    private String newpass;//新
    private String newpassword;//确认
    /**
     * Mode flag: -1 before the extras are read, 0 login password, 1 change payment password, 3 set
     * a first payment password with no old one.
     */
    private int modify = -1;
    /**
     * These request types are passed to JYHttpRequest and also switched on in the shared callback
     * to route each reply to its handler.
     */
    private static final int EDIT_LOGIN_PASSWORD = 10001;
    private static final int EDIT_PAYMENT_PASSWORD = 10002;
    private static final int YESORNO_PAYMENT_PASSWORD = 10003;
    /**
     * Sent as the "name" parameter so the same change endpoint knows which password to update:
     * "password" or "paymentpassword".
     */
    private String mChangeType;//修改类型

    @Override
    protected View initSetContentView() {
        return UiUtils.inflate(R.layout.act_set_modify_password);
    }

    @Override
    protected void initActViews() {

        tv_commit.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                oldpass = et_old_passwprd.getText().toString();
                newpass = et_new_password.getText().toString();
                newpassword = et_new_passwords.getText().toString();
                // Mode 0 goes through the login rules; modes 1 and 3 both use the payment rules
                // and the payment request type.
                if (modify == 0) {
                    //校验输入符合要求(登录密码)
                    if (checkInputPassword()) {
                        //修改密码
                        onChangePass(EDIT_LOGIN_PASSWORD, oldpass, newpassword);
                    }
                } else {
                    //校验输入符合要求(支付密码)
                    if (checkPayPassword()) {
                        //修改密码
                        onChangePass(EDIT_PAYMENT_PASSWORD, oldpass, newpassword);
                    }
                }
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(MySetModifyPasscord.this, MySetVerifyPhoneAct.class);
                UiUtils.startActivity(intent);
                break;
        }
    }

    /**
     * Single callback for all three request types; the progress HUD is dismissed after success or
     * error, and cancel and finish do nothing.
     */
    private void postChangePass(final int type, String url, Map<String, Object> map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case EDIT_LOGIN_PASSWORD:
                        httpChangePassWordResult(result);
                        break;
                    case EDIT_PAYMENT_PASSWORD:
                        httpChangePassWordResult(result);
                        break;
                    case YESORNO_PAYMENT_PASSWORD:
                        setIsChangPayPas(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reshows the form hidden during the payment lookup, so a failed lookup still
                // leaves the form usable in change mode.
                linear_root.setVisibility(View.VISIBLE);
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

    private void getIntentExtras() {
        String title = this.getIntent().getStringExtra("title");
        if (title.equals("login")) {
            modify = 0;
            setLoginPassword();
        } else if (title.equals("payment")) {
            // Progress is shown and the form hidden until setIsChangPayPas or onError makes it
            // visible again.
            showPG(0,"");
            linear_root.setVisibility(View.INVISIBLE);
            onPayPassword();
            // The lookup reply is handled in a callback, so modify = 3 set there can replace this
            // 1.
            modify = 1;
            setPaymentPassword();
        }
    }

    private void onPayPassword() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        postChangePass(YESORNO_PAYMENT_PASSWORD, HttpUrl.FIRST_UPDATE_PAYMENT, map);

    }

    private void setLoginPassword() {
        mChangeType = "password";
        modify = 0;
        tv_baseTitle.setText("修改登录密码");
        et_new_password.setHint("输入新密码 输入6-20个数字、字母或下划线");
        UiUtils.showInput(et_old_passwprd);
        // Login passwords are capped at 20 characters here; checkInputPassword only enforces the
        // lower bound of 6.
        et_old_passwprd.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(20)});
        et_new_password.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(20)});
        et_new_passwords.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(20)});
        et_old_passwprd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_passwords.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setPaymentPassword() {
        mChangeType = "paymentpassword";
        modify = 1;
        tv_forget.setVisibility(View.VISIBLE);
        et_new_password.setHint("输入新密码（输入6位数字密码）");
        UiUtils.showInput(et_old_passwprd);
        et_old_passwprd.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(6)});
        et_new_password.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(6)});
        et_new_passwords.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(6)});
        // Numeric password input; together with the 6-character filters this limits the payment
        // fields to at most six digits.
        et_old_passwprd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_new_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_new_passwords.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * 校验输入符合要求
     */
    private boolean checkInputPassword() {
        boolean check = false;
        // Example: old "abc12" (5 chars) gives the original-password toast; new "abc 1234" fails
        // on the space; new "abc1234" with confirmation "abc1235" gives the mismatch toast.
        if (!TextUtils.isEmpty(oldpass) && oldpass.length() >= 6) {
            if (newpass.length() >= 6 && !newpass.contains(" ")) {
                if (!newpass.equals(newpassword)) {
                    UiUtils.showToast(0, "两次密码输入不一致");
                } else {
                    check = true;
                }
            } else {
                UiUtils.showToast(0, "密码必须为6~20个数字、字母或下划线，请重新输入");
            }
        } else {
            UiUtils.showToast(0, "请输入6-20位的原密码");
        }
        return check;
    }

    private boolean checkPayPassword() {
        // In mode 3 the old-password field is hidden, so its length check is skipped; otherwise
        // the old password must be exactly 6 characters, e.g. "12345" is rejected.
        boolean check = false;
        //老密码已经去掉
        if (modify == 3 || (!TextUtils.isEmpty(oldpass) && oldpass.length() == 6)) {
            // The new payment password must be exactly 6 characters and equal the confirmation,
            // e.g. "123456" and "123456" pass.
            if (!TextUtils.isEmpty(newpass) && newpass.length() == 6) {
                if (!newpass.equals(newpassword)) {
                    UiUtils.showToast(0, "两次密码输入不一致");
                } else {
                    check = true;
                }
            } else {
                UiUtils.showToast(0, "新支付密码的长度为6");
            }
        } else {
            UiUtils.showToast(0, "原支付密码的长度为6");
        }
        return check;
    }

    /**
     * 修改密码
     */
    private void onChangePass(int type, String oldpass, String newpassword) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("oldpass", oldpass);
        map.put("name", mChangeType);
        // Only the confirmation value is sent; validation has already required it to equal the new
        // password.
        map.put("newpass", newpassword);
        postChangePass(type, HttpUrl.POST_CHANGEPASS, map);
    }

    private void setIsChangPayPas(String result) {
        // checkToken yields the result code: "10000" means success and "20002" closes the screen;
        // other codes leave the payment form in change mode.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            JSONObject object;
            try {
                object = new JSONObject(result);
                // Type "0" switches to setting a first payment password: the old field and the
                // forget link are hidden, and mode 3 tells checkPayPassword to skip the
                // old-password check.
                if (object.getString("type").equals("0")) {
                    tv_commit.setText("确认");
                    tv_baseTitle.setText("设置支付密码");
                    tv_forget.setVisibility(View.GONE);
                    et_old_passwprd.setVisibility(View.GONE);
                    modify = 3;
                } else {
                    tv_baseTitle.setText("修改支付密码");
                    et_old_passwprd.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else  if ("20002".equals(resultcode)){
            finish();
        }
        // Runs in every branch, so the form becomes visible once the lookup reply has been
        // handled.
        linear_root.setVisibility(View.VISIBLE);
    }

    private void httpChangePassWordResult(String result) {
        // On "10000" the server's message is shown and the screen closes; a parse error or any
        // other code keeps the screen open with the input kept.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            try {
                JSONObject object;
                object = new JSONObject(result);
                String message = object.optString("message");
                UiUtils.showToast(0, message);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else  if ("20002".equals(resultcode)){
            finish();
        }
    }

}
