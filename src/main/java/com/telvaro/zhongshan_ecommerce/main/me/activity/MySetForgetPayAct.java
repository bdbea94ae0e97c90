/*
 * Resets the payment password. The screen is opened after an earlier step that puts a mobile
 * number and a verification code into the intent extras. The commit button compares the two
 * password entries and, only when they match, posts the new password with the mobile number,
 * stored user id, token and code. checkToken reduces the reply to a result code: success shows a
 * toast and closes the screen, and 20002 closes it without one.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.os.Bundle;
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

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MySetForgetPayAct extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.et_new_pass)
    EditText et_new_pass; // 支付密码
    @ViewInject(R.id.et_new_password)
    EditText et_new_password; // 确认密码
     @ViewInject(R.id.tv_commit)
     TextView tv_commit;

     /**
      * moblie and yanzhengma are read from the extras keys "moblie" and "authcode" in initActViews
      * and sent unchanged with the request.
      */
     String moblie;
     private static final int POST_UPDATE_PAYMENT_PASSWORD = 10001; // 忘记原先的支付宝密码
     private String yanzhengma = "";  // 验证码

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("重置支付密码");
        return UiUtils.inflate(R.layout.act_set_forget_payment);
    }

    @Override
    protected void initActViews() {
        Bundle bundle = getIntent().getExtras();
        moblie = bundle.getString("moblie");
        yanzhengma = bundle.getString("authcode");
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
    }

    @Override
    public void onClick(View v) {
        // Both entries are trimmed before comparing, so leading and trailing spaces are ignored.
        // Two empty fields count as equal and are submitted.
        String new_pass = et_new_pass.getText().toString().trim();
        String new_password = et_new_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_commit:

                if (!new_pass.equals(new_password)){
                    showPG(3, "您输入的两次密码不一样，请重新输入！");
                    return;
                }
                // 忘记原先的支付宝密码
                onUpdatePay(POST_UPDATE_PAYMENT_PASSWORD,new_password);
                break;
        }
    }

    /**
     * Only a successful reply is handled. Error, cancellation and finish are empty, so a failed
     * request leaves the screen open with no message.
     */
    private void postUpdatePay(final int type, Map map , String url){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultString) {
                switch (type) {
                    case POST_UPDATE_PAYMENT_PASSWORD:
                        setPayPaddWord(resultString);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {}

            @Override
            public void onCancelled(CancelledException e) {}

            @Override
            public void onFinished() {}
        });
    }

    private void onUpdatePay(int type,String paypwd) {
        Map map = new HashMap();
        map.put("mobile",moblie);
        map.put("newpass",paypwd);
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("yanzhengma", yanzhengma); // 验证码
        postUpdatePay(type, map ,HttpUrl.POST_UPDATE_PAYMENT_PASSWORD);
    }

    private void setPayPaddWord(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // 10000 shows a toast and closes, 20002 closes without a message, and any other code keeps
        // the screen open.
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0,"充值支付宝密码成功！");
            finish();
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }
}
