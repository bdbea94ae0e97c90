/*
 * Shows the details of one wallet journal entry. The entry's id comes from the "accountjournalids"
 * extra and is sent with the token and stored user id to the detail endpoint. A successful
 * response is parsed into mBean and its fields are copied into the text views. The content stays
 * hidden until a response or an error arrives, and a "20002" code closes the screen.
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
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWalletChangeDetailsBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 *  我的零钱列表之详情
 */
public class MyWalletChangeDetailsAct extends BaseActivity{

    @ViewInject(R.id.tv_moneys)
    private TextView tv_moneys;
    @ViewInject(R.id.tv_withdrawals)
    private TextView tv_withdrawals;
    @ViewInject(R.id.tv_payment)
    private TextView tv_payment;
    @ViewInject(R.id.tv_serial_number)
    private TextView tv_serial_number;
    @ViewInject(R.id.tv_remarks)
    private TextView tv_remarks;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;

    /**
     * Passed as the request type; the callback does not branch on it.
     */
    private static final int REQUEST_ACOUNT_JOURNAL_CODE = 10001;
    private String accountjournalids;//账单流水id
    private MyWalletChangeDetailsBean mBean;

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("支付详情");
        return UiUtils.inflate(R.layout.act_payment_details);
    }

    @Override
    protected void initActViews() {
        linear_root.setVisibility(View.GONE);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        // getIntentExtras must run first so that the request carries the id.
        onAcJouDetail(REQUEST_ACOUNT_JOURNAL_CODE);
    }

    private void httpNet(final int type, String url, Map map) {

        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The HUD is dismissed before parsing here, so it goes away even if the parse then
                // throws.
                mSVProgressHUD.dismiss();
                jsonChangeDetails(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

                // On failure the empty layout is revealed so the screen is not left blank.
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void getIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        // Without extras, accountjournalids stays null and is still put into the request map.
        if(bundle!=null){
            accountjournalids = bundle.getString("accountjournalids");
        }
    }

    private void onAcJouDetail(int type){

        Map map = new HashMap();
        map.put("accountjournalids", accountjournalids);
        map.put("authInfo",GetTokenUtils.toToken());
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        httpNet(type, HttpUrl.GET_ACJOU_DETAIL, map);

    }

    private void jsonChangeDetails(String result){

        String resultcode = UiUtils.checkToken(result,this);
        // "10000" fills the views and other codes skip them, but the layout is revealed below in
        // every case.
        if(resultcode.equals("10000")){
            mBean = gson.fromJson(result,MyWalletChangeDetailsBean.class);
            setDataDetails();
        }else if("20002".equals(resultcode)){

            finish();
        }

        linear_root.setVisibility(View.VISIBLE);

    }

    private void setDataDetails(){

        MyWalletChangeDetailsBean.AccountJournalBean accountJournal = mBean.getAccountJournal();
        accountJournal.getType();
        String amount = accountJournal.getAmount();
        String remark = accountJournal.getRemark();
        String isincome = accountJournal.getIsincome();
        String serialno = accountJournal.getSerialno();
        String depositmode = accountJournal.getDepositmode();

        // Only "0" is shown as an expense; any other value, including null, is shown as income.
        if("0".equals(isincome)){
            tv_withdrawals.setText("支出");
        }else {
            tv_withdrawals.setText("收入");
        }

        tv_payment.setText(depositmode);
        tv_serial_number.setText(serialno);
        tv_moneys.setText(amount);
        // When UiUtils.isEmpty(remark) is false the remark view is cleared; otherwise the remark
        // is shown after four spaces of indent.
        if(!UiUtils.isEmpty(remark)){
            tv_remarks.setText("");
        }else {
            tv_remarks.setText("    "+remark);
        }


    }
}
