/*
 * Shows the user's points balance and a list of points journal entries, refreshed by pull-down or
 * by a "complimentary_point" broadcast. Each refresh starts with onWallect, which posts the user
 * id and token to GET_WALLET_INFO. A 10000 reply sets the balance and only then calls
 * onIntegrlJournal for the list, so the two requests run in that order. The spinner and root
 * layout are settled by the step that ends the chain, or in onError. The two links open the full
 * paged list and the friend point-selection screen.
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
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyPointsAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyPointBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWallectBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能:积分
 */

public class MyWalletPointsAct extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
        @ViewInject(R.id.tv_more)
    private TextView tv_more;
    /**
     * Request codes passed to httpNet; onSuccess dispatches on them to the wallet or the journal
     * parser.
     */
    public static final int REQUEST_WALLECT=10001;
    private MyWallectBean mBean;
    @ViewInject(R.id.tv_point)
    private TextView tv_point;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    private static final int REQUEST_INTEGRALJOURNAL=10002;
    @ViewInject(R.id.lv)
    private ScrollListView lv;
    private MyPointsAdapter adapter;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;
    /********************注册编辑消息************************/
    private void registerEditParamsBroadcast(){

        // The receiver field is registered here and unregistered in onDestroy, so this must run
        // exactly once per screen, which initActDatas does.
        IntentFilter filter =new IntentFilter();
        filter.addAction("complimentary_point");
        registerReceiver(receiver,filter);
    }
    /**
     * Shows the spinner and reruns the wallet-then-journal chain; the step that ends the chain
     * stops the spinner.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新数据，获取钱包资料
            swipe_refresh.setRefreshing(true);
            onWallect(REQUEST_WALLECT);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initActDatas.
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("我的积分");
        return UiUtils.inflate(R.layout.act_my_point);
    }

    @Override
    protected void initActViews() {
        linear_root.setVisibility(View.INVISIBLE);
        tv_more.setOnClickListener(this);
        tv_point.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a)
        );

    }

    @Override
    protected void initActDatas() {
        /********************注册接收消息************************/
        registerEditParamsBroadcast();
        // Registration comes first, so a broadcast arriving during the first load still triggers a
        // reload.
        onWallect(REQUEST_WALLECT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more:
                UiUtils.startActivity(new Intent(MyWalletPointsAct.this,MyWalletIntergrlMoreAct.class));
                break;
            case R.id.tv_point:
                // The "point" type extra is read by the friend selection screen.
                Intent intent =new Intent(new Intent(MyWalletPointsAct.this,MyWalletSelecionFriendPoint.class));
                Bundle bundle=new Bundle();
                bundle.putString("type","point");
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
        }
    }


    /**
     * 描述:请求网络
     */
    private void httpNet(final int type, String url, Map map){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case REQUEST_WALLECT:
                        jsonWallect(result);
                        break;
                    case REQUEST_INTEGRALJOURNAL:
                        gsonIntegrlJoural(result);
                        break;
                }
                // Also dismissed after the wallet step, while the journal request it chained may
                // still be in flight.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the swipe spinner is stopped along with the progress dialog.
                swipe_refresh.setRefreshing(false);
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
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
     *  获取钱包资料
     */
    private void onWallect(int type) {
        Map map =new HashMap();
        map.put("userinfoids", (String)SPUtils.get("userinfoids",""));
        map.put("authInfo",GetTokenUtils.toToken());
        httpNet(type,HttpUrl.GET_WALLET_INFO,map);
    }

    /**
     * 描述:钱包解析
     * use Gson的接口
     */
    private void jsonWallect(String result) {
            String checktoken=UiUtils.checkToken(result,this);
            // The journal list is requested only after the wallet succeeds with 10000. Any other
            // code except 20002 stops the spinner and reveals the layout.
            if(checktoken.equals("10000")){
                mBean=gson.fromJson(result,MyWallectBean.class);
                // The balance comes from the wallet reply, not from the journal list.
                tv_integral.setText(mBean.getWalletInfo().getPoint());
                onIntegrlJournal(REQUEST_INTEGRALJOURNAL);
                }else if("20002".equals(checktoken)){
                finish();
                }else{
                swipe_refresh.setRefreshing(false);
                linear_root.setVisibility(View.VISIBLE);
                }
    }



    /**
     * 描述:积分接口
     */
    private void onIntegrlJournal(final int type) {
        try {
            Map map = new HashMap();
            JSONObject json = new JSONObject();
            json.put("_query.userinfoids", (String) SPUtils.get("userinfoids", ""));
            json.put("_query.payment","0");
            // Unlike MyWalletIntergrlMoreAct, no pageNumber or pageSize is put into splitPage, so
            // the server decides how many rows come back.
            map.put("splitPage", json);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(type, HttpUrl.GET_INTEGRALJOURNAL, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述:积分
     */
    private void gsonIntegrlJoural(String result) {
        String checkToken=UiUtils.checkToken(result,this);
        if(checkToken.equals("10000")){
            MyPointBean model = gson.fromJson(result, MyPointBean.class);
            List<MyPointBean.ListBean> list = model.getList();
            /************************积分列表***************************/
            if (adapter == null){
                // Mode 1 is passed to the shared adapter, where the full-list screen passes 2.
                adapter=new MyPointsAdapter(this,list,1);
                lv.setAdapter(adapter);
            }else{
                adapter.refreshData(list);
            }
            /*******************如果列表为空********************/
            if(list.size()==0){
                tv_nodata.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the empty-state view's space in the layout, unlike GONE.
                tv_nodata.setVisibility(View.INVISIBLE);
            }
            lv.setFocusable(false);
        }else if("20002".equals(checkToken)){
            finish();
        }
        // Ends the refresh chain for every code, including after finish() for 20002.
        swipe_refresh.setRefreshing(false);
        linear_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A pull reruns the whole chain from the wallet step, so the balance and the list refresh
        // together.
        onWallect(REQUEST_WALLECT);
    }
}
