/*
 * Lets the signed-in user replace their phone number in two server round trips: the obtain button
 * checks the typed number and requests an SMS code, then the commit button sends the user id,
 * token, new number and code. Both requests go through httpNet, which routes each reply by its
 * request-type constant to getMoblieCode or getController. A code request whose reply carries a
 * message starts a 60-second countdown on the obtain button, unless that message says the number
 * is already registered. A successful change saves the number locally, broadcasts it and closes
 * the screen.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.CountDownTimer;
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
 * @Description 更换手机号码
 */

public class MyChangeMobileAct extends BaseActivity implements View.OnClickListener {
    /**
     * Each constant is both the type handed to JYHttpRequest.sendHttp and the key onSuccess
     * switches on to pick the reply handler.
     */
    private static final int REQUEST_Mobile = 10001;
    private static final int REQUEST_CONTROLLER_CODE = 10002;
    /**
     * Broadcast action sent by getController after a change succeeds; the new number rides in the
     * "mobile" extra.
     */
    public static final String EDIT_PHONE_SUCCESS = "edit_params_success";
    @ViewInject(R.id.tv_obtain)
    TextView tv_obtain;
    @ViewInject(R.id.et_verification_code)
    EditText et_verification_code;
    @ViewInject(R.id.et_phone_number)
    EditText et_phone_number;
    @ViewInject(R.id.tv_commit)
    TextView tv_commit;
    /**
     * Holds the latest countdown so onDestroy can cancel it; stays null until a code reply starts
     * one.
     */
    private CountDownTimer mCountDownTimer;
    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("更换手机号");
        return UiUtils.inflate(R.layout.act_my_changemobile);
    }

    @Override
    protected void initActViews() {
        tv_obtain.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_obtain:
                // Only a number that UiUtils.isMobile accepts triggers the SMS request; otherwise
                // a hint is shown and nothing is sent.
                if (UiUtils.isMobile(et_phone_number.getText().toString().toString())){
                    onMobile(REQUEST_Mobile);
                }else {
                    showPG(3,"请输入正确的手机号");
                }
                break;
            case R.id.tv_commit:
                // Sends the number and code fields as they stand, with no format check here; the
                // server's reply decides success.
                onMobileCode(REQUEST_CONTROLLER_CODE);
                break;
        }
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_Mobile://                      获取验证码
                        getMoblieCode(result);
                        break;
                    case REQUEST_CONTROLLER_CODE://             更换手机号
                        getController(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failure of either request only shows this toast, so no countdown starts and
                // the screen stays open.
                UiUtils.showToast(0, "网络请求失败，请稍后重试");
                switch (type) {
                    case REQUEST_Mobile:
                        break;
                    case REQUEST_CONTROLLER_CODE:
                        break;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException throwable) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void onMobile(int type) {
        Map map = new HashMap();
        map.put("mobilephone", et_phone_number.getText().toString().trim());
        httpNet(type, HttpUrl.GET_SMS_CODE_REGISTER, map);
    }
    private void onMobileCode(int type) {
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("mobile", et_phone_number.getText().toString().trim());
        map.put("yanzhengma", et_verification_code.getText().toString().trim());
        httpNet(type, HttpUrl.POST_CHANGEMOBILE, map);
    }

    /**
     * 获取消息验证码
     */
    private void getMoblieCode(String result) {
        String message;
        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException when "message" is absent, so such a reply shows no
            // toast and starts no countdown.
            message = json.getString("message");
            UiUtils.showToast(0, message);
            //提示：如果手机号码已经注册，就不倒计时了
            if (!message.contains("手机号码已经注册")){
                sendSmsAuth(tv_obtain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换手机号
     */
    private void getController(String result) {
        String message;
        try {
            JSONObject json = new JSONObject(result);
            message = json.getString("message");
            UiUtils.showToast(0, message);
            String resultcode = json.getString("resultcode");
            // Only resultcode "10000" counts as success; any other code leaves the screen open
            // after the message toast.
            if(resultcode.equals("10000")){
                // The new number is stored under "info_mobile" before the broadcast, and finish()
                // then closes the screen.
                SPUtils.put("info_mobile", et_phone_number.getText().toString().trim());
                Intent intent = new Intent();
                intent.setAction(EDIT_PHONE_SUCCESS);
                intent.putExtra("mobile", et_phone_number.getText().toString().trim());
                sendBroadcast(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendSmsAuth(final TextView tv) {
        //构造CountDownTimer对象
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            //每秒回调一次
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer calls onTick once right at start(), so the button stops taking
                // taps at once; the label uses integer seconds, e.g. 42500 ms left shows 42秒后重发.
                tv.setClickable(false);
                tv.setText((millisUntilFinished / 1000) + "秒后重发");
            }
            //倒计时完毕
            @Override
            public void onFinish() {
                // Re-enables the button so the user can ask for another code.
                tv.setText("重新验证");
                tv.setClickable(true);
            }
        };
        //调用CountDownTimer对象的start()方法开始倒计时
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching tv_obtain after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
