/*
 * Lets the user bind an inviter's code. The 完成 button in the base title bar reads the trimmed
 * code, and addInviteCode sends it through httpNet to HttpUrl.ADD_USERFROM_INVITE_CODE along with
 * the stored userinfoids and a token. On a 10000 result the server message is toasted. Unless that
 * message is the unknown-code text, the code is then saved to SPUtils, a CART_ADD_SUCCESS
 * broadcast is sent and the screen closes. The invitecode field carries the value from the click
 * to the response callback.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：绑定邀请码
 */
public class MyBingInviteCodeAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_invitecode)
    private EditText et_invitecode;                         //邀请码

    /**
     * Written on each tap of 完成 and read again in onSuccess, so the code saved to SPUtils is the
     * one from the latest tap.
     */
    private String invitecode="";                           //获取输入的邀请码

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("绑定邀请码");
        tv_baseText.setText("完成");
        return UiUtils.inflate(R.layout.act_my_bing_invite);
    }

    @Override
    protected void initActViews() {
        // Only the title-bar text view gets this listener, which is why onClick handles only
        // R.id.tv_baseText.
        tv_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_baseText:
                //完成
                invitecode=et_invitecode.getText().toString().trim();
                // When UiUtils.isEmpty returns false, the prompt toast is shown and nothing is
                // sent; only the other branch reaches addInviteCode.
                if (!UiUtils.isEmpty(invitecode)) {
                    UiUtils.showToast(Gravity.NO_GRAVITY,"请输入邀请码！");
                }else {
                    addInviteCode();
                }
                break;
        }
    }

    /**
     * 绑定邀请码
     */
    private void addInviteCode() {
        Map<String,Object> map=new HashMap<>();
        // userinfoids falls back to an empty string when nothing is stored, and that empty value
        // is still sent.
        map.put("userinfoids",(String)SPUtils.get("userinfoids", ""));
        map.put("inviteCode",invitecode);
        map.put("authInfo", GetTokenUtils.toToken());           //今天授权的token;
        httpNet(1001, HttpUrl.ADD_USERFROM_INVITE_CODE,map);
    }


    /**
     * 获得数据
     */
    private void httpNet(final int type, String path, Map map) {
        JYHttpRequest.sendHttp(type,path,map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // checkToken yields the server's result code; only 10000 goes on, and any other
                // code does nothing here.
                String resultcode= UiUtils.checkToken(result,MyBingInviteCodeAct.this);
                if (resultcode.equals("10000")){
                    try {//绑定用户邀请码
                        JSONObject jsonObject=new JSONObject(result);
                        String message=jsonObject.optString("message");
                        UiUtils.showToast(Gravity.NO_GRAVITY,message);
                        // Success is decided by comparing the message text: any message other than
                        // this exact one counts as a bound code, so a change in the server wording
                        // changes the branch taken.
                        if (!message.equals("该邀请码不存在")){
                            SPUtils.put("info_frominvitecode",invitecode);          //保存邀请码
                            //发送广播
                            Intent intent = new Intent();
                            intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
                            sendBroadcast(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        // A malformed body only prints a stack trace; the screen stays open with
                        // no toast.
                        e.printStackTrace();
                    }
                }
            }
            // Network errors show a toast and cancellation gives no feedback; both leave the screen open.
            @Override
            public void onError(Throwable throwable, boolean b) {
                UiUtils.showToast(Gravity.NO_GRAVITY,"绑定失败，请检查网络后重试！");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
