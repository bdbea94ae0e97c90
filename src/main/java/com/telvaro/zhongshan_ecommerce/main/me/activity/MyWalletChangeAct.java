/*
 * Shows the user's wallet balance and recent account journal, with buttons for recharge,
 * withdrawal, transfer and the full history. Loading is chained: onWallect fetches wallet info,
 * and only a successful wallet response triggers onAcountJournal, whose parse fills the list and
 * reveals the content. Both requests share httpNet, which routes each response by its request
 * code. The chain reruns on pull-to-refresh and on a "complimentary_point" broadcast, and the
 * "account" extra picks whether the shop panel or the personal balance panel is shown.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyWalletChangeAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AcountJouralBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWallectBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的零钱
 */
public class MyWalletChangeAct extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.relative_people)
    private RelativeLayout relative_people;
    @ViewInject(R.id.relative_shop)
    private RelativeLayout relative_shop;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;
    @ViewInject(R.id.lv)
    private ScrollListView lv;
    @ViewInject(R.id.tv_recharge)
    private TextView tv_recharge;
    @ViewInject(R.id.tv_change_balance)
    private TextView tv_change_balance;
    @ViewInject(R.id.tv_transfer_accounts)
    private TextView tv_transfer_accounts;
    @ViewInject(R.id.tv_shop_balance)
    private TextView tv_shop_balance;
    @ViewInject(R.id.tv_shop_money)
    private TextView tv_shop_money;
    @ViewInject(R.id.tv_shop_allmoney)
    private TextView tv_shop_allmoney;
    @ViewInject(R.id.tv_my_balance)
    private TextView tv_my_balance;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;

    /**
     * Launch extra. 0 selects the personal panel; any other value, including the -1 default when
     * the extra is absent, selects the shop panel.
     */
    private int account = -1;
    private MyWalletChangeAdapter mAdapter;
    /**
     * Set only by a successful wallet response; the withdrawal button reads the balance from it.
     */
    private MyWallectBean mBean;

    /**
     * The two request codes must differ, because httpNet's onSuccess chooses the parser by this
     * value.
     */
    private static final int REQUEST_ACOUNT_JOURNAL = 10002;
    public static final int REQUEST_WALLECT = 10001;

    /**
     * Called from initActDatas after the first wallet request is sent; the matching unregister is
     * in onDestroy.
     */
    private void registerEditParamsBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("complimentary_point");
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Shows the spinner on broadcast reloads too. It is cleared by any wallet parse, a
            // successful journal parse, or by onError.
            swipe_refresh.setRefreshing(true);
            onWallect(REQUEST_WALLECT);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("我的零钱");
        return UiUtils.inflate(R.layout.act_account_deatils);
    }

    @Override
    protected void initActViews() {

        // Stays invisible until the first journal response is parsed, since only jsonAcountJoural
        // makes it visible.
        linear_root.setVisibility(View.INVISIBLE);
        tv_more.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_transfer_accounts.setOnClickListener(this);
        tv_change_balance.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
    }

    @Override
    protected void initActDatas() {

        // The account extra is read before the first request so the correct panel shows while data
        // loads. The broadcast receiver is registered last.
        getIntenceExtras();
        onWallect(REQUEST_WALLECT);
        registerEditParamsBroadcast();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_recharge:
                UiUtils.startActivity(new Intent(MyWalletChangeAct.this, MyWalletRechargeAct.class));
                break;
            case R.id.tv_change_balance:

                Intent intent = new Intent(MyWalletChangeAct.this, MyWalletWithdrawalsAct.class);
                Bundle bundle = new Bundle();
                // Uses the balance from the last successful wallet response, so mBean must already
                // be set when this button is tapped.
                bundle.putString("balance",mBean.getWalletInfo().getBalance());
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.tv_transfer_accounts:
                // The friend picker is told it serves a transfer through type "accounts".
                Intent intent2 = new Intent(new Intent(MyWalletChangeAct.this, MyWalletSelecionFriendPoint.class));
                Bundle bundle2 = new Bundle();
                bundle2.putString("type","accounts");
                intent2.putExtras(bundle2);
                UiUtils.startActivity(intent2);
                break;
            case R.id.tv_more:
                UiUtils.startActivity(new Intent(MyWalletChangeAct.this, MyWalletChangeMoreAct.class));
                break;
        }

    }

    private void httpNet(final int type, String url, Map map) {

        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Picks the parser by the request code this call was made with; the HUD is
                // dismissed after either parse.
                switch (type) {

                    case REQUEST_WALLECT:
                        jsonWallect(result);
                        break;
                    case REQUEST_ACOUNT_JOURNAL:
                        jsonAcountJoural(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

                // The switch has only a default, so every failed request stops the refresh spinner
                // and dismisses the HUD in the same way, leaving the shown content as it was.
                switch (type){
                    default:
                        swipe_refresh.setRefreshing(false);
                        mSVProgressHUD.dismiss();
                        break;
                }

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void getIntenceExtras(){

        // Requires the launching intent to carry extras; a missing "account" key reads as -1.
        account = getIntent().getExtras().getInt("account", -1);
        if(account ==0){
            relative_shop.setVisibility(View.GONE);
            relative_people.setVisibility(View.VISIBLE);
        }else {
            relative_shop.setVisibility(View.VISIBLE);
            relative_people.setVisibility(View.GONE);
        }
    }

    private void onWallect(int type){

        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.GET_WALLET_INFO, map);
    }

    private void onAcountJournal(int type){

        Map map = new HashMap();
        try {
            JSONObject json = new JSONObject();
            // The journal query is sent as a JSON object under "splitPage", filtering by the
            // stored user id and a payment value of "0".
            json.put("_query.userinfoids", (String) SPUtils.get("userinfoids",""));
            json.put("_query.payment", "0");
            map.put("splitPage",json);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(type, HttpUrl.GET_ACOUNT_JOURNAL, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jsonWallect(String result){

        String resultcode = UiUtils.checkToken(result,this);
        if(resultcode.equals("10000")){

            mBean = gson.fromJson(result,MyWallectBean.class);

            MyWallectBean.WalletInfoEntity bean = mBean.getWalletInfo();

            String balance = bean.getBalance();
            String frozenBalance = bean.getFrozenBalance();
            String totalBalance = bean.getTotalBalance();

            // The available balance is written to both the shop and the personal panel, so the
            // text is right whichever one getIntenceExtras left visible. The frozen and total
            // amounts appear only on the shop panel.
            tv_shop_balance.setText("¥"+balance);
            tv_shop_money.setText("¥"+frozenBalance);
            tv_shop_allmoney.setText("¥"+totalBalance);
            tv_my_balance.setText("¥"+balance);
            swipe_refresh.setRefreshing(false);
            // The journal is fetched only after the wallet succeeds, so a wallet failure or any
            // other code also skips the journal refresh.
            onAcountJournal(REQUEST_ACOUNT_JOURNAL);

        }else if("20002".equals(resultcode)){

            finish();
        }
        // Runs for every result code, so the spinner stops even when the response is neither
        // "10000" nor "20002".
        swipe_refresh.setRefreshing(false);

    }

    private void jsonAcountJoural(String result){

        String resultcode = UiUtils.checkToken(result,this);
        if(resultcode.equals("10000")){
            List<AcountJouralBean.ListBean> list = gson.fromJson(result,AcountJouralBean.class).getList();
            // The first response creates the adapter; later ones, from refreshes or broadcasts,
            // reuse it through refreshData.
            if(mAdapter==null){
                mAdapter = new MyWalletChangeAdapter(MyWalletChangeAct.this,list,1);
                lv.setAdapter(mAdapter);
            }else {
                mAdapter.refreshData(list);
            }

            // An empty list shows the no-data text instead of entries.
            if(list.size()==0){
                tv_nodata.setVisibility(View.VISIBLE);
            }else {
                tv_nodata.setVisibility(View.GONE);
            }
            lv.setFocusable(false);
            swipe_refresh.setRefreshing(false);

        }else if("20002".equals(resultcode)){

            finish();
        }
        // Reached for every result code, so any parsed journal response reveals the content.
        linear_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Reloads the wallet, which in turn reloads the journal; jsonWallect clears the spinner.
        onWallect(REQUEST_WALLECT);
    }
}
