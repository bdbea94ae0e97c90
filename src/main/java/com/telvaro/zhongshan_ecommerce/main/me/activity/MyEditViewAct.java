/*
 * Lets the user edit one profile or shop text field and save it to the server. getIntentExtras
 * reads the "title" extra as a field code from 0 to 4, which sets the page title, the prompt and
 * the length rules. It also reads "paraname", which is sent as the field key, and "content", which
 * pre-fills the input. Tapping the header text validates the trimmed input for that code, then
 * onPostUserInfo builds the request and postUserInfo passes the reply to setEdit. On result
 * "10000" the new email or nickname is cached locally, a broadcast is sent and the page closes.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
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
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**
 * 更换昵称、邮箱地址，店铺信息
 */
public class MyEditViewAct extends BaseActivity implements View.OnClickListener {

    /**
     * Request type handed to JYHttpRequest and matched again in the callback; every save uses it,
     * whichever field is being edited.
     */
    private static final int EDIT_USERINFO_NICK = 10001;
    @ViewInject(R.id.et_commit)             private EditText et_commit;                               // 输入框
    @ViewInject(R.id.tv_prompt)             private TextView tv_prompt;

    private String title = "";
    private String paraname = "";
    /**
     * Field code taken from the title extra: 4 email, 3 nickname, 2 shop address, 1 shop
     * introduction, 0 shop name. It stays -1 when the title matches none of them, and then onClick
     * skips every check and posts directly.
     */
    private int para = -1;
    /**
     * Trimmed input captured at click time; it is both the value sent as paranum and the value
     * cached locally after a successful save.
     */
    private String commit;

    /**
     * 初始化UI
     */
    @Override
    protected View initSetContentView() {
        // The base header's right-hand text becomes the save button; initActViews attaches its
        // click listener.
        tv_baseText.setText("完成");
        return UiUtils.inflate(R.layout.act_my_editview);
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initActViews() {
        UiUtils.showInput(et_commit);
        tv_baseText.setOnClickListener(this);
    }


    /**
     * 填充数据
     */
    @Override
    protected void initActDatas() {
        getIntentExtras();
    }


    //获取上个页面传过来的数据
    private void getIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            paraname = intent.getStringExtra("paraname");

            // A switch on a String calls equals on it, so the title extra must be present; any
            // value outside "0" to "4" leaves para at -1 and the base title unchanged.
            switch (title) {
                case "4":
                    para = 4;
                    tv_baseTitle.setText("修改邮箱");
                    tv_prompt.setText("*邮箱地址可不能输错喔！");
                    break;

                case "3":
                    para = 3;
                    tv_baseTitle.setText("昵称");
                    tv_prompt.setText("*昵称的长度为2-18位之间");
                    break;

                case "2":
                    para = 2;
                    tv_baseTitle.setText("店铺地址");
                    tv_prompt.setText("*店铺地址的长度为6-200位之间");
                    break;

                case "1":
                    para = 1;
                    tv_baseTitle.setText("店铺介绍");
                    tv_prompt.setText("*店铺介绍的长度为0-300位之间");
                    break;

                case "0":
                    para = 0;
                    tv_baseTitle.setText("店铺名");
                    tv_prompt.setText("*店名的长度为1-32位之间");
                    break;
            }
        }
        // Runs after the switch so the hint reuses the title just set, e.g. "请输入昵称" for code 3.
        et_commit.setHint("请输入" + tv_baseTitle.getText().toString());
        et_commit.setText(getIntent().getStringExtra("content"));
        et_commit.setSelection(et_commit.getText().toString().trim().length());
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseText:
                // Trimmed before validation, so surrounding spaces never count toward the limits;
                // e.g. "  ab " passes the nickname 2-18 check as length 2.
                commit = et_commit.getText().toString().trim();
                // The else-if chain shows at most one toast, and the save request goes out only
                // when no rule for the current code fails.
                if (para == 3 && (commit.length() < 2 || commit.length() > 18)) {
                    UiUtils.showToast(0,"昵称的长度为2-18之间");
                }else if (para == 2 && (commit.length() < 6 || commit.length() > 200)) {
                    UiUtils.showToast(0,"店铺地址的长度为6-200之间");
                }else if (para == 1 && (commit.length() < 0 || commit.length() > 300)) {
                    UiUtils.showToast(0,"店铺介绍的长度为0-300之间");
                }else if (para == 0 && (commit.length() < 1 || commit.length() > 32)) {
                    UiUtils.showToast(0,"店名的长度为1-32之间");
                }else if (para == 4 && !UiUtils.isEmpty(commit)) {
                    UiUtils.showToast(0,"请输入邮箱地址");
                }else if (para == 4 && !UiUtils.isEmail(commit)) {
                    UiUtils.showToast(0,"请输入正确的邮箱地址");
                }else {
                    onPostUserInfo(EDIT_USERINFO_NICK);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 基本信息 保存基本信息
     */
    private void onPostUserInfo(int type) {
        // Payload: stored user id, auth token, the field key from the paraname extra and the new
        // value as paranum.
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("paraname", paraname);
        map.put("paranum", commit);
        postUserInfo(type, HttpUrl.POST_CHANGE_USER, map);
    }

    private void postUserInfo(final int type, String url, Map map) {
        // Only success is handled; on error, cancellation or completion nothing happens, so the
        // page simply stays open.
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case EDIT_USERINFO_NICK:
                        setEdit(result);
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


    /**
     * 数据解析
     */
    private void setEdit(String result) {
        // checkToken yields the server result code: "10000" caches, broadcasts and closes, "20002"
        // only closes, and any other code leaves the page open.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // Only email and nickname are mirrored into SPUtils; the shop field codes cache
            // nothing locally.
            if(para == 4) {
                SPUtils.put("info_email",commit);
            }else if (para == 3) {
                SPUtils.put("usernames",commit);
            }
            // Broadcasts the CART_ADD_SUCCESS action with type -1 before finishing, so receivers
            // registered for that action hear about the change.
            Intent intent = new Intent();
            intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putInt("type", -1);
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
        }else if ("20002".equals(resultcode)) {
            finish();
        }
    }
}
