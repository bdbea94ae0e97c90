/*
 * Shows the details of one points-journal entry. The entry id arrives in the launching Intent's
 * extras under "integraljournalids". It is posted with the auth token and the stored userinfoids
 * to GET_INTJOU_DETAIL, and the reply is parsed into MyPointsBean and written into the text views.
 * The progress HUD shown in initSetContentView is dismissed by both the success and the error
 * callback. The root layout becomes visible after any parsed response or network error.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyPointsBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能:积分详情
 */

public class MyWalletIntegrlDetailsAct extends BaseActivity {
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    /**
     * Journal entry id read from the Intent extras; it is the only entry key sent in the detail
     * request.
     */
    String integraljournalids;
    private static final int REQUEST_INTJOU_DETAILS_CODE=10001;
    @ViewInject(R.id.tv_form)
    private TextView tv_form;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_jifen)
    private TextView tv_jifen;
    /**
     * Parsed response, set only when the result code is 10000 and read by setDataIntegrl right
     * after.
     */
    MyPointsBean mBean;

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("积分详情");
        return UiUtils.inflate(R.layout.act_my_integrl_deatils);
    }

    @Override
    protected void initActViews() {
        // Stays hidden until a response is parsed; a network error reveals it too.
        linear_root.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initActDatas() {
        // Must run before the request is built, because onIntJouDetails copies integraljournalids
        // into the parameter map.
        getIntentExtras();
        onIntJouDetails(REQUEST_INTJOU_DETAILS_CODE);
    }

    /**
     * 描述:请求网络
     */
    private void httpNet(final int type, String url, Map map){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSVProgressHUD.dismiss();
                jsonIntJou(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
                linear_root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 描述:获取传过来的数据内容
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the Intent carries no extras, so this screen needs a Bundle
        // with this key, as MyWalletIntergrlMoreAct supplies on item click.
        integraljournalids=bundle.getString("integraljournalids");
    }

    /**
     * 描述:请求积分流水详情
     */
    private void onIntJouDetails(final int type) {
        Map map=new HashMap();
        map.put("integraljournalids",integraljournalids);
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("userinfoids", (String)SPUtils.get("userinfoids", ""));
        // type is handed to JYHttpRequest; this screen's callback treats every success the same
        // whatever its value.
        httpNet(type,HttpUrl.GET_INTJOU_DETAIL,map);
    }

    /**
     * 描述: 详情解析
     */
    private void jsonIntJou(String result) {
        String resultcode = UiUtils.checkToken(result,this);
        // checkToken yields the result code: 10000 fills the views, 20002 closes the screen, and
        // any other code only reveals the unfilled layout.
        if(resultcode.equals("10000")){
            mBean=gson.fromJson(result,MyPointsBean.class);
            setDataIntegrl();
        }else if("20002".equals(resultcode)){
            finish();
        }
        // Runs for every code, including after finish() was called for 20002.
        linear_root.setVisibility(View.VISIBLE);
    }


    /**
     * 描述:积分详情
     */
    private void setDataIntegrl() {
        String createdate = mBean.getAccountJournal().getCreatedate();
        String point = mBean.getAccountJournal().getPoint();
        String isincome = mBean.getAccountJournal().getIsincome();
        String username2 = mBean.getAccountJournal().getUsername2();
        String remark = mBean.getAccountJournal().getRemark();
        tv_integral.setText(point);
        tv_remark.setText(remark);
        // username2 is shown only when UiUtils.isEmpty accepts it and it is not the literal text
        // "null"; otherwise the fallback source label is used.
        if(UiUtils.isEmpty(username2)&&!"null".equals(username2)){
            tv_form.setText(username2);
        }else{
            tv_form.setText("未知来源");
        }
        // Only isincome "0" is labelled as an expense; every other value, including null, is
        // labelled as income.
        if("0".equals(isincome)){
            tv_jifen.setText("积分支出");
            tv_type.setText("支出");
        }else{
            tv_jifen.setText("积分收入");
            tv_type.setText("收入");
        }
        tv_date.setText(createdate);
    }
}
