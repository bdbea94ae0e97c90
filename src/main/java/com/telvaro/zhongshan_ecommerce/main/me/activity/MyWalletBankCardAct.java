/*
 * Lists the signed-in user's bound bank cards and lets the user pick one. Cards are fetched when
 * the screen opens and again whenever a "remove_binding_success" broadcast arrives, and each
 * response replaces the adapter. A tap returns the chosen card to the caller when the "type" extra
 * is "backbank", and otherwise opens the unbinding screen for that card. The add button opens the
 * add-card screen, and the root layout stays hidden until a response or an error arrives.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyWalletBankCardAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWalletAddBankCardBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的零钱 - 银行卡
 */
public class MyWalletBankCardAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.recy_bank)
    private ListView recy_bank;
    @ViewInject(R.id.relative_addbank)
    private RelativeLayout relative_addbank;
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    private MyWalletBankCardAdapter mAdapter;
    private MyWalletAddBankCardBean mList;
    private String type;
    /**
     * Passed as the request type to JYHttpRequest.sendHttp; responses are not dispatched on it,
     * since this screen makes only one kind of request.
     */
    private static final int REQUEST_USER_BANK_CODE = 10001;

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("银行卡");
        return UiUtils.inflate(R.layout.act_bankcard);
    }

    @Override
    protected void initActViews() {

        relative_root.setVisibility(View.GONE);
        relative_addbank.setOnClickListener(this);
        recy_bank.setOnItemClickListener(this);
    }

    @Override
    protected void initActDatas() {

        // Order matters: type must be read before any item tap. The receiver is registered here
        // and unregistered in onDestroy.
        getIntentExtras();
        registerRemoveReceiver();
        onQueryUserBank(REQUEST_USER_BANK_CODE);
    }

    private void getIntentExtras(){
        // Assumes the launching intent carries extras. Any "type" other than "backbank" makes item
        // taps open the unbinding screen.
        type = getIntent().getExtras().getString("type");
    }

    private void registerRemoveReceiver(){

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("remove_binding_success");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Field initializers run at construction, so the receiver exists before registerRemoveReceiver
     * uses it. Each broadcast refetches the whole card list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            onQueryUserBank(REQUEST_USER_BANK_CODE);

        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.relative_addbank:
                UiUtils.startActivity(new Intent(MyWalletBankCardAct.this,MyWalletAddBankCardAct.class));
                break;
        }

    }

    /**
     * Every success goes through jsonNet and then dismisses the progress HUD. On error the root is
     * shown without a list, so the add button can still be reached.
     */
    private void httpNet(final int type, String url, Map map) {

        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                jsonNet(result);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                relative_root.setVisibility(View.VISIBLE);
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

    private void onQueryUserBank(final int type){

        Map map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        // The stored user id, which defaults to an empty string when none is saved.
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        httpNet(type, HttpUrl.GET_QUERY_USER_BANK, map);
    }

    private void jsonNet(String result){

        // checkToken yields the response code: "10000" fills the list, "20002" closes the screen,
        // and other codes only reveal the root.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {

            mList = gson.fromJson(result,MyWalletAddBankCardBean.class);

            // A new adapter is built on each successful response, so a refetch after unbinding
            // fully replaces the cards shown.
            mAdapter = new MyWalletBankCardAdapter(MyWalletBankCardAct.this,mList);
            recy_bank.setAdapter(mAdapter);

        } else if ("20002".equals(resultcode)) {

            finish();
        }

        relative_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bundle bundle = new Bundle();
        if(type.equals("backbank")){
            Intent mIntent = new Intent();
            // position indexes mList's list directly, so the adapter must show that list in the
            // same order. The element must be Serializable for the cast to succeed.
            bundle.putSerializable("banklist",(Serializable) mList.getList().get(position));
            mIntent.putExtras(bundle);
            setResult(RESULT_OK,mIntent);
            finish();
        }else {

            Intent intent = new Intent(MyWalletBankCardAct.this, MyWalletRemoveBindingAct.class);
            bundle.putSerializable("banklist",(Serializable) mList.getList().get(position));
            intent.putExtras(bundle);
            UiUtils.startActivity(intent);

        }

    }

}
