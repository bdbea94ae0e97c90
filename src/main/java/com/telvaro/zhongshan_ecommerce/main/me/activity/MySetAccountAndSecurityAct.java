/*
 * Shows the stored user name, phone and email, and links to the screens that change the login
 * password, payment password, phone and email. Values come from SPUtils when the views are set up.
 * A receiver registered in initActDatas for two broadcast actions rereads the email and phone
 * whenever a matching broadcast carries extras, and onDestroy unregisters it. info_email is shared
 * between the display, the receiver and the email editor intent.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;

import org.xutils.view.annotation.ViewInject;

public class MySetAccountAndSecurityAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;  //用户名
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;  //电话
    @ViewInject(R.id.tv_user_email)
    private TextView tv_user_email;  //邮箱
    @ViewInject(R.id.linear_login_passcode)
    private LinearLayout linear_login_passcode;
    @ViewInject(R.id.linear_payment_passcode)
    private LinearLayout linear_payment_passcode;
    @ViewInject(R.id.linear_phone)
    private LinearLayout linear_phone;
    @ViewInject(R.id.linear_email)
    private LinearLayout linear_email;
    /**
     * Kept current by initActViews and the receiver, so the email editor opens with the last value
     * read.
     */
    private String info_email = "";

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("账户与安全");
        return UiUtils.inflate(R.layout.act_account_and_security);
    }

    @Override
    protected void initActViews() {
        String info_username = (String) SPUtils.get("username", "");  //用户名
        tv_user_name.setText(info_username);
        String info_mobile = (String) SPUtils.get("info_mobile", "");   //手机号
        // Only an 11-character value is masked: "12345678901" becomes "123****8901" by keeping the
        // first three and last four characters; any other length, including empty, is shown as
        // stored.
        if (info_mobile.length() != 11) {
            tv_user_phone.setText(info_mobile);
        } else {
            String maskNumber = info_mobile.substring(0, 3) + "****" + info_mobile.substring(7, info_mobile.length());
            tv_user_phone.setText(maskNumber);
        }
        info_email = (String) SPUtils.get("info_email", "");
        tv_user_email.setText(info_email);
        linear_login_passcode.setOnClickListener(this);
        linear_payment_passcode.setOnClickListener(this);
        linear_phone.setOnClickListener(this);
        linear_email.setOnClickListener(this);

    }

    @Override
    protected void initActDatas() {
        registerEditParamsBroadcast();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取编辑页面传递过来的参数
            Bundle bundle = intent.getExtras();
            // Any broadcast with extras causes info_email and info_mobile to be reread from
            // SPUtils; the extras themselves are not read.
            if (null != bundle) {  //邮箱
                info_email = (String) SPUtils.get("info_email", "");
                tv_user_email.setText(info_email);
                // Uses UiUtils.maskNumber here rather than the inline masking of initActViews.
                tv_user_phone.setText(UiUtils.maskNumber((String) SPUtils.get("info_mobile", "")));
            }
        }
    };

    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Either action leads to the same email and phone refresh.
        intentFilter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        intentFilter.addAction(MyChangeMobileAct.EDIT_PHONE_SUCCESS);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_login_passcode:    //登入密码
                // Login and payment both open MySetModifyPasscord, told apart only by the title
                // extra.
                Intent login = new Intent(MySetAccountAndSecurityAct.this, MySetModifyPasscord.class);
                login.putExtra("title", "login");
                UiUtils.startActivity(login);
                break;
            case R.id.linear_payment_passcode:    //支付密码
                Intent payment = new Intent(MySetAccountAndSecurityAct.this, MySetModifyPasscord.class);
                payment.putExtra("title", "payment");
                UiUtils.startActivity(payment);
                break;
            case R.id.linear_phone:    //绑定手机
                UiUtils.startActivity(new Intent(MySetAccountAndSecurityAct.this, MyChangeMobileAct.class));
                break;
            case R.id.linear_email:    //绑定邮箱
                Intent Intentemail = new Intent(MySetAccountAndSecurityAct.this, MyEditViewAct.class);
                Intentemail.putExtra("title", "4");
                Intentemail.putExtra("paraname", "email");
                // Passing info_email lets the editor start from the value currently displayed.
                Intentemail.putExtra("content", info_email);
                UiUtils.startActivity(Intentemail);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActDatas.
        unregisterReceiver(receiver);
    }
}
