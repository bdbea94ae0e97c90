/*
 * Lets the merchant enter a new goods category name and saves it for the shop stored in
 * preferences. The "完成" button validates through getIsEmpty, then runs getAddType, httpNet and
 * getAddMenuType. On result code "10000" it broadcasts ADD_GOODS_TYPE_SUCCESS and closes, and
 * MyShopAddClassifyAct listens for that broadcast to reload its list.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

/**
 * 我是餐饮商家-选择商品分类页面-新增分类页面
 */

public class MyShopAddShopTypeAct extends BaseActivity implements View.OnClickListener {

    /**
     * Must match the action MyShopAddClassifyAct filters for, or its category list will not
     * reload.
     */
    public final static String ADD_GOODS_TYPE_SUCCESS = "addgoods_type";

    /**
     * Only routes the response in httpNet's switch.
     */
    private static final int REQUEST_ADDTYPE_CODE = 10001;
    @ViewInject(R.id.et_commit)
    private EditText et_commit;

    private String commit;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("添加新商品类别");
        tv_baseText.setText("完成");
        return UiUtils.inflate(R.layout.act_myshop_addshop_type);
    }

    @Override
    protected void initActViews() {
        tv_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseText:
                // getIsEmpty returns true and has already shown a toast when no name was entered.
                if (!getIsEmpty()) {
                    getAddType(REQUEST_ADDTYPE_CODE);
                }
                break;
        }
    }


    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                switch (type) {
                    case REQUEST_ADDTYPE_CODE:
                        getAddMenuType(entity);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure shows a toast and keeps the screen open with the typed name.
                UiUtils.showToast(0, "添加商品类别失败，请检查网络！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    private boolean getIsEmpty() {
        // The trimmed name is stored in commit, which getAddType sends as "names".
        commit = et_commit.getText().toString().trim();
        if (!UiUtils.isEmpty(commit)) {
            UiUtils.showToast(0, "请输入需添加的商品类名！");
            return true;
        }
        return false;
    }

    /**
     * 添加商品类别
     *
     * @param type
     */
    private void getAddType(final int type) {
        Map map = new HashMap();
        map.put("names", commit);
        map.put("shopids", SPUtils.get("shopids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.GET_ADD_MENUTYPE, map);
    }


    private void getAddMenuType(String entity) {
        String restultcode = UiUtils.checkToken(entity, this);
        // "10000" broadcasts and closes; "20002" closes without broadcasting; any other code keeps
        // the screen open.
        if (restultcode.equals("10000")) {
            UiUtils.showToast(0, "添加商品类别成功！");
            Intent intent = new Intent();
            intent.setAction(MyShopAddShopTypeAct.ADD_GOODS_TYPE_SUCCESS);
            sendBroadcast(intent);
            finish();

        }else if (restultcode.equals("20002")) {
            finish();
        }
    }
}
