/*
 * Verifies the user's phone number by SMS before moving on to MySetForgetPayAct. Tapping
 * tv_auth_code checks the number locally and asks the server for a code through onRegisterAuth; on
 * success this starts a 60-second countdown that locks the button. Tapping tv_next sends the
 * phone, the entered code and the stored user credentials through jianceYZM. A success code opens
 * the next page with the phone and code and closes this one. Both replies are read as JSON with
 * resultcode and message fields, and on any other code the server's message is shown.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
 * 描    述：手机验证页面
 */

public class MySetVerifyPhoneAct extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_GET_AUTHCODE = 10001;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_auth_code)
    EditText et_auth_code;
    @ViewInject(R.id.tv_auth_code)
    TextView tv_auth_code;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    /**
     * Holds the latest countdown so onDestroy can cancel it; each successful code request replaces
     * it with a new one.
     */
    private CountDownTimer timer;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("手机验证");
        return UiUtils.inflate(R.layout.act_set_verify_phone);
    }

    @Override
    protected void initActViews() {
        tv_auth_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button's TextView after the page is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, whichever view was tapped.
        final String phone = et_phone.getText().toString().trim();
        final String authcode = et_auth_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_auth_code:
                // The number is checked locally first, so a malformed one never reaches the
                // server.
                if (UiUtils.isMobile(phone)) {
                    onRegisterAuth(REQUEST_GET_AUTHCODE, phone, HttpUrl.GET_SMS_CODE);
                } else {
                    showPG(3, "请输入正确的手机号码");
                }
                break;
            case R.id.tv_next:
                if (!UiUtils.isEmpty(authcode)) {
                    showPG(3, "请输入验证码！");
                } else {
                    jianceYZM(phone, authcode);
                }
                break;
        }
    }

    /**
     * 检测验证码是否正确
     */
    private void jianceYZM(final String phone, final String authcode) {
        showPG(0, "");
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("yanzhengma", authcode);
        // Besides the phone and code, the check carries the stored user id and a fresh token.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());

        JYHttpRequest.sendPostMap(HttpUrl.JIAN_CE_YZM, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("JIAN_CE_YZM", s);
                mSVProgressHUD.dismiss();
                try {
                    JSONObject obj = new JSONObject(s);
                    // optInt gives 0 when resultcode is missing, so such a reply falls to the else
                    // branch and shows its message.
                    int resultCode = obj.optInt("resultcode");
                    String desc = obj.optString("message");
                    if (resultCode == 10000) {
                        Intent intent = new Intent(MySetVerifyPhoneAct.this, MySetForgetPayAct.class);
                        Bundle bundle = new Bundle();
                        // The next page receives the verified phone under "moblie" and the code
                        // under "authcode".
                        bundle.putString("moblie", phone);
                        bundle.putString("authcode", authcode);
                        intent.putExtras(bundle);
                        UiUtils.startActivity(intent);
                        // Finishing after the launch keeps this page out of the back stack.
                        finish();
                    } else {
                        showPG(3, desc);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only printed; the progress dialog was already
                    // dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
                showPG(3, "发送失败");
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
     * 获取验证码
     */
    private void onRegisterAuth(final int REQUEST_CODE, String phone, String url) {
        showPG(0, "");
        Map map = new HashMap();
        // Only the phone is sent, without the user id or token.
        map.put("mobilephone", phone);

        JYHttpRequest.sendPostMap(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mSVProgressHUD.dismiss();
                try {
                    JSONObject obj = new JSONObject(s);
                    int resultCode = obj.optInt("resultcode");
                    String desc = obj.optString("message");
                    if (resultCode == 10000) {
                        showPG(4, desc);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button clickable.
                        sendSmsAuth(tv_auth_code);

                    } else {
                        showPG(3, desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
                showPG(3, "发送失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //发送验证码时间
    private void sendSmsAuth(final TextView tv) {
        // Runs for 60 seconds and ticks every second; the label shows whole seconds left by
        // integer division, e.g. 42700 ms shows "42秒后重发".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setClickable(false);
                tv.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button becomes clickable again and invites a
                // resend.
                tv.setText("重新验证");
                tv.setClickable(true);
            }
        };
        timer.start();
    }
}
